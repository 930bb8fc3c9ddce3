/*
 * Binds ListStockTakeActivity's list, refresh and btn_add fields and its add-button click to views
 * found under a root view, and releases them on unbind. The superclass handles BaseActivity's own
 * bindings.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ListStockTakeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ListStockTakeActivity target;

  private View btnAddView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  public ListStockTakeActivity_ViewBinding(ListStockTakeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListStockTakeActivity_ViewBinding(final ListStockTakeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    // A missing id throws at bind time. The same view serves as both the btn_add field and the
    // click source.
    View view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'btn_add'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_add();
      }
    });
  }

  @Override
  public void unbind() {
    ListStockTakeActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.refresh = null;
    target.btn_add = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}

/*
 * Connects ListPerpindahanActivity's view fields and its add-button click to views in its layout,
 * and undoes that wiring on unbind. The one-argument constructor searches from the window's decor
 * view, and the superclass binds BaseActivity's own views first.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ListPerpindahanActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ListPerpindahanActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View btnAddView;

  public ListPerpindahanActivity_ViewBinding(ListPerpindahanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListPerpindahanActivity_ViewBinding(final ListPerpindahanActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.judul = Utils.findRequiredViewAsType(source, R.id.judul, "field 'judul'", TextView.class);
    // Required lookups throw when the id is missing from the layout, so a layout change fails here
    // at bind time rather than later.
    View view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'input_perpindahan'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    // Debounced so that rapid repeat taps are dropped instead of each calling input_perpindahan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.input_perpindahan();
      }
    });
  }

  @Override
  public void unbind() {
    ListPerpindahanActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.refresh = null;
    target.judul = null;
    target.btn_add = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}

/*
 * Injects the list, refresh view and Add button into a ListMaintenanceActivity and sends Add
 * clicks to its btn_add method through a debouncing listener. The clicked view is also kept in
 * btnAddView, so unbind can detach the listener after nulling the activity's fields. A second
 * unbind throws because target is already null.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ListMaintenanceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ListMaintenanceActivity target;

  private View btnAddView;

  public ListMaintenanceActivity_ViewBinding(ListMaintenanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listener below can capture it.
   */
  public ListMaintenanceActivity_ViewBinding(final ListMaintenanceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    View view;
    // A required lookup, so a layout without btn_add fails here at bind time.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'btn_add'");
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
    ListMaintenanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.refresh = null;
    target.btn_add = null;

    // Removing the listener drops the reference it captured to the activity, so the button no
    // longer keeps it reachable.
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}

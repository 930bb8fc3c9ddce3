/*
 * Binds NotifActivity's refresh layout and its three RecyclerViews from the source view after the
 * base class binding, and unbind nulls them before calling the base unbind. A second unbind throws
 * because target is already null by then.
 */
package id.bhn.oke.fixedasset;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

public class NotifActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NotifActivity target;

  public NotifActivity_ViewBinding(NotifActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotifActivity_ViewBinding(NotifActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class, and the
    // quoted text names the field in that error.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.list_perpindahan = Utils.findRequiredViewAsType(source, R.id.list_perpindahan, "field 'list_perpindahan'", RecyclerView.class);
    target.list_stocktake = Utils.findRequiredViewAsType(source, R.id.list_stocktake, "field 'list_stocktake'", RecyclerView.class);
    target.list_maintenace = Utils.findRequiredViewAsType(source, R.id.list_maintenace, "field 'list_maintenace'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotifActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.list_perpindahan = null;
    target.list_stocktake = null;
    target.list_maintenace = null;

    super.unbind();
  }
}

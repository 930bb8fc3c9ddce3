/*
 * Connects an ItemMaintenanceAdapter.ViewHolder to its row view: the constructor looks up the code
 * and name TextViews by id and stores them in the holder, and unbind() clears them.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class ItemMaintenanceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemMaintenanceAdapter.ViewHolder target;

  public ItemMaintenanceAdapter$ViewHolder_ViewBinding(ItemMaintenanceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not a TextView, so the
    // row layout must hold both views.
    target.assetmaind_code = Utils.findRequiredViewAsType(source, R.id.assetmaind_code, "field 'assetmaind_code'", TextView.class);
    target.assetmaind_nama = Utils.findRequiredViewAsType(source, R.id.assetmaind_nama, "field 'assetmaind_nama'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemMaintenanceAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetmaind_code = null;
    target.assetmaind_nama = null;
  }
}

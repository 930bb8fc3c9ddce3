/*
 * Wires the three TextView fields of a maintenance-list row holder to views found by id in the row
 * layout, and clears them again. The constructor binds and unbind() releases; unbind may run only
 * once per binding.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class ListMaintenanceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), so a null here marks a binding already
   * released.
   */
  private ListMaintenanceAdapter.ViewHolder target;

  public ListMaintenanceAdapter$ViewHolder_ViewBinding(ListMaintenanceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is not a
    // TextView.
    target.assetmain_no = Utils.findRequiredViewAsType(source, R.id.assetmain_no, "field 'assetmain_no'", TextView.class);
    target.assetmain_tgl = Utils.findRequiredViewAsType(source, R.id.assetmain_tgl, "field 'assetmain_tgl'", TextView.class);
    target.assetmain_status = Utils.findRequiredViewAsType(source, R.id.assetmain_status, "field 'assetmain_status'", TextView.class);
  }

  @Override
  public void unbind() {
    ListMaintenanceAdapter.ViewHolder target = this.target;
    // A second unbind() fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetmain_no = null;
    target.assetmain_tgl = null;
    target.assetmain_status = null;
  }
}

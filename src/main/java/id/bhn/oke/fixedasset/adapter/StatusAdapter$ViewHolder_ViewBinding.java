/*
 * Wires the four labels of a StatusAdapter row holder to the views of its row, each found by id
 * and required to be a TextView, and releases them again on unbind().
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class StatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatusAdapter.ViewHolder target;

  public StatusAdapter$ViewHolder_ViewBinding(StatusAdapter.ViewHolder target, View source) {
    this.target = target;

    target.log_h_nik = Utils.findRequiredViewAsType(source, R.id.log_h_nik, "field 'log_h_nik'", TextView.class);
    target.log_h_status = Utils.findRequiredViewAsType(source, R.id.log_h_status, "field 'log_h_status'", TextView.class);
    target.log_h_appdate = Utils.findRequiredViewAsType(source, R.id.log_h_appdate, "field 'log_h_appdate'", TextView.class);
    target.log_h_ket = Utils.findRequiredViewAsType(source, R.id.log_h_ket, "field 'log_h_ket'", TextView.class);
  }

  @Override
  public void unbind() {
    StatusAdapter.ViewHolder target = this.target;
    // unbind() works once per binding: the target is nulled here, so a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.log_h_nik = null;
    target.log_h_status = null;
    target.log_h_appdate = null;
    target.log_h_ket = null;
  }
}

/*
 * Binds the four TextView fields of a transfer-list row holder to views looked up by id in the row
 * view, and nulls them on unbind. Binding happens once in the constructor, and unbind() may be
 * called only once.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class ListPerpindahanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListPerpindahanAdapter.ViewHolder target;

  public ListPerpindahanAdapter$ViewHolder_ViewBinding(ListPerpindahanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from the
    // layout or the view is not a TextView.
    target.assetpindah_no = Utils.findRequiredViewAsType(source, R.id.assetpindah_no, "field 'assetpindah_no'", TextView.class);
    target.assetpindah_jjtno = Utils.findRequiredViewAsType(source, R.id.assetpindah_jjtno, "field 'assetpindah_jjtno'", TextView.class);
    target.assetpindah_namajjt = Utils.findRequiredViewAsType(source, R.id.assetpindah_namajjt, "field 'assetpindah_namajjt'", TextView.class);
    target.assetpindah_status = Utils.findRequiredViewAsType(source, R.id.assetpindah_status, "field 'assetpindah_status'", TextView.class);
  }

  @Override
  public void unbind() {
    ListPerpindahanAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind() throws.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.assetpindah_no = null;
    target.assetpindah_jjtno = null;
    target.assetpindah_namajjt = null;
    target.assetpindah_status = null;
  }
}

/*
 * Connects an ItemPerpindahanAdapter.ViewHolder to its row view: the constructor looks up three
 * TextViews for code, nama and kondisi_name by id and stores them in the holder, and unbind()
 * clears them again.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class ItemPerpindahanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemPerpindahanAdapter.ViewHolder target;

  public ItemPerpindahanAdapter$ViewHolder_ViewBinding(ItemPerpindahanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view found is not a TextView, so the row
    // layout must contain all three views.
    target.assetpindahd_code = Utils.findRequiredViewAsType(source, R.id.assetpindahd_code, "field 'assetpindahd_code'", TextView.class);
    target.assetpindahd_nama = Utils.findRequiredViewAsType(source, R.id.assetpindahd_nama, "field 'assetpindahd_nama'", TextView.class);
    target.assetpindahd_kondisi_name = Utils.findRequiredViewAsType(source, R.id.assetpindahd_kondisi_name, "field 'assetpindahd_kondisi_name'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemPerpindahanAdapter.ViewHolder target = this.target;
    // unbind() works once; a second call throws because the first call has already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetpindahd_code = null;
    target.assetpindahd_nama = null;
    target.assetpindahd_kondisi_name = null;
  }
}

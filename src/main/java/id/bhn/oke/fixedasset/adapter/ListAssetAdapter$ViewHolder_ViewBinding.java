/*
 * Connects a ListAssetAdapter.ViewHolder to its row view: the constructor looks up the description
 * and number TextViews by id and stores them in the holder, and unbind() clears both.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class ListAssetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListAssetAdapter.ViewHolder target;

  public ListAssetAdapter$ViewHolder_ViewBinding(ListAssetAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if source has no view with the id or the view found is not a TextView.
    target.assetm_description = Utils.findRequiredViewAsType(source, R.id.assetm_description, "field 'assetm_description'", TextView.class);
    target.assetm_no = Utils.findRequiredViewAsType(source, R.id.assetm_no, "field 'assetm_no'", TextView.class);
  }

  @Override
  public void unbind() {
    ListAssetAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetm_description = null;
    target.assetm_no = null;
  }
}

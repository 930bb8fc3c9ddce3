/*
 * Wires the four labels of a PopupAssetAdapter row holder to the views of its row, and releases
 * them again. The constructor finds each label by id under the row's root view and requires it to
 * be there as a TextView; unbind() drops the holder and nulls its fields.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class PopupAssetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopupAssetAdapter.ViewHolder target;

  public PopupAssetAdapter$ViewHolder_ViewBinding(PopupAssetAdapter.ViewHolder target, View source) {
    this.target = target;

    target.assetm_description = Utils.findRequiredViewAsType(source, R.id.assetm_description, "field 'assetm_description'", TextView.class);
    target.assetm_no = Utils.findRequiredViewAsType(source, R.id.assetm_no, "field 'assetm_no'", TextView.class);
    target.assetm_job_no = Utils.findRequiredViewAsType(source, R.id.assetm_job_no, "field 'assetm_job_no'", TextView.class);
    target.assetm_job_task_no = Utils.findRequiredViewAsType(source, R.id.assetm_job_task_no, "field 'assetm_job_task_no'", TextView.class);
  }

  @Override
  public void unbind() {
    PopupAssetAdapter.ViewHolder target = this.target;
    // Once cleared, the target is null, so a second unbind() throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetm_description = null;
    target.assetm_no = null;
    target.assetm_job_no = null;
    target.assetm_job_task_no = null;
  }
}

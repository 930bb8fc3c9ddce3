package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class ListStockTakeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListStockTakeAdapter.ViewHolder target;

  public ListStockTakeAdapter$ViewHolder_ViewBinding(ListStockTakeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with that id or the view is not a TextView.
    target.assetstocktake_no = Utils.findRequiredViewAsType(source, R.id.assetstocktake_no, "field 'assetstocktake_no'", TextView.class);
    target.assetstocktake_tgl = Utils.findRequiredViewAsType(source, R.id.assetstocktake_tgl, "field 'assetstocktake_tgl'", TextView.class);
    target.assetstocktake_status = Utils.findRequiredViewAsType(source, R.id.assetstocktake_status, "field 'assetstocktake_status'", TextView.class);
  }

  @Override
  public void unbind() {
    ListStockTakeAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetstocktake_no = null;
    target.assetstocktake_tgl = null;
    target.assetstocktake_status = null;
  }
}

/*
 * Connects an ItemStockTakeAdapter.ViewHolder to its row view: the constructor finds three
 * TextViews for code, nama and kondisi_name by id and assigns them to the holder, and unbind()
 * sets them back to null.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.bhn.oke.fixedasset.R;

public class ItemStockTakeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemStockTakeAdapter.ViewHolder target;

  public ItemStockTakeAdapter$ViewHolder_ViewBinding(ItemStockTakeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when source has no view with the id or the view is not a
    // TextView, so the row layout needs all three.
    target.assetstocktaked_code = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_code, "field 'assetstocktaked_code'", TextView.class);
    target.assetstocktaked_nama = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_nama, "field 'assetstocktaked_nama'", TextView.class);
    target.assetstocktaked_kondisi_name = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_kondisi_name, "field 'assetstocktaked_kondisi_name'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemStockTakeAdapter.ViewHolder target = this.target;
    // unbind() may be called only once: the first call sets target to null, and any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetstocktaked_code = null;
    target.assetstocktaked_nama = null;
    target.assetstocktaked_kondisi_name = null;
  }
}

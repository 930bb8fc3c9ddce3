/*
 * Injects the asset list's RecyclerView and SwipeRefreshLayout into a ListAssetActivity and nulls
 * them on unbind. No click handlers are wired. The one-argument form searches the activity's decor
 * view, and a second unbind throws because target is already null.
 */
package id.bhn.oke.fixedasset;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

public class ListAssetActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ListAssetActivity target;

  public ListAssetActivity_ViewBinding(ListAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListAssetActivity_ViewBinding(ListAssetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ListAssetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.refresh = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}

/*
 * Binds PopUpAssetActivity's search box and list from the source view after the base class
 * binding, and unbind nulls them before calling the base unbind. Unbinding twice throws, since
 * target is already null.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class PopUpAssetActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PopUpAssetActivity target;

  /**
   * Searches the window's decor view, so the content view has to be set before this runs.
   */
  public PopUpAssetActivity_ViewBinding(PopUpAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PopUpAssetActivity_ViewBinding(PopUpAssetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.search_description = Utils.findRequiredViewAsType(source, R.id.search_description, "field 'search_description'", EditText.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PopUpAssetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_description = null;
    target.list = null;

    super.unbind();
  }
}

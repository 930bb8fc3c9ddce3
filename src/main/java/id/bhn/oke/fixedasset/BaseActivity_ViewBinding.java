/*
 * Connects BaseActivity's toolbar and toolbar_subtitle fields to views found under a source view,
 * by default the activity's decor view. Both lookups are optional, so a layout without these ids
 * leaves the fields null. unbind clears them and refuses to run twice.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_subtitle = Utils.findOptionalViewAsType(source, R.id.toolbar_subtitle, "field 'toolbar_subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_subtitle = null;
  }
}

/*
 * Connects LoginActivity's annotated fields and its sign-in click handler to views under the given
 * root, and undoes this in unbind. The superclass binding runs first in the constructor and last
 * in unbind.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View btnSignInView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", EditText.class);
    target.Password = Utils.findRequiredViewAsType(source, R.id.Password, "field 'Password'", EditText.class);
    target.registerid = Utils.findRequiredViewAsType(source, R.id.registerid, "field 'registerid'", TextView.class);
    View view;
    // The sign-in button is a required view, so a layout without it fails here.
    // DebouncingOnClickListener drops rapid repeat taps before it calls btn_sign_in.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'btn_sign_in'");
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_sign_in();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // unbind may run only once, and a second call throws. The fields and the listener are cleared
    // so the views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userId = null;
    target.Password = null;
    target.registerid = null;

    btnSignInView.setOnClickListener(null);
    btnSignInView = null;

    super.unbind();
  }
}

/*
 * Checks through the package manager that the launcher intent names the sign-in screen. It then
 * builds that screen with Robolectric and finds the user id, password and sign-in views, and the
 * version label reading v 1.4.
 */
package id.bhn.oke.fixedasset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsTheSignInForm() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist and the label has already been
        // filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertNotNull(login.findViewById(R.id.userId));
        assertNotNull(login.findViewById(R.id.Password));
        assertNotNull(login.findViewById(R.id.btn_sign_in));
        assertEquals("v 1.4", ((TextView) login.findViewById(R.id.registerid)).getText().toString());
    }
}

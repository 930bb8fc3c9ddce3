/*
 * Robolectric tests of sign-in and the main dashboard against the server whose data the tests
 * share in the stub.db SQLite file. They check what sign-in stores in preferences, that a bad
 * password keeps the user on the form, that pull-to-refresh recounts, the approver's badge, the
 * version check, and that the dashboard buttons open their screens. The version test changes the
 * database and restores it in finally, so the other tests see the app's own version.
 */
package id.bhn.oke.fixedasset;

import static id.bhn.oke.fixedasset.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import id.bhn.oke.fixedasset.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, the dashboard's counts, the approval badge, the version check and the dashboard's buttons. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @After
    public void tearDown() {
        dismissDialogs();
    }

    @Test
    public void signInStoresTheUserAndOpensTheDashboard() throws Exception {
        MainActivity main = dashboard("30001", "pass3");
        // Sign-in keeps the server's user record as JSON under DATA, and the last assertion checks
        // that nothing is stored under PASSWORD.
        JSONObject user = new JSONObject(Util.getStringPreference(main, "DATA"));
        assertEquals("Tono Technician", user.getString("EMPLOYEE_NAME"));
        assertEquals("30001", main.getNik());
        assertTrue(main.isTeknisi(main));
        assertNull(Util.getStringPreference(main, "PASSWORD"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = signIn("10001", "wrong");
        assertEquals("Password salah", message(alert("the refusal")));
        // A refused sign-in starts no screen, does not finish the form and stores no user.
        assertNull(nextScreen(login));
        assertFalse(login.isFinishing());
        assertNull(Util.getStringPreference(login, "DATA"));
    }

    @Test
    public void pullToRefreshReloadsTheCountsTheServerMakes() throws Exception {
        MainActivity main = dashboard("10001", "pass1");
        // The counts show - until the first load answers, so the number is read only after it
        // changes.
        waitUntil("the counts", () -> !text(main, R.id.total_stocktake_not_done).equals("-"));
        int before = Integer.parseInt(text(main, R.id.total_stocktake_not_done));
        // After another stock take is posted, the counter on this dashboard must go up by exactly
        // one once the pull reloads it.
        postStockTakeFor20001();
        pullToRefresh(main);
        waitUntil("the new count", () -> text(main, R.id.total_stocktake_not_done).equals(String.valueOf(before + 1)));
    }

    @Test
    public void badgeCountsWhatWaitsForThisApproverAndOpensTheInbox() throws Exception {
        postStockTakeFor20001();
        MainActivity main = dashboard("20001", "pass2");
        TextView badge = badge(main);
        // The badge stays hidden until the count arrives, so its text is read only once it is
        // visible.
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        int before = Integer.parseInt(badge.getText().toString());
        postStockTakeFor20001();
        pullToRefresh(main);
        waitUntil("the badge to count one more", () -> badge.getText().toString().equals(String.valueOf(before + 1)));

        ((View) badge.getParent()).performClick();
        // The click goes to the badge's parent, the menu item view, and must start the inbox
        // screen.
        assertEquals(NotifActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherVersionOnTheServerAsksForTheDownloadAndClosesTheDashboard() throws Exception {
        MainActivity same = dashboard("10001", "pass1");
        // The pindah count shows that the dashboard's loads have answered; with matching versions
        // no alert may be shown.
        waitUntil("the version check", () -> !text(same, R.id.total_pindah_not_done).equals("-"));
        assertNull(shownAlert());

        setServerVersion("9.9");
        try {
            // A new dashboard is started so that its check sees the changed version; the positive
            // button must open the download with ACTION_VIEW and close the dashboard.
            MainActivity main = start(MainActivity.class, new Intent());
            AlertDialog dialog = alert("the version dialog");
            assertEquals("Versi aplikasi berbeda harap download terlebih!", message(dialog));
            press(dialog, AlertDialog.BUTTON_POSITIVE);
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("https://assets.example/apk/fixedasset-1.4.apk", download.getDataString());
            assertTrue(main.isFinishing());
        } finally {
            // Puts back the app's own version even when an assertion fails, because the database
            // outlives this test.
            setServerVersion(LoginActivity.versi);
        }
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = dashboard("10001", "pass1");
        int[] buttons = {R.id.btn_list_asset, R.id.btn_perpindahan, R.id.btn_maintenance, R.id.btn_stock_take,
                R.id.btn_receipt_perpindahan, R.id.btn_scan};
        Class<?>[] screens = {ListAssetActivity.class, ListPerpindahanActivity.class, ListMaintenanceActivity.class,
                ListStockTakeActivity.class, ListPerpindahanActivity.class, ScanActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the receipt button sends isreceipt true, although it opens the same list screen
            // as the transfer button.
            assertEquals(buttons[i] == R.id.btn_receipt_perpindahan, started.getBooleanExtra("isreceipt", false));
            shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next click after a post
        }
    }

    /** The stand-in server keeps its data in stubs/server/run/stub.db. */
    private static void setServerVersion(String versi) {
        // The relative path resolves against the test's working directory, and the update changes
        // every row of app_version.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("stubs/server/run/stub.db", null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL("UPDATE app_version SET versi = ?", new Object[]{versi});
        } finally {
            db.close();
        }
    }
}

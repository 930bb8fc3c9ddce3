/*
 * Robolectric tests that sign in and drive the asset screens: the asset list and its refresh,
 * opening an asset's detail, sending a confirmation for a scanned asset, an unknown barcode, and
 * the asset picker's filter. tearDown calls dismissDialogs after every test, so a dialog left open
 * does not reach the next test's alert lookups.
 */
package id.bhn.oke.fixedasset;

import static id.bhn.oke.fixedasset.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.bhn.oke.fixedasset.adapter.PopupAssetAdapter;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** Browsing the assets, an asset's detail and confirmation, and the barcode scan. */
@RunWith(RobolectricTestRunner.class)
public class AssetTest {

    @After
    public void tearDown() {
        dismissDialogs();
    }

    @Test
    public void listShowsTheAssetsOfTheUsersJjtsAndRefreshReloadsThem() throws Exception {
        MainActivity main = dashboard("10001", "pass1");
        click(main, R.id.btn_list_asset);
        ListAssetActivity list = next(main, ListAssetActivity.class);
        RecyclerView rows = list.findViewById(R.id.list);
        // The adapter fills asynchronously, so the test waits for at least one row and for the
        // refresh spinner to stop before it counts.
        waitUntil("the assets", () -> rows.getAdapter().getItemCount() > 0 && !list.refresh.isRefreshing());
        int count = rows.getAdapter().getItemCount();
        View first = rowAt(rows, 0);
        String number = ((android.widget.TextView) first.findViewById(R.id.assetm_no)).getText().toString();
        assertTrue(number, number.startsWith("FA-"));
        assertFalse(((android.widget.TextView) first.findViewById(R.id.assetm_description)).getText().toString().isEmpty());

        pullToRefresh(list);
        waitUntil("the reload", () -> !list.refresh.isRefreshing());
        // A reload must replace the rows rather than append to them, so the count is the same as
        // before the pull.
        assertEquals(count, rows.getAdapter().getItemCount());

        first.performClick();
        DetailAssetActivity detail = next(list, DetailAssetActivity.class);
        JSONObject asset = new JSONObject(detail.getIntent().getStringExtra("asset"));
        // The asset passed as the intent extra must belong to job JOB000001 with task -01, and the
        // detail screen must show the same number and dimension code as the row.
        assertEquals("JOB000001-01", asset.getString("assetm_job_no") + asset.getString("assetm_job_task_no"));
        assertEquals(number, text(detail, R.id.assetm_no));
        assertEquals(asset.getString("assetm_global_dimension_2_code"), text(detail, R.id.assetm_global_dimension_2_code));
    }

    @Test
    public void aScannedAssetOpensItsDetailWhoseConfirmationIsSentAndClosesIt() throws Exception {
        MainActivity main = dashboard("10001", "pass1");
        scan(main, "FA-0002");
        DetailAssetActivity detail = next(main, DetailAssetActivity.class);
        assertEquals("FA-0002", text(detail, R.id.assetm_no));

        // The send is first tried with the connection off and then again with it on; only the
        // second attempt is expected to bring the confirmation dialog.
        offline(detail, () -> {
            click(detail, R.id.btn_send);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        });

        click(detail, R.id.btn_send);
        ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The send opens a list of four choices, and item 1 is the one this test confirms with.
        assertEquals(4, choices.getItems().length);
        choices.clickOnItem(1);
        AlertDialog confirmed = alert("the confirmation");
        assertEquals("Asset Confirmed", message(confirmed));
        press(confirmed, AlertDialog.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anUnknownBarcodeFindsNothingAndTheScannerStaysOpen() throws Exception {
        MainActivity main = dashboard("10001", "pass1");
        click(main, R.id.btn_scan);
        ScanActivity scan = next(main, ScanActivity.class);
        ZXingScannerView camera = (ZXingScannerView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        camera.setResultHandler(null); // as the view does before it hands on what it read
        scan.handleResult(barcode("ZZ-9999"));
        assertNull("no second read while the lookup runs", resultHandler(camera));
        waitUntil("the lookup", () -> !scan.progressDialog.isShowing());
        assertFalse(scan.isFinishing());
        assertNull(nextScreen(main));
        // Only after the lookup finds nothing is the activity itself the handler again, so the
        // camera can read another barcode.
        assertSame("reading again", scan, resultHandler(camera));
    }

    private static Object resultHandler(ZXingScannerView camera) throws Exception {
        // mResultHandler is private in ZXingScannerView, so it is read by reflection; if the
        // library renames it, getDeclaredField throws NoSuchFieldException.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        return handler.get(camera);
    }

    @Test
    public void thePickerShowsAnAssetAddedAfterAnEmptySearchOnce() throws Exception {
        PopupAssetAdapter adapter = new PopupAssetAdapter();
        adapter.add(new JSONObject().put("assetm_search_description", "GENERATOR"));
        boolean[] filtered = {false};
        // Filter runs the filtering off the calling thread and reports through the listener, so
        // the flag is polled until the result has been published.
        adapter.getFilter().filter(null, count -> filtered[0] = true);
        waitUntil("the filter", () -> filtered[0]);
        adapter.add(new JSONObject().put("assetm_search_description", "PUMP"));
        // An item added after that filter pass must show once, neither dropped by the filtered
        // view nor counted twice, giving 2.
        assertEquals(2, adapter.getItemCount());
    }

}

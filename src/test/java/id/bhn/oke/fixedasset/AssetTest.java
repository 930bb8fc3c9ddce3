package id.bhn.oke.fixedasset;

import static id.bhn.oke.fixedasset.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        waitUntil("the assets", () -> rows.getAdapter().getItemCount() > 0 && !list.refresh.isRefreshing());
        int count = rows.getAdapter().getItemCount();
        View first = rowAt(rows, 0);
        String number = ((android.widget.TextView) first.findViewById(R.id.assetm_no)).getText().toString();
        assertTrue(number, number.startsWith("FA-"));
        assertFalse(((android.widget.TextView) first.findViewById(R.id.assetm_description)).getText().toString().isEmpty());

        pullToRefresh(list);
        waitUntil("the reload", () -> !list.refresh.isRefreshing());
        assertEquals(count, rows.getAdapter().getItemCount());

        first.performClick();
        DetailAssetActivity detail = next(list, DetailAssetActivity.class);
        JSONObject asset = new JSONObject(detail.getIntent().getStringExtra("asset"));
        assertEquals("JOB000001-01", asset.getString("assetm_job_no") + asset.getString("assetm_job_task_no"));
        assertEquals(number, text(detail, R.id.assetm_no));
        assertEquals(asset.getString("assetm_global_dimension_2_code"), text(detail, R.id.assetm_global_dimension_2_code));
    }

    @Test
    public void aScannedAssetOpensItsDetailWhoseConfirmationIsSentAndClosesIt() {
        MainActivity main = dashboard("10001", "pass1");
        DetailAssetActivity detail = scanFromDashboard(main, "FA-0002");
        assertEquals("FA-0002", text(detail, R.id.assetm_no));

        click(detail, R.id.btn_send);
        ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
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
        scan.handleResult(barcode("ZZ-9999"));
        waitUntil("the lookup", () -> !scan.progressDialog.isShowing());
        assertFalse(scan.isFinishing());
        assertNull(nextScreen(main));
    }

    /** The dashboard's scan: the camera's part is played by decoding a barcode image made here. */
    private static DetailAssetActivity scanFromDashboard(MainActivity main, String assetNumber) {
        click(main, R.id.btn_scan);
        Intent scanIntent = nextScreen(main);
        ScanActivity scan = start(ScanActivity.class, scanIntent);
        scan.handleResult(barcode(assetNumber));
        waitUntil("the scanner to return", scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        return next(main, DetailAssetActivity.class);
    }

    static Result barcode(String text) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 300, 80);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            RGBLuminanceSource source = new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}

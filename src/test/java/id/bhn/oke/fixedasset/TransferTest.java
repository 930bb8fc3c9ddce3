/*
 * Drives the asset-transfer screens under Robolectric as different users who sign in by NIK and
 * password, and checks both what each screen shows and what the SOAP service stored. The
 * activities are started one at a time: the intent a screen fires is taken with started, the next
 * screen is built from it with start, and its result is returned with handBack. The helpers at the
 * bottom act as a second device: transfer saves or posts a transfer straight through
 * SimpanPemindahan, and idOf and byId read the stored document back. The tests share the service's
 * data, so they compare against counts and rows read at run time rather than fixed ones.
 */
package id.bhn.oke.fixedasset;

import static id.bhn.oke.fixedasset.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** Asset transfers (perpindahan): create, edit, post, approve or reject, receive. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so a dialog a failed test left open does not stay
        // up into the next test.
        dismissDialogs();
    }

    @Test
    public void createWithTwoItemsAndPhotoSavesADraftWithTheServersNumber() throws Exception {
        ListPerpindahanActivity list = transfers("10001", "pass1", false);
        // The list may already hold transfers from earlier runs, so the top number is kept and the
        // new row is found by a change at the top; with an empty list any first row counts as
        // changed.
        String topBefore = rowCount(list.list) > 0 ? shown(rowAt(list.list, 0), R.id.assetpindah_no) : "";
        tap(list, R.id.btn_add);
        InputPerpindahanActivity input = next(list, InputPerpindahanActivity.class);
        choose(input.assetpindah_namajjt, "Alpha", "Site Alpha");
        // The JJT number is the job number and task number joined, the same joining used on the
        // asset record in theDestinationsUserReceivesIt.
        assertEquals("JOB000001-01", text(input, R.id.assetpindah_jjtno));
        tap(input, R.id.assetpindah_reason_name);
        pick(input, "Needed at another site");
        tap(input, R.id.assetpindah_ke_name);
        pick(input, "Another JJT");
        // The destination JJT field is checked only after "Another JJT" is picked as the
        // destination kind.
        assertEquals(View.VISIBLE, input.assetpindah_jjtno_tujuan.getVisibility());
        choose(input.assetpindah_jjtno_tujuan, "000002", "JOB000002-01");
        assertEquals("Site Beta", text(input, R.id.assetpindah_namajjt_tujuan));

        // First item from the searchable asset list, with a condition, a note and a photo.
        tap(input, R.id.btn_add_item);
        Intent toItem = started(input);
        // The item screen is built from the intent the form fired, so its result can later be
        // handed back under that same intent.
        AddItemPerpindahanActivity item = start(AddItemPerpindahanActivity.class, toItem);
        tap(item, R.id.btn_popup);
        Intent toPopup = started(item);
        PopUpAssetActivity popup = start(PopUpAssetActivity.class, toPopup);
        type(popup, R.id.search_description, "generator");
        // The search answers later, so the test waits for the one row "generator" matches before
        // tapping FA-0001.
        waitUntil("the search", () -> rowCount(popup.list) == 1);
        tapRow(popup.list, "FA-0001");
        // Returns the picked asset to the item screen as the answer to the popup intent.
        handBack(item, toPopup, popup);
        tap(item, R.id.assetpindahd_kondisi_name);
        pick(item, "Rusak ringan");
        type(item, R.id.assetpindahd_ket, "cable worn");
        takePhoto(item);
        tap(item, R.id.btn_save);
        handBack(input, toItem, item);

        // Second item from a scan.
        tap(input, R.id.btn_add_item);
        Intent toItem2 = started(input);
        AddItemPerpindahanActivity item2 = start(AddItemPerpindahanActivity.class, toItem2);
        scan(item2, "FA-0002");
        // The scan alone fills in the asset's name, with no popup.
        assertEquals("Welding Machine", text(item2, R.id.assetpindahd_nama));
        tap(item2, R.id.assetpindahd_kondisi_name);
        pick(item2, "Baik");
        tap(item2, R.id.btn_save);
        handBack(input, toItem2, item2);
        assertEquals(2, rowCount(input.list));

        tap(input, R.id.btn_save);
        press(alert("the saved message"), AlertDialog.BUTTON_POSITIVE);
        // Confirming the saved message closes the form, which lets the list reload.
        assertTrue(input.isFinishing());
        waitUntil("the new transfer on top", () -> rowCount(list.list) > 0
                && !shown(rowAt(list.list, 0), R.id.assetpindah_no).equals(topBefore));
        View row = rowAt(list.list, 0);
        String no = shown(row, R.id.assetpindah_no);
        // The number is also the assertion message, so a failure shows the number that did not
        // match, for example one not of the form PDH/2024/00012.
        assertTrue(no, no.matches("PDH/\\d{4}/\\d{5}"));
        assertEquals("Status : Draft", shown(row, R.id.assetpindah_status));

        // The stored document is read by id, which idOf finds in the creator's own list by number.
        JSONObject doc = byId(idOf("10001", no));
        assertEquals("Needed at another site", doc.getJSONObject("data_header").getString("assetpindah_reason_name"));
        assertEquals("JOB000002-01", doc.getJSONObject("data_header").getString("assetpindah_jjtno_tujuan"));
        JSONArray items = doc.getJSONArray("data_detail");
        assertEquals("FA-0001", items.getJSONObject(0).getString("assetpindahd_code"));
        assertEquals("Rusak ringan", items.getJSONObject(0).getString("assetpindahd_kondisi_name"));
        assertEquals("cable worn", items.getJSONObject(0).getString("assetpindahd_ket"));
        // A positive value from fetch means the stored photo reference leads to data.
        assertTrue(fetch(items.getJSONObject(0).getString("assetpindahd_foto")) > 0);
        assertEquals("FA-0002", items.getJSONObject(1).getString("assetpindahd_code"));
        // An item saved without a photo is stored with an empty photo field.
        assertEquals("", items.getJSONObject(1).getString("assetpindahd_foto"));
    }

    @Test
    public void anotherSourceJjtOffersItsOwnAssets() throws Exception {
        ListPerpindahanActivity list = transfers("10002", "pass1", false);
        tap(list, R.id.btn_add);
        InputPerpindahanActivity input = next(list, InputPerpindahanActivity.class);
        offersTheAssetsOfTheJjtPicked(input, input.assetpindah_jjtno, input.assetpindah_namajjt);
    }

    @Test
    public void editingAnItemOfALoadedDraftKeepsItsConditionAndPhoto() throws Exception {
        // Flag "1" saves a draft with one approver, no second one, and condition id "1" on its
        // single item.
        String no = transfer("10001", "20001", "", "JOB000001-01", "JOB000002-01", "1", "FA-0001").getString("no");
        ListPerpindahanActivity list = transfers("10001", "pass1", false);
        InputPerpindahanActivity input = open(list, no);
        tapRow(input.list, "FA-0001");
        Intent toItem = started(input);
        AddItemPerpindahanActivity item = start(AddItemPerpindahanActivity.class, toItem);
        // Condition id "1" from transfer shows as "Baik" when the draft is opened.
        assertEquals("Baik", text(item, R.id.assetpindahd_kondisi_name));
        type(item, R.id.assetpindahd_ket, "strap replaced");
        tap(item, R.id.btn_save);
        assertTrue("Save closes the item screen", item.isFinishing());
        handBack(input, toItem, item);
        tap(input, R.id.btn_save);
        press(alert("the saved message"), AlertDialog.BUTTON_POSITIVE);

        JSONObject saved = byId(idOf("10001", no)).getJSONArray("data_detail").getJSONObject(0);
        assertEquals("strap replaced", saved.getString("assetpindahd_ket"));
        assertEquals("1", saved.getString("assetpindahd_kondisi_id"));
        // Only the note changes, yet the condition id and the photo, sent as Base64 but now held
        // as an https link, must survive the save.
        assertTrue(saved.getString("assetpindahd_foto").startsWith("https://"));
    }

    @Test
    public void postingSendsItToTheApproversBadgeAndInbox() throws Exception {
        String no = transfer("10001", "20001", "", "JOB000001-01", "JOB000002-01", "1", "FA-0002").getString("no");
        // The approver's pending count before posting; the badge is expected to show it plus one,
        // capped at 99: 98 gives 99 and 99 stays 99.
        long before = soap("GetNeedApproval", "nik", "20001").getLong("total_need_acc");
        ListPerpindahanActivity list = transfers("10001", "pass1", false);
        InputPerpindahanActivity input = open(list, no);
        tap(input, R.id.btn_posting);
        press(alert("the saved message"), AlertDialog.BUTTON_POSITIVE);
        waitUntil("the new status", () -> "Status : Waiting Approval".equals(statusOf(list.list, no)));
        tapRow(list.list, no);
        // A transfer that is no longer a draft refuses editing with this message and opens no
        // form.
        assertEquals("Data tidak bisa diubah!", message(alert("the refusal to edit")));
        assertNull(nextScreen(list));

        MainActivity main = dashboard("20001", "pass2");
        TextView badge = badge(main);
        waitUntil("the badge", () -> badge.getText().toString().equals(String.valueOf(Math.min(before + 1, 99))));
        ((View) badge.getParent()).performClick();
        NotifActivity inbox = next(main, NotifActivity.class);
        waitUntil("the transfer in the inbox", () -> rowWith(inbox.list_perpindahan, no) != null);
    }

    @Test
    public void approvalGoesThroughBothApproversToTheReceiptList() throws Exception {
        // Flag "2" posts it at once, with 20001 as first and 50001 as second approver.
        String no = transfer("10002", "20001", "50001", "JOB000001-01", "JOB000002-01", "2", "FA-0002").getString("no");
        NotifActivity inbox = inbox("20001", "pass2", no);
        InputPerpindahanActivity input = open(inbox, no);
        assertEquals("Waiting Approval", text(input, R.id.assetpindah_status));
        assertEquals("Needed at another site", text(input, R.id.assetpindah_reason_name));
        assertEquals("Site Beta", text(input, R.id.assetpindah_namajjt_tujuan));
        // For the approver the form is read-only, so Save is hidden and the status log already
        // holds the posting.
        assertEquals(View.GONE, input.btn_save.getVisibility());
        assertNotNull(rowWith(input.list_status, "Status: Posted"));
        tapRow(input.list, "FA-0002");
        AddItemPerpindahanActivity item = next(input, AddItemPerpindahanActivity.class);
        assertEquals("Welding Machine", text(item, R.id.assetpindahd_nama));
        assertEquals(View.GONE, item.btn_save.getVisibility());
        // The item screen receives its item as JSON in the "item" extra, photo field included.
        assertTrue(fetch(new JSONObject(item.getIntent().getStringExtra("item")).getString("assetpindahd_foto")) > 0);
        tap(input, R.id.btn_approved);
        press(alert("the saved message"), AlertDialog.BUTTON_POSITIVE);
        // Once the first approver acts, the transfer leaves that inbox, and only then is it in the
        // second approver's.
        waitUntil("the transfer to leave the inbox", () -> rowWith(inbox.list_perpindahan, no) == null);

        NotifActivity second = inbox("50001", "pass5", no);
        InputPerpindahanActivity input2 = open(second, no);
        tap(input2, R.id.btn_approved);
        press(alert("the saved message"), AlertDialog.BUTTON_POSITIVE);

        // After both approvals the destination's user, 40001, finds it in the receipt list rather
        // than the transfer list.
        ListPerpindahanActivity receipts = transfers("40001", "pass4", true);
        assertEquals("Status : Waiting Receive", statusOf(receipts.list, no));
    }

    @Test
    public void rejectingNeedsANoteAndMakesItEditableAgain() throws Exception {
        JSONObject made = transfer("10001", "20001", "", "JOB000001-01", "JOB000002-01", "2", "FA-0001");
        String no = made.getString("no");
        InputPerpindahanActivity input = open(inbox("20001", "pass2", no), no);
        tap(input, R.id.btn_reject);
        AlertDialog refusal = alert("the refusal");
        // Rejecting with an empty note only shows this message; the stored status is checked to
        // stay Waiting Approval.
        assertEquals("Keterangan wajib diisi!", message(refusal));
        press(refusal, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Waiting Approval", byId(made.getString("id")).getJSONObject("data_header").getString("assetpindah_status"));
        type(input, R.id.assetpindah_log_ket, "wrong destination");
        tap(input, R.id.btn_reject);
        press(alert("the saved message"), AlertDialog.BUTTON_POSITIVE);

        ListPerpindahanActivity list = transfers("10001", "pass1", false);
        assertEquals("Status : Rejected", statusOf(list.list, no));
        InputPerpindahanActivity again = open(list, no);
        assertEquals(View.VISIBLE, again.btn_save.getVisibility());
        // The log row text is matched exactly as the form writes it, including the spelling
        // "Keterngan".
        assertNotNull(rowWith(again.list_status, "Keterngan: wrong destination"));
    }

    @Test
    public void theDestinationsUserReceivesIt() throws Exception {
        // FA-0003 is this test's own: it goes to the other site, wherever the last run left it.
        JSONObject asset = soap("GetListAsset", "filterprefix", "FA-0003").getJSONArray("data_detail").getJSONObject(0);
        // FA-0003 moves each run, so its current JJT picks the direction: at Alpha, 10001 sends it
        // to Beta with approver 20001 and 40001 receives it; otherwise 40001 sends it back with
        // approver 50001 and 10001 receives it.
        boolean atAlpha = "JOB000001-01".equals(asset.getString("assetm_job_no") + asset.getString("assetm_job_task_no"));
        String from = atAlpha ? "JOB000001-01" : "JOB000002-01", to = atAlpha ? "JOB000002-01" : "JOB000001-01";
        String receiver = atAlpha ? "40001" : "10001", password = atAlpha ? "pass4" : "pass1";
        JSONObject made = transfer(atAlpha ? "10001" : "40001", atAlpha ? "20001" : "50001", "", from, to, "2", "FA-0003");
        // The approval is written straight to ApprovalPemindahan with flag "4" and the approver's
        // NIK, so this test starts from the receipt step.
        soap("ApprovalPemindahan", "data_json", new JSONObject().put("status", "ok").put("pesan", "").put("data_detail", "")
                .put("data_header", new JSONObject().put("assetpindah_id", made.getString("id")).put("assetpindah_flag", "4")
                        .put("assetpindah_log_ket", "").put("assetpindahlog_h_nik", atAlpha ? "20001" : "50001")).toString());

        MainActivity main = dashboard(receiver, password);
        // The dashboard count shows "-" until loaded, so it is read only once it has changed.
        waitUntil("the counts", () -> !text(main, R.id.total_pindah_waiting_receive).equals("-"));
        int waiting = Integer.parseInt(text(main, R.id.total_pindah_waiting_receive));
        tap(main, R.id.btn_receipt_perpindahan);
        ListPerpindahanActivity receipts = next(main, ListPerpindahanActivity.class);
        String no = made.getString("no");
        InputPerpindahanActivity input = open(receipts, no);
        assertEquals(View.VISIBLE, input.btn_receive.getVisibility());
        assertEquals(View.GONE, input.btn_approved.getVisibility());
        tap(input, R.id.btn_receive);
        press(alert("the saved message"), AlertDialog.BUTTON_POSITIVE);
        waitUntil("the transfer to leave the receipt list", () -> rowWith(receipts.list, no) == null);

        // The counts reload only on a pull to refresh; with 3 waiting before, the test then
        // expects "2".
        pullToRefresh(main);
        waitUntil("one less waiting", () -> text(main, R.id.total_pindah_waiting_receive).equals(String.valueOf(waiting - 1)));
        JSONObject doc = byId(made.getString("id"));
        assertEquals("Received", doc.getJSONObject("data_header").getString("assetpindah_status"));
        JSONArray log = doc.getJSONArray("data_status");
        // The last status log entry must be the receipt, made by the receiver.
        assertEquals(receiver, log.getJSONObject(log.length() - 1).getString("log_h_nik"));
        assertEquals("Received", log.getJSONObject(log.length() - 1).getString("log_h_status"));
        asset = soap("GetListAsset", "filterprefix", "FA-0003").getJSONArray("data_detail").getJSONObject(0);
        // The asset record now points at the destination, which sets the direction for the next
        // run.
        assertEquals(to, asset.getString("assetm_job_no") + asset.getString("assetm_job_task_no"));
    }

    // ------------------------------------------------------------------ the user's moves

    /** Signs in and opens the dashboard's transfer list, or its receipt list. */
    private static ListPerpindahanActivity transfers(String nik, String password, boolean receipt) {
        MainActivity main = dashboard(nik, password);
        tap(main, receipt ? R.id.btn_receipt_perpindahan : R.id.btn_perpindahan);
        ListPerpindahanActivity list = next(main, ListPerpindahanActivity.class);
        // The list is returned only after its first load stops refreshing, so callers read loaded
        // rows.
        waitUntil("the list", () -> !list.refresh.isRefreshing());
        return list;
    }

    /** Signs in as an approver and opens the inbox from the dashboard's badge, until it lists the transfer. */
    private static NotifActivity inbox(String nik, String password, String no) {
        MainActivity main = dashboard(nik, password);
        ((View) badge(main).getParent()).performClick();
        NotifActivity inbox = next(main, NotifActivity.class);
        waitUntil("the transfer in the inbox", () -> rowWith(inbox.list_perpindahan, no) != null);
        return inbox;
    }

    /** Taps the transfer's row in a list or the inbox and waits for the form to load it. */
    private static InputPerpindahanActivity open(Activity from, String no) {
        // The inbox keeps transfers in list_perpindahan while the transfer list uses list, so the
        // row is looked up in whichever the screen has.
        tapRow(from.findViewById(from instanceof NotifActivity ? R.id.list_perpindahan : R.id.list), no);
        InputPerpindahanActivity input = next(from, InputPerpindahanActivity.class);
        // The form loads the transfer after it opens; both its number and at least one item must
        // show before the test reads it.
        waitUntil("the transfer to load", () -> text(input, R.id.assetpindah_no).equals(no) && rowCount(input.list) > 0);
        return input;
    }

    // ------------------------------------------------------------------ lists

    private static String statusOf(RecyclerView list, String no) {
        View row = rowWith(list, no);
        // Null when the number has no row, which lets waits poll until it appears.
        return row == null ? null : shown(row, R.id.assetpindah_status);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ the server, as another device

    /** A transfer of the given assets from one JJT to another, saved (flag 1) or posted (2), with a photo. */
    private static JSONObject transfer(String nik, String atasan1, String atasan2, String jjt, String dest,
                                       String flag, String... codes) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // One JPEG at quality 80 is made once and attached to every item; NO_WRAP keeps the Base64
        // free of line breaks inside the JSON.
        picture().compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        JSONArray items = new JSONArray();
        for (String code : codes) {
            // Each code is looked up in GetListAsset, and the first match gives the item's name.
            JSONObject asset = soap("GetListAsset", "filterprefix", code).getJSONArray("data_detail").getJSONObject(0);
            items.put(new JSONObject().put("assetpindahd_id", "").put("assetpindahd_hid", "").put("assetpindahd_code", code)
                    .put("assetpindahd_nama", asset.getString("assetm_description")).put("assetpindahd_kondisi_id", "1")
                    .put("assetpindahd_ket", "").put("assetpindahd_foto", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        }
        // The id and number go out empty and the status as Draft; callers read the number and id
        // the service assigns from the answer.
        JSONObject header = new JSONObject().put("assetpindah_id", "").put("assetpindah_no", "").put("assetpindah_created", nik)
                .put("assetpindah_created_nik", nik).put("assetpindah_updated", nik).put("assetpindah_status", "Draft")
                .put("assetpindah_atasan1_nik", atasan1).put("assetpindah_atasan2_nik", atasan2)
                .put("assetpindah_reason_id", "2").put("assetpindah_jjtno", jjt).put("assetpindah_ke_id", "2")
                .put("assetpindah_jjtno_tujuan", dest).put("assetpindah_flag", flag);
        return soap("SimpanPemindahan", "data_json", new JSONObject().put("status", "ok").put("pesan", "")
                .put("data_header", header).put("data_detail", items).toString());
    }

    private static String idOf(String nik, String no) throws Exception {
        JSONArray rows = soap("GetListPemindahanHeaderByNIK", "filternik", nik).getJSONArray("data_header");
        for (int i = 0; i < rows.length(); i++) {
            if (no.equals(rows.getJSONObject(i).getString("assetpindah_no"))) return rows.getJSONObject(i).getString("assetpindah_id");
        }
        // Fails the test with the number when the creator's list has no such transfer.
        throw new AssertionError("no transfer " + no);
    }

    private static JSONObject byId(String id) throws Exception {
        return soap("GetListPemindahanHeaderByID", "filterid", id);
    }

}

/*
 * End-to-end Robolectric tests of stock takes: a requester builds items through the asset picker,
 * the scanner and the camera, saves a draft, reopens and posts it; the forms refuse what is
 * missing; and an approver rejects with a note or approves from the inbox, whose lists and badge
 * shrink. Documents the approver needs are posted directly over SOAP as the requester's device
 * would, and turnDown rejects whatever a test leaves waiting. The server's data carries over from
 * one step to the next, so rows are found by their document numbers, new rows by comparison with a
 * set taken before, and the badge against a count read first.
 */
package id.bhn.oke.fixedasset;

import static id.bhn.oke.fixedasset.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.bhn.oke.fixedasset.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Stock takes (create with photos, save, post, approve or reject) and the approvals inbox. */
@RunWith(RobolectricTestRunner.class)
public class StockTakeTest {

    @After
    public void tearDown() {
        // The latest-dialog records are cleared so the next test cannot pick up an alert from this
        // one.
        dismissDialogs();
    }

    @Test
    public void createSaveReopenAndPostAStockTake() throws Exception {
        ListStockTakeActivity list = listFrom(dashboard("10001", "pass1"));
        // Numbers already listed are noted so the new draft can be told apart from earlier ones.
        Set<String> before = numbers(list.list);

        tap(list, R.id.btn_add);
        InputStockTakeActivity input = next(list, InputStockTakeActivity.class);
        // A new form starts with status Draft.
        assertEquals("Draft", text(input, R.id.assetstocktake_status));
        choose(input.findViewById(R.id.assetstocktake_jjt_no), "JOB", "JOB000001-01");
        // Choosing the JJT number fills in its name.
        assertEquals("Site Alpha", text(input, R.id.assetstocktake_jjt_namajjt));

        // An asset of the JJT, from the picker.
        tap(input, R.id.btn_add_item);
        Intent request = started(input);
        // The item screen is started from the captured intent so its result can be handed back to
        // the form.
        AddItemStockTakeActivity item = start(AddItemStockTakeActivity.class, request);
        tap(item, R.id.btn_popup);
        Intent popupRequest = started(item);
        PopUpAssetActivity popup = start(PopUpAssetActivity.class, popupRequest);
        tapRow(popup.list, "FA-0001");
        // The popup finished on the tap, and the asset it hands back fills the item's name.
        handBack(item, popupRequest, popup);
        assertEquals("Generator 50 kVA", text(item, R.id.assetstocktaked_nama));
        tap(item, R.id.assetstocktaked_kondisi_name);
        pick(item, "Baik");
        assertEquals("Baik", text(item, R.id.assetstocktaked_kondisi_name));
        takePhoto(item);
        tap(item, R.id.btn_save);
        handBack(input, request, item);

        // An asset of another JJT, from the scanner: the screen asks first.
        tap(input, R.id.btn_add_item);
        request = started(input);
        item = start(AddItemStockTakeActivity.class, request);
        // FA-0004 belongs to another JJT, so the screen asks before taking it; the positive answer
        // keeps it.
        scan(item, "FA-0004");
        AlertDialog ask = alert("the JJT question");
        assertTrue(message(ask).startsWith("JJT asset ini tidak sesuai"));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("FA-0004", text(item, R.id.assetstocktaked_code));
        tap(item, R.id.assetstocktaked_kondisi_name);
        pick(item, "Rusak ringan");
        assertEquals("Rusak ringan", text(item, R.id.assetstocktaked_kondisi_name));
        takePhoto(item);
        tap(item, R.id.btn_save);
        handBack(input, request, item);
        // Both items are on the form.
        assertEquals(2, rowCount(input.list));

        // Without the network the form says so and stays; then it is saved as a draft, and the
        // list shows it with its date and status.
        offline(input, () -> tap(input, R.id.btn_save));
        // The proxy was restored by offline, so this save reaches the server.
        tap(input, R.id.btn_save);
        saved(input);
        String[] no = new String[1];
        // The new draft is the row whose number was not listed before and which shows Draft.
        waitUntil("the new draft", () -> (no[0] = newRow(list.list, before, "Draft")) != null);
        View row = rowWith(list.list, no[0]);
        // The date is today's, as formatted by Util.DATE_FORMAT_WA.
        assertTrue(shows(row, "Date : " + Util.DATE_FORMAT_WA.format(new Date())));
        assertTrue(shows(row, "Status : Draft"));

        // Reopened, it holds both items, their conditions and the photos as the server's URLs.
        row.performClick();
        InputStockTakeActivity draft = next(list, InputStockTakeActivity.class);
        waitUntil("the items", () -> rowCount(draft.list) == 2);
        // The reopened form shows the number the list showed.
        assertEquals(no[0], text(draft, R.id.assetstocktake_no));
        assertEquals("JOB000001-01", text(draft, R.id.assetstocktake_jjt_no));
        assertTrue(shows(rowWith(draft.list, "FA-0001"), "Baik"));
        assertTrue(shows(rowWith(draft.list, "FA-0004"), "Rusak ringan"));
        rowWith(draft.list, "FA-0004").performClick();
        // The form hands the saved item to the item screen as JSON in the "item" extra.
        JSONObject saved = new JSONObject(started(draft).getStringExtra("item"));
        // The photo field now holds a server URL made of digits ending in .jpg instead of the
        // bitmap.
        assertTrue(saved.getString("assetstocktaked_foto").matches("https://assets\\.example/foto/\\d+\\.jpg"));
        try (InputStream photo = new URL(saved.getString("assetstocktaked_foto")).openStream()) {
            assertEquals(0xFF, photo.read());
            assertEquals(0xD8, photo.read()); // a JPEG
        }

        // Posting closes the form with the same saved dialog, and the list then shows Waiting
        // Approval.
        tap(draft, R.id.btn_posting);
        saved(draft);
        waitUntil("the posted status", () -> shows(rowWith(list.list, no[0]), "Status : Waiting Approval"));
        // The header id from the saved item is used to turn the posted stock take down, keeping
        // the approver's inbox small.
        turnDown("ApprovalStocktake", "assetstocktake", saved.getString("assetstocktaked_hid"));
    }

    @Test
    public void theFormsRefuseWhatIsMissingAndAnAssetOfAnotherJjtCanBeDeclined() throws Exception {
        ListStockTakeActivity list = listFrom(dashboard("10001", "pass1"));
        tap(list, R.id.btn_add);
        InputStockTakeActivity input = next(list, InputStockTakeActivity.class);
        tap(input, R.id.btn_add_item);
        // Adding an item before a JJT is chosen is refused.
        refused("JJT belum di pilih!");
        tap(input, R.id.btn_save);
        // Saving a form with no items is refused.
        refused("Asset belum diinput!");

        choose(input.findViewById(R.id.assetstocktake_jjt_no), "JOB", "JOB000001-01");
        tap(input, R.id.btn_add_item);
        AddItemStockTakeActivity item = start(AddItemStockTakeActivity.class, started(input));
        scan(item, "FA-0005");
        // Declining the other JJT's asset leaves the code empty.
        press(alert("the JJT question"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", text(item, R.id.assetstocktaked_code));
        tap(item, R.id.btn_save);
        // With no photo the item cannot be saved.
        refused("Photo belum diinput!");
        assertFalse(item.isFinishing());
        // The form started no screen after the item screen, whose intent started already took.
        assertNull(nextScreen(input));
    }

    @Test
    public void anotherJjtOffersItsOwnAssets() throws Exception {
        // Same checks as for other forms, signed in as 10002.
        ListStockTakeActivity list = listFrom(dashboard("10002", "pass1"));
        tap(list, R.id.btn_add);
        InputStockTakeActivity input = next(list, InputStockTakeActivity.class);
        offersTheAssetsOfTheJjtPicked(input, input.findViewById(R.id.assetstocktake_jjt_no),
                input.findViewById(R.id.assetstocktake_jjt_namajjt));
    }

    @Test
    public void theApproverRejectsWithANoteOrApproves() throws Exception {
        // Two documents are posted directly, one to be rejected and one approved; "no" is the
        // number each row shows.
        String rejected = postStockTake().getString("no"), approved = postStockTake().getString("no");
        NotifActivity inbox = inbox();
        waitUntil("both in the inbox", () -> rowWith(inbox.list_stocktake, approved) != null
                && rowWith(inbox.list_stocktake, rejected) != null);

        InputStockTakeActivity form = open(inbox, rejected);
        tap(form, R.id.btn_reject);
        // A rejection needs a note, and the form stays open until one is given.
        refused("Keterangan wajib diisi!");
        assertFalse(form.isFinishing());
        type(form, R.id.assetstocktake_log_ket, "Photo unclear");
        tap(form, R.id.btn_reject);
        saved(form);
        waitUntil("the rejected one to leave", () -> rowWith(inbox.list_stocktake, rejected) == null);

        form = open(inbox, approved);
        tap(form, R.id.btn_approved);
        saved(form);
        waitUntil("the approved one to leave", () -> rowWith(inbox.list_stocktake, approved) == null);

        // The requester sees the rejection and its note, and may edit it again; the approved one is closed.
        ListStockTakeActivity list = listFrom(dashboard("10001", "pass1"));
        waitUntil("the statuses", () -> shows(rowWith(list.list, rejected), "Status : Rejected")
                && shows(rowWith(list.list, approved), "Status : Approved"));
        rowWith(list.list, approved).performClick();
        // An approved document cannot be opened for editing.
        refused("Data tidak bisa diubah!");
        rowWith(list.list, rejected).performClick();
        InputStockTakeActivity again = next(list, InputStockTakeActivity.class);
        // The rejection note shows in the form's status log.
        waitUntil("the note", () -> rowWith(again.list_status, "Keterngan: Photo unclear") != null);
        // The rejected document can be posted again.
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_posting).getVisibility());
    }

    @Test
    public void theInboxListsWhatWaitsOpensEachFormAndShrinksAfterAnApproval() throws Exception {
        MainActivity main = dashboard("20001", "pass2");
        TextView badge = badge(main);
        // The server's own count before posting, as the baseline for the badge.
        int before = soap("GetNeedApproval", "nik", "20001").getInt("total_need_acc");
        ((View) badge.getParent()).performClick();
        NotifActivity inbox = next(main, NotifActivity.class);
        waitUntil("the inbox", () -> !inbox.refresh.isRefreshing());

        JSONObject transferPosted = postTransfer(), maintenancePosted = postMaintenance();
        String transfer = transferPosted.getString("no"), maintenance = maintenancePosted.getString("no");
        String stockTake = postStockTake().getString("no");
        // Pulling the inbox and then the dashboard reloads both after the three new documents.
        pullToRefresh(inbox);
        waitUntil("all three", () -> rowWith(inbox.list_perpindahan, transfer) != null
                && rowWith(inbox.list_maintenace, maintenance) != null && rowWith(inbox.list_stocktake, stockTake) != null);
        pullToRefresh(main);
        // The badge must reach the baseline plus three or more, since other documents may wait
        // too; with 4 waiting before, it must show at least 7.
        waitUntil("the badge to count them", () -> count(badge) >= before + 3);
        int waiting = count(badge);

        InputPerpindahanActivity transferForm = openFrom(inbox, inbox.list_perpindahan, transfer, InputPerpindahanActivity.class);
        waitUntil("the transfer", () -> text(transferForm, R.id.assetpindah_no).equals(transfer));
        inApprovalMode(transferForm);
        InputMaintenanceActivity maintenanceForm = openFrom(inbox, inbox.list_maintenace, maintenance, InputMaintenanceActivity.class);
        assertEquals(maintenance, text(maintenanceForm, R.id.assetmain_no));
        inApprovalMode(maintenanceForm);
        InputStockTakeActivity form = open(inbox, stockTake);
        // Each of the three kinds opens in approval mode.
        inApprovalMode(form);

        tap(form, R.id.btn_approved);
        saved(form);
        // Approving the stock take removes its row and lowers the badge below the count after
        // posting.
        waitUntil("the inbox and the badge to shrink", () -> rowWith(inbox.list_stocktake, stockTake) == null
                && count(badge) < waiting);
        // The transfer and the maintenance request still wait.
        assertNotNull(rowWith(inbox.list_perpindahan, transfer));
        assertNotNull(rowWith(inbox.list_maintenace, maintenance));
        turnDown("ApprovalPemindahan", "assetpindah", transferPosted.getString("id"));
        turnDown("ApprovalMain", "assetmain", maintenancePosted.getString("id"));
    }

    // ------------------------------------------------------------------ screens

    private static NotifActivity inbox() {
        MainActivity main = dashboard("20001", "pass2");
        ((View) badge(main).getParent()).performClick();
        return next(main, NotifActivity.class);
    }

    private static InputStockTakeActivity open(NotifActivity inbox, String no) {
        InputStockTakeActivity form = openFrom(inbox, inbox.list_stocktake, no, InputStockTakeActivity.class);
        // The opened form must show the tapped document's number.
        assertEquals(no, text(form, R.id.assetstocktake_no));
        // The items load after the form opens, so the approver's buttons are checked only once
        // they are in.
        waitUntil("the items", () -> rowCount(form.list) > 0);
        return form;
    }

    private static <T extends Activity> T openFrom(Activity from, RecyclerView list, String no, Class<T> type) {
        tapRow(list, no);
        T form = next(from, type);
        // The isAppr extra marks a form opened from the inbox for approval.
        assertTrue(form.getIntent().getBooleanExtra("isAppr", false));
        return form;
    }

    private static void inApprovalMode(Activity form) {
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_approved).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_reject).getVisibility());
        // In approval mode only the approve and reject buttons show, not save.
        assertEquals(View.GONE, form.findViewById(R.id.btn_save).getVisibility());
    }

    private static ListStockTakeActivity listFrom(MainActivity main) {
        tap(main, R.id.btn_stock_take);
        ListStockTakeActivity list = next(main, ListStockTakeActivity.class);
        // The list is ready once its refresh spinner stops.
        waitUntil("the list", () -> !list.refresh.isRefreshing());
        return list;
    }

    /** The form's "saved" dialog; OK closes the form. */
    private static void saved(Activity form) {
        AlertDialog done = alert("the saved dialog");
        assertEquals("Data berhasil disimpan!", message(done));
        press(done, AlertDialog.BUTTON_POSITIVE);
        // Pressing OK finishes the form.
        assertTrue(form.isFinishing());
    }

    private static void refused(String why) {
        AlertDialog refusal = alert(why);
        // The refusal's message must equal the awaited text exactly, and OK dismisses it.
        assertEquals(why, message(refusal));
        press(refusal, AlertDialog.BUTTON_POSITIVE);
    }

    private static int count(TextView badge) {
        // A hidden badge counts as zero; a shown one must read as a plain integer or parseInt
        // throws.
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    // ------------------------------------------------------------------ lists

    /** The stock-take numbers a list shows. */
    private static Set<String> numbers(RecyclerView list) {
        Set<String> numbers = new HashSet<>();
        laidOut(list);
        // Only rows bound by laidOut are read, which the 30000-pixel layout makes all of them for
        // short lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.assetstocktake_no)).getText().toString());
        }
        return numbers;
    }

    /** The number of a row not in before that shows the status, or null. */
    private static String newRow(RecyclerView list, Set<String> before, String status) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            String no = ((TextView) list.getChildAt(i).findViewById(R.id.assetstocktake_no)).getText().toString();
            // The first bound row whose number is new and which shows the status wins.
            if (!before.contains(no) && shows(list.getChildAt(i), "Status : " + status)) return no;
        }
        return null;
    }

    // ------------------------------------------------------------------ other devices

    /** Posts a document by 10001 for 20001's approval, as 10001's device would; gives the server's answer. */
    private static JSONObject post(String method, String p, JSONObject header, JSONObject item) throws Exception {
        // Common header fields are named with the prefix: for p = "assetmain" these are
        // assetmain_id, assetmain_created_nik and so on, set over the fields the caller gave.
        header.put(p + "_id", "").put(p + "_created_nik", "10001").put(p + "_updated", "10001")
                .put(p + "_atasan1_nik", "20001").put(p + "_atasan2_nik", "").put(p + "_flag", "2");
        // Header and one detail row travel as the single data_json property.
        return soap(method, "data_json", new JSONObject().put("data_header", header)
                .put("data_detail", new JSONArray().put(item)).toString());
    }

    /** 20001's device turns down what a test leaves waiting, so the approver's count stays small (its badge stops at 99). */
    private static void turnDown(String method, String p, String id) throws Exception {
        // Only the header is sent, with the id and a note; the detail is an empty string.
        soap(method, "data_json", new JSONObject().put("data_detail", "").put("data_header", new JSONObject().put(p + "_id", id)
                .put(p + "_flag", "5").put(p + "_log_ket", "Not needed").put(p + "log_h_nik", "20001")).toString());
    }

    private static JSONObject postStockTake() throws Exception {
        // Each of these posts one FA-0002 item; the answer's "no" and "id" are read by the tests.
        return post("SimpanStocktake", "assetstocktake", new JSONObject().put("assetstocktake_jjt_no", "JOB000001-01"),
                new JSONObject().put("assetstocktaked_id", "").put("assetstocktaked_code", "FA-0002")
                        .put("assetstocktaked_nama", "Welding Machine").put("assetstocktaked_kondisi_id", "1")
                        .put("assetstocktaked_foto", ""));
    }

    private static JSONObject postTransfer() throws Exception {
        // A transfer header also carries its reason, destination and warehouse ids.
        return post("SimpanPemindahan", "assetpindah", new JSONObject().put("assetpindah_jjtno", "JOB000001-01")
                        .put("assetpindah_reason_id", "3").put("assetpindah_ke_id", "1").put("assetpindah_gudang_id", "GD01"),
                new JSONObject().put("assetpindahd_id", "").put("assetpindahd_code", "FA-0002")
                        .put("assetpindahd_nama", "Welding Machine").put("assetpindahd_kondisi_id", "1")
                        .put("assetpindahd_foto", ""));
    }

    private static JSONObject postMaintenance() throws Exception {
        // A maintenance item carries the fault as assetmaind_rusak instead of a condition and
        // photo.
        return post("SimpanMain", "assetmain", new JSONObject().put("assetmain_jjt_no", "JOB000001-01"),
                new JSONObject().put("assetmaind_id", "").put("assetmaind_code", "FA-0002")
                        .put("assetmaind_nama", "Welding Machine").put("assetmaind_rusak", "Does not start"));
    }
}

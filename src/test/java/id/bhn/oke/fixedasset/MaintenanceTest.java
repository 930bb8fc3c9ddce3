/*
 * Robolectric tests of the maintenance flow across three roles, signing in as 10001 the requester,
 * 20001 the approver and 30001 the technician. The tests tap through the screens. Where an
 * activity starts another for a result, the test starts the child by hand from the recorded intent
 * and feeds its result back, because Robolectric only records a started intent and does not run
 * the activity. soap calls build requests and read the stored header and items back, so each test
 * checks both what the screens show and what the server kept.
 */
package id.bhn.oke.fixedasset;

import static id.bhn.oke.fixedasset.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.bhn.oke.fixedasset.adapter.ItemMaintenanceAdapter;
import id.bhn.oke.fixedasset.adapter.ListMaintenanceAdapter;
import id.bhn.oke.fixedasset.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Maintenance: a requester saves and posts a request, the approver approves or rejects it, a technician repairs it. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    @After
    public void tearDown() {
        dismissDialogs();
    }

    @Test
    public void requesterSavesADraftWithTwoItemsThenPostsIt() throws Exception {
        // The numbers already in the list are kept so that the draft saved below can be told apart
        // from the older rows.
        ListMaintenanceActivity list = maintenanceList("10001", "pass1");
        Set<String> before = new HashSet<>();
        for (int i = 0; i < rows(list.list).getItemCount(); i++) before.add(no(rows(list.list).getItem(i)));
        tap(list, R.id.btn_add);
        InputMaintenanceActivity input = next(list, InputMaintenanceActivity.class);
        pickJjt(input);

        tap(input, R.id.btn_add_item);
        AddItemMaintenanceActivity first = itemScreen(input);
        tap(first, R.id.btn_popup);
        Intent popupIntent = nextScreen(first);
        // The popup is started by hand from the intent the item screen recorded, and handBack then
        // returns its pick to the item screen.
        PopUpAssetActivity popup = start(PopUpAssetActivity.class, popupIntent);
        tapRow(popup.list, "FA-0001");
        handBack(first, popupIntent, popup);
        assertEquals("FA-0001", text(first, R.id.assetmaind_code));
        type(first, R.id.assetmaind_rusak, "Screen cracked");
        saveItem(input, first);

        tap(input, R.id.btn_add_item);
        AddItemMaintenanceActivity second = itemScreen(input);
        scan(second, "FA-0002");
        assertEquals("FA-0002", text(second, R.id.assetmaind_code));
        type(second, R.id.assetmaind_rusak, "Battery dead");
        saveItem(input, second);
        assertEquals(2, items(input).getItemCount());

        // A save with the connection off comes first; the online save after it must still succeed
        // and show the success dialog.
        offline(input, () -> tap(input, R.id.btn_save));
        tap(input, R.id.btn_save);
        ok(alert("the save"));
        // The list reloads after the save, so the test polls until a row with a number not seen
        // before appears.
        waitUntil("the new draft in the list", () -> newRow(list, before) != null);
        JSONObject draft = newRow(list, before);
        View row = rowView(list.list, draft);
        // A new draft shows today's date in the row format and the status Draft.
        assertEquals("Date : " + Util.DATE_FORMAT_WA.format(new Date()), ((TextView) row.findViewById(R.id.assetmain_tgl)).getText().toString());
        assertEquals("Status : Draft", ((TextView) row.findViewById(R.id.assetmain_status)).getText().toString());

        assertTrue(row.performClick());
        InputMaintenanceActivity reopened = next(list, InputMaintenanceActivity.class);
        waitUntil("the saved items", () -> items(reopened).getItemCount() == 2);
        assertEquals("Screen cracked", items(reopened).getItem(0).optString("assetmaind_rusak"));
        tap(reopened, R.id.btn_posting);
        ok(alert("the posting"));
        // Posting sends the request for approval, and the header read back from the server names
        // 20001 as the first approver.
        waitUntil("the posted status", () -> "Waiting Approval".equals(status(list, no(draft))));
        assertEquals("20001", header(draft.optString("assetmain_id")).optString("assetmain_atasan1_nik"));
    }

    @Test
    public void anotherJjtOffersItsOwnAssets() throws Exception {
        ListMaintenanceActivity list = maintenanceList("10002", "pass1");
        tap(list, R.id.btn_add);
        InputMaintenanceActivity input = next(list, InputMaintenanceActivity.class);
        // User 10002 picks a JJT too, and the assets offered must follow the JJT picked.
        offersTheAssetsOfTheJjtPicked(input, input.assetmain_jjt_no, input.assetmain_jjt_namajjt);
    }

    @Test
    public void approverApprovesOneRequestAndRejectsAnotherWithANote() throws Exception {
        // Two requests are posted from outside the app so that one can be approved and the other
        // rejected independently.
        JSONObject toApprove = post(), toReject = post();
        MainActivity main = dashboard("20001", "pass2");
        TextView[] badge = new TextView[1];
        // The badge view belongs to the options menu, which exists only once the menu has been
        // built, so the test waits for it and keeps it in a one-element array that the lambda can
        // assign.
        waitUntil("the menu", () -> (badge[0] = main.findViewById(R.id.cart_badge)) != null);
        ((View) badge[0].getParent()).performClick();
        NotifActivity notif = next(main, NotifActivity.class);

        InputMaintenanceActivity approve = openFromInbox(notif, toApprove);
        // Opened from the inbox, the request offers approve and hides save.
        assertEquals(View.VISIBLE, approve.findViewById(R.id.btn_approved).getVisibility());
        assertEquals(View.GONE, approve.findViewById(R.id.btn_save).getVisibility());
        tap(approve, R.id.btn_approved);
        ok(alert("the approval"));
        assertEquals("Approved", header(toApprove.getString("id")).getString("assetmain_status"));
        // An approved request leaves the inbox once its list reloads.
        waitUntil("the approved request to leave the inbox", () -> find(rows(notif.list_maintenace), no(toApprove)) == null);

        InputMaintenanceActivity reject = openFromInbox(notif, toReject);
        tap(reject, R.id.btn_reject);
        // Rejecting without a note is refused with a dialog and leaves the status unchanged, as
        // the next check on the server shows.
        AlertDialog refusal = alert("the missing note");
        assertEquals("Keterangan wajib diisi!", message(refusal));
        press(refusal, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Waiting Approval", header(toReject.getString("id")).getString("assetmain_status"));
        type(reject, R.id.assetmain_log_ket, "Wrong asset");
        tap(reject, R.id.btn_reject);
        ok(alert("the rejection"));
        assertEquals("Rejected", header(toReject.getString("id")).getString("assetmain_status"));

        // Back as the requester, a rejected request can be edited and posted again, so save and
        // posting are visible.
        ListMaintenanceActivity list = maintenanceList("10001", "pass1");
        waitUntil("the rejected request", () -> "Rejected".equals(status(list, no(toReject))));
        assertTrue(rowView(list.list, find(rows(list.list), toReject.getString("no"))).performClick());
        InputMaintenanceActivity editable = next(list, InputMaintenanceActivity.class);
        assertEquals("Rejected", text(editable, R.id.assetmain_status));
        assertEquals(View.VISIBLE, editable.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.VISIBLE, editable.findViewById(R.id.btn_posting).getVisibility());
    }

    @Test
    public void technicianStartsThenFinishesTheRepairOfAnApprovedRequest() throws Exception {
        JSONObject doc = post();
        // An ApprovalMain call sent as 20001 puts the request in the state that the technician's
        // list shows, without going through the inbox screens.
        soap("ApprovalMain", "data_json", new JSONObject().put("data_detail", "").put("data_header", new JSONObject()
                .put("assetmain_id", doc.getString("id")).put("assetmain_flag", "4").put("assetmainlog_h_nik", "20001")).toString());
        ListMaintenanceActivity list = maintenanceList("30001", "pass3");
        // The technician cannot create requests, so the add button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.btn_add).getVisibility());

        AddItemMaintenanceActivity item = openItem(list, doc);
        assertEquals(View.VISIBLE, item.findViewById(R.id.btn_start_repair).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btn_done_repair).getVisibility());
        // choose picks by position among the data rows after any headers; the second entry of the
        // gd picker must fill its id field with GD02.
        choose(item, R.id.assetmaind_locfix_name, 0);
        choose(item, R.id.assetmaind_gd_name, 1);
        choose(item, R.id.assetmaind_resultfix_name, 0);
        assertEquals("GD02", text(item, R.id.assetmaind_gd_id));
        type(item, R.id.assetmaind_resultfix_desc, "Replaced the screen");
        tap(item, R.id.btn_start_repair);
        ok(alert("the start"));
        // Starting answers RESULT_OK, and the server item then holds a start date, 30001 as the
        // one who started it, and GD02.
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        JSONObject started = items(doc).getJSONObject(0);
        assertNotEquals("", started.getString("assetmaind_start_date"));
        assertEquals("30001", started.getString("assetmaind_start_by"));
        assertEquals("GD02", started.getString("assetmaind_gd_id"));

        AddItemMaintenanceActivity again = openItem(list, doc);
        assertEquals("Replaced the screen", text(again, R.id.assetmaind_resultfix_desc));
        assertEquals(View.GONE, again.findViewById(R.id.btn_start_repair).getVisibility());
        // Once the repair is started, only the finish button is offered and the saved description
        // is shown again.
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_done_repair).getVisibility());
        tap(again, R.id.btn_done_repair);
        ok(alert("the finish"));
        assertEquals("Done", items(doc).getJSONObject(0).getString("assetmaind_status"));

        AddItemMaintenanceActivity done = openItem(list, doc);
        assertEquals("Done", text(done, R.id.assetmaind_status));
        assertEquals(View.GONE, done.findViewById(R.id.btn_start_repair).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.btn_done_repair).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.btn_reset).getVisibility());
        // A finished item is read-only: no repair buttons, no reset, and the description has no
        // key listener, so it takes no typing.
        assertNull(((EditText) done.findViewById(R.id.assetmaind_resultfix_desc)).getKeyListener());
    }

    @Test
    public void requesterScreensRefuseAnEmptyRequestAndAnAssetOfAnotherJjt() {
        ListMaintenanceActivity list = maintenanceList("10001", "pass1");
        tap(list, R.id.btn_add);
        InputMaintenanceActivity input = next(list, InputMaintenanceActivity.class);
        tap(input, R.id.btn_add_item);
        // An item cannot be added before a JJT is chosen, and a request with no item cannot be
        // saved.
        assertEquals("JJT belum di pilih!", message(alert("the missing JJT")));
        dismissDialogs();
        pickJjt(input);
        tap(input, R.id.btn_save);
        assertEquals("Asset belum diinput!", message(alert("the empty request")));
        dismissDialogs();

        tap(input, R.id.btn_add_item);
        AddItemMaintenanceActivity item = itemScreen(input);
        scan(item, "FA-0004");
        // FA-0004 belongs to another JJT, so the scan is refused and the code field stays empty.
        assertEquals("Maaf asset ini bukan asset JJT yang dipilih.", message(alert("the other JJT's asset")));
        assertEquals("", text(item, R.id.assetmaind_code));
    }

    // ------------------------------------------------------------ screens

    private static ListMaintenanceActivity maintenanceList(String nik, String password) {
        // Signs in, opens the maintenance list from the dashboard and waits until its first load
        // has stopped refreshing.
        MainActivity main = dashboard(nik, password);
        tap(main, R.id.btn_maintenance);
        ListMaintenanceActivity list = next(main, ListMaintenanceActivity.class);
        waitUntil("the maintenance list", () -> !list.refresh.isRefreshing());
        return list;
    }

    /** Types the start of the JJT and takes the first suggestion, as a tap on the dropdown does. */
    private static void pickJjt(InputMaintenanceActivity input) {
        // Setting the text triggers the autocomplete lookup. The listener is then called for
        // position 0 with null views, so it has to take the choice from its adapter and not from
        // the view.
        input.assetmain_jjt_no.setText("JOB000001");
        waitUntil("the JJT suggestions", () -> input.assetmain_jjt_no.getAdapter().getCount() > 0);
        input.assetmain_jjt_no.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("JOB000001-01", input.assetmain_jjt_no.getText().toString());
        assertEquals("Site Alpha", input.assetmain_jjt_namajjt.getText().toString());
    }

    /** The intent that started the last item screen, to hand its result back with. */
    private static Intent itemIntent;

    private static AddItemMaintenanceActivity itemScreen(Activity from) {
        // The intent is kept in a static field because saveItem needs that same intent to hand the
        // result back; it holds only the last item screen started.
        itemIntent = started(from);
        return start(AddItemMaintenanceActivity.class, itemIntent);
    }

    /** The item screen's save hands the item back to the request screen that started it. */
    private static void saveItem(InputMaintenanceActivity input, AddItemMaintenanceActivity item) {
        tap(item, R.id.btn_save);
        // Save must set RESULT_OK, and the result intent is then delivered to the request screen
        // as if the system had returned it.
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        shadowOf(input).receiveResult(itemIntent, Activity.RESULT_OK, shadowOf(item).getResultIntent());
    }

    private static InputMaintenanceActivity openFromInbox(NotifActivity notif, JSONObject doc) throws Exception {
        String no = doc.getString("no");
        // The inbox loads asynchronously, so the row is awaited before it is clicked; isAppr marks
        // the approver's view of the request.
        waitUntil("the request in the inbox", () -> find(rows(notif.list_maintenace), no) != null);
        assertTrue(rowView(notif.list_maintenace, find(rows(notif.list_maintenace), no)).performClick());
        InputMaintenanceActivity input = next(notif, InputMaintenanceActivity.class);
        assertTrue(input.getIntent().getBooleanExtra("isAppr", false));
        waitUntil("the items", () -> items(input).getItemCount() == 1);
        return input;
    }

    /** From the technician's list: the request, then its first item. */
    private static AddItemMaintenanceActivity openItem(ListMaintenanceActivity list, JSONObject doc) throws Exception {
        String no = doc.getString("no");
        waitUntil("the approved request", () -> find(rows(list.list), no) != null);
        assertTrue(rowView(list.list, find(rows(list.list), no)).performClick());
        InputMaintenanceActivity input = next(list, InputMaintenanceActivity.class);
        // The add-item button is hidden for the technician, and a click on the first item starts
        // the item screen for a result.
        assertEquals(View.GONE, input.findViewById(R.id.btn_add_item).getVisibility());
        waitUntil("the items", () -> items(input).getItemCount() == 1);
        assertTrue(rowView(input.list, items(input).getItem(0)).performClick());
        return itemScreen(input);
    }

    /** Taps a picker field: the master list comes from the server, then a DialogPlus list opens. */
    private static void choose(Activity activity, int field, int position) {
        tap(activity, field);
        ListView[] picker = new ListView[1];
        waitUntil("the picker", () -> (picker[0] = pickerList(activity)) != null);
        // The header count is added so that position 0 means the first master row.
        int at = picker[0].getHeaderViewsCount() + position;
        picker[0].performItemClick(null, at, picker[0].getItemIdAtPosition(at));
        JSONObject chosen = (JSONObject) picker[0].getItemAtPosition(at);
        // Idling the main looper runs the work the click posted before the field's text is
        // compared with the chosen row's deskripsi.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen.optString("deskripsi"), text(activity, field));
        // The picker must close after a choice, so that the next choose call cannot find the old
        // list.
        waitUntil("the picker to close", () -> pickerList(activity) == null);
    }

    private static ListView pickerList(Activity activity) {
        return findList(activity.getWindow().getDecorView());
    }

    private static ListView findList(View view) {
        // Only a shown ListView counts, so a hidden list elsewhere in the window is passed over;
        // the search is depth first and answers the first match.
        if (view instanceof ListView && view.isShown()) return (ListView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void ok(AlertDialog dialog) {
        // Each success dialog these tests accept, after save, posting, approval, rejection and the
        // repair steps, must carry this message before OK is pressed.
        assertEquals("Data berhasil disimpan!", message(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    // ------------------------------------------------------------ lists

    private static ListMaintenanceAdapter rows(RecyclerView list) {
        // The casts assume that the list screens use these adapter classes; any other adapter
        // makes them throw ClassCastException.
        return (ListMaintenanceAdapter) list.getAdapter();
    }

    private static ItemMaintenanceAdapter items(InputMaintenanceActivity input) {
        return (ItemMaintenanceAdapter) input.list.getAdapter();
    }

    /** The number of a list row, or of a document as the server's save answered it. */
    private static String no(JSONObject row) {
        // List rows carry assetmain_no, while the answer of a SimpanMain save carries no; the
        // fallback lets both be compared.
        return row.optString("assetmain_no", row.optString("no"));
    }

    private static JSONObject find(ListMaintenanceAdapter rows, String no) {
        // Answers null when no row has that number, which the waits treat as not there yet.
        for (int i = 0; i < rows.getItemCount(); i++) if (no.equals(no(rows.getItem(i)))) return rows.getItem(i);
        return null;
    }

    private static JSONObject newRow(ListMaintenanceActivity list, Set<String> before) {
        // While the list is refreshing, its rows may be stale, so the search answers null and the
        // wait tries again.
        if (list.refresh.isRefreshing()) return null;
        for (int i = 0; i < rows(list.list).getItemCount(); i++) {
            if (!before.contains(no(rows(list.list).getItem(i)))) return rows(list.list).getItem(i);
        }
        return null;
    }

    private static String status(ListMaintenanceActivity list, String no) {
        // Answers null both during a refresh and when the number is absent, so a wait on the
        // status never matches a stale row.
        JSONObject row = list.refresh.isRefreshing() ? null : find(rows(list.list), no);
        return row == null ? null : row.optString("assetmain_status");
    }

    /** Lays the list out and returns the row that shows model. */
    private static View rowView(RecyclerView list, JSONObject model) {
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object at = list.getAdapter() instanceof ListMaintenanceAdapter ? rows(list).getItem(i)
                    : ((ItemMaintenanceAdapter) list.getAdapter()).getItem(i);
            // Rows are matched by identity, so model must be the very object the adapter holds, as
            // find and getItem answer it.
            if (at == model) position = i;
        }
        assertTrue(position >= 0);
        // Scrolling brings the row into the laid-out range before it is fetched.
        list.scrollToPosition(position);
        return rowAt(list, position);
    }

    // ------------------------------------------------------------ server

    /** A request by 10001 for FA-0001, posted for approval to 20001 from another device; answers its id and no. */
    private static JSONObject post() throws Exception {
        // The ids are left empty, and the id and no in the answer are what the tests then look the
        // request up by.
        JSONObject header = new JSONObject().put("assetmain_id", "").put("assetmain_created_nik", "10001")
                .put("assetmain_atasan1_nik", "20001").put("assetmain_atasan2_nik", "").put("assetmain_status", "Waiting Approval")
                .put("assetmain_tgl", Util.DATE_FORMAT_YYYYMMDD.format(new Date()))
                .put("assetmain_jjt_no", "JOB000001-01").put("assetmain_flag", "2");
        JSONObject item = new JSONObject().put("assetmaind_id", "").put("assetmaind_code", "FA-0001")
                .put("assetmaind_nama", "Laptop").put("assetmaind_rusak", "Keyboard").put("assetmaind_status", "Waiting Repair");
        return soap("SimpanMain", "data_json", new JSONObject().put("data_header", header)
                .put("data_detail", new JSONArray().put(item)).toString());
    }

    private static JSONObject header(String id) {
        try {
            // Checked exceptions are rethrown as AssertionError so that header can be called
            // inside lambdas and assertions that declare none.
            return soap("GetListMainHeaderByID", "filterid", id).getJSONObject("data_header");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONArray items(JSONObject doc) throws Exception {
        // Reads the items straight from the server by the request's id, whatever any screen shows.
        return soap("GetListMainHeaderByID", "filterid", doc.getString("id")).getJSONArray("data_detail");
    }
}

/*
 * Helpers for Robolectric tests that drive the fixed-asset app's activities the way a user would:
 * start screens, type and tap, choose from autocompletes, pickers and dialogs, and hand results
 * back between activities. The server answers on background threads, so most helpers wait through
 * waitUntil, which idles the main looper so that their posted callbacks run, then polls a
 * condition. Other helpers act as a second device by calling the server over SOAP, build scanner
 * results and camera pictures, and send connections to a closed port to imitate a lost network.
 * The latest-dialog records are static, so dismissDialogs has to run between tests.
 */
package id.bhn.oke.fixedasset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a user does, against the stand-in server. */
final class Screens {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Screens() {
    }

    /** Runs the main looper until the condition holds; the server answers on io threads. */
    static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 20 seconds from the first call; after it, the assertion names what was
        // awaited.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling comes before each check so that callbacks posted by the network threads have
            // run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            try {
                // A 20 ms pause between polls gives the background threads time to finish without
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of letting the wait go on.
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and its onCreate work has begun when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen that from started, or null; permission requests (no component) are passed over. */
    static Intent nextScreen(Activity from) {
        // Each getNextStartedActivity call removes one intent from the queue, so an intent this
        // skips cannot be read again.
        Intent started = shadowOf(from).getNextStartedActivity();
        while (started != null && started.getComponent() == null) started = shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Waits for the activity that from started, checks its class and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // started waits up to the 20-second deadline for an intent that has a component.
        Intent request = started(from);
        // Comparing class names as strings makes a wrong screen fail with both names in the
        // message.
        assertEquals(type.getName(), request.getComponent().getClassName());
        // The captured intent itself starts the new activity, so its extras reach that screen.
        return start(type, request);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener is attached, so a dead button fails
        // here instead of silently doing nothing.
        assertTrue(view.performClick());
    }

    /**
     * Returns as soon as the button is clicked; the sign-in answer is awaited later, by next in
     * dashboard.
     */
    static LoginActivity signIn(String nik, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        type(login, R.id.userId, nik);
        type(login, R.id.Password, password);
        click(login, R.id.btn_sign_in);
        return login;
    }

    /** Signs in through LoginActivity and opens the dashboard it starts. */
    static MainActivity dashboard(String nik, String password) {
        MainActivity main = next(signIn(nik, password), MainActivity.class);
        // The end of the refresh spinner is taken as the point where the dashboard's data has
        // arrived.
        waitUntil("the dashboard to load", () -> !main.refresh.isRefreshing());
        return main;
    }

    /** The newest dialog but the progress one, if it shows. */
    static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so without the instanceof test the loading spinner
        // would count as the awaited answer.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    static AlertDialog alert(String what) {
        waitUntil(what, () -> shownAlert() != null);
        // The dialog is looked up again after the wait, because the lambda cannot hand it out.
        return shownAlert();
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        assertTrue(dialog.getButton(which).performClick());
        // Idling runs the listener the press posted, so the effects of the press are visible on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void dismissDialogs() {
        // Clearing both records means shownAlert and latestDialog cannot return a dialog left over
        // from an earlier test.
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Calls the stand-in server as another user's device would: name, value, name, value... */
    static JSONObject soap(String method, String... properties) throws Exception {
        SoapObject request = new SoapObject("https://assets.example/webservices/", method);
        // Properties come in name/value pairs; ("nik", "20001") adds one property, nik = 20001,
        // and an odd count throws at properties[i + 1].
        for (int i = 0; i < properties.length; i += 2) request.addProperty(properties[i], properties[i + 1]);
        // SOAP 1.1 envelope, with the SOAPAction below formed from the namespace plus the method
        // name.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        new HttpTransportSE("https://assets.example/api/getapi_v2.asmx").call("https://assets.example/webservices/" + method, envelope);
        // The response's text is parsed as JSON, so the server must answer each method with a JSON
        // string.
        JSONObject answer = new JSONObject(envelope.getResponse().toString());
        // The whole answer is the failure message, so a refused call shows what the server said.
        assertEquals(answer.toString(), "ok", answer.getString("status"));
        return answer;
    }

    /** A stock take of one asset by 10001, posted for approval to 20001. */
    static void postStockTakeFor20001() throws Exception {
        // The body has the same shape StockTakeTest.post builds: one header object and a
        // one-element detail array, serialized into the single data_json property.
        JSONObject header = new JSONObject().put("assetstocktake_id", "").put("assetstocktake_created_nik", "10001")
                .put("assetstocktake_atasan1_nik", "20001").put("assetstocktake_atasan2_nik", "")
                .put("assetstocktake_jjt_no", "JOB000001-01").put("assetstocktake_flag", "2");
        JSONObject item = new JSONObject().put("assetstocktaked_id", "").put("assetstocktaked_code", "FA-0001")
                .put("assetstocktaked_kondisi_id", "1").put("assetstocktaked_foto", "");
        soap("SimpanStocktake", "data_json", new JSONObject().put("data_header", header)
                .put("data_detail", new org.json.JSONArray().put(item)).toString());
    }

    /** ButterKnife's clicks are let through again one frame after the last one. */
    static void tap(Activity activity, int id) {
        // Advancing the looper clock by 50 ms puts each tap in a later frame than the previous
        // one, so two taps in a row are not swallowed as a double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        click(activity, id);
    }

    static TextView badge(MainActivity main) {
        // One-element array because the lambda can only assign through an effectively final
        // variable; the view appears once the options menu is inflated.
        TextView[] badge = new TextView[1];
        waitUntil("the menu", () -> (badge[0] = main.findViewById(R.id.cart_badge)) != null);
        return badge[0];
    }

    /** Types into an autocomplete and taps the suggestion that reads wanted. */
    static void choose(AutoCompleteTextView field, String typed, String wanted) {
        // Holds the match found inside the lambda; -1 until a row matches.
        int[] position = {-1};
        waitUntil("the suggestion " + wanted, () -> {
            JSONObject row;
            // Adapter rows are read as JSONObject, so this works only with adapters that hold JSON
            // rows.
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                row = (JSONObject) field.getAdapter().getItem(i);
                // A row matches on either its id or its deskripsi, so a number or a name can be
                // wanted.
                if (wanted.equals(row.optString("id")) || wanted.equals(row.optString("deskripsi"))) {
                    position[0] = i;
                    return true;
                }
            }
            field.setText(typed); // the list may still be on its way; typing again filters again
            return false;
        });
        // The listener is called directly with a null parent and view and id 0, so it must rely on
        // the position alone; the position is the row's index in the adapter's current filtered
        // list.
        field.getOnItemClickListener().onItemClick(null, null, position[0], 0);
    }

    /** Taps the row reading wanted in the DialogPlus picker the activity shows (its header is row 0). */
    static void pick(Activity activity, String wanted) {
        ListView[] list = new ListView[1];
        int[] position = {-1};
        // The picker is searched for in the whole decor view, where it is attached instead of
        // being a separate window.
        waitUntil("the picker with " + wanted, () -> find(activity.getWindow().getDecorView(), wanted, list, position));
        // The position counts header rows, as getItemAtPosition does, so it is the same number
        // performItemClick expects.
        list[0].performItemClick(null, position[0], 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree; the first ListView with a matching row wins, and its
     * list and index are written into the one-element arrays.
     */
    static boolean find(View view, String wanted, ListView[] list, int[] position) {
        if (view instanceof ListView) {
            AdapterView<?> lv = (ListView) view;
            for (int i = 0; i < lv.getCount(); i++) {
                Object row = lv.getItemAtPosition(i);
                // Header rows are not JSONObject, so only data rows can match, by their deskripsi.
                if (row instanceof JSONObject && wanted.equals(((JSONObject) row).optString("deskripsi"))) {
                    list[0] = (ListView) view;
                    position[0] = i;
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), wanted, list, position)) return true;
            }
        }
        return false;
    }

    /** The camera app hands back a small picture. */
    static void takePhoto(Activity item) {
        tap(item, R.id.btn_photo);
        Intent camera = shadowOf(item).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(item).getNextStartedActivity();
        // The picture goes back as the "data" extra, the small-bitmap form a camera app returns
        // when no output URI is given.
        shadowOf(item).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap picture() {
        // A 40×30 plain green bitmap is enough for the screen to accept a photo.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        return bitmap;
    }

    static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        // Waits for the first started intent that has a component, consuming the intents before
        // it.
        waitUntil("the next screen", () -> (started[0] = nextScreen(from)) != null);
        return started[0];
    }

    /** Hands the result of a screen that finished back to the one that started it. */
    static void handBack(Activity caller, Intent request, Activity callee) {
        // The result is read only from a screen that has called finish, so a result that is still
        // unset cannot be handed back.
        assertTrue(callee.isFinishing());
        // receiveResult calls the caller's onActivityResult with the callee's result code and
        // intent, as the framework would after the finish.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Idling first applies adapter updates that the network callbacks posted.
        shadowOf(Looper.getMainLooper()).idle();
        list.requestLayout();
        // An exact 1080×30000 measure binds far more rows than a phone screen would, so rows
        // further down can be found among the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    static int rowCount(RecyclerView list) {
        // Counts the adapter's items, whether or not they are bound to views.
        return laidOut(list).getAdapter().getItemCount();
    }

    static View rowAt(RecyclerView list, int position) {
        // Only rows bound by the layout above have a view holder here.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static View rowWith(RecyclerView list, String wanted) {
        laidOut(list);
        // Only the bound child views are searched, so rowWith sees just the rows this layout
        // bound.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), wanted)) return list.getChildAt(i);
        }
        return null;
    }

    static boolean shows(View view, String wanted) {
        // Only the whole text counts: "Status : Draft" does not match a view reading "Status :
        // Draft 2".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(wanted)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), wanted)) return true;
            }
        }
        return false;
    }

    static void tapRow(RecyclerView list, String wanted) {
        waitUntil("the row " + wanted, () -> rowWith(list, wanted) != null);
        // The row is looked up again because the lambda cannot return it and the rows may have
        // been rebound since.
        assertTrue(rowWith(list, wanted).performClick());
    }

    /** The size of the picture the server serves at url. */
    static int fetch(String url) throws Exception {
        // An empty URL is refused here, before URL construction would fail with a less telling
        // error.
        assertNotEquals("", url);
        try (InputStream in = new URL(url).openStream()) {
            // Only the byte count is kept, to show the server serves the picture.
            return in.readAllBytes().length;
        }
    }

    /** What a pull on the list does: SwipeRefreshLayout hands the gesture to its listener. */
    static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // The private mListener is read because no public method fires a refresh without a touch
        // gesture; if the field has another name, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The screen's scan button: the camera's part is played by decoding a barcode image made here. */
    static void scan(Activity from, String assetNumber) {
        tap(from, R.id.btn_scan);
        Intent request = started(from);
        assertEquals(ScanActivity.class.getName(), request.getComponent().getClassName());
        ScanActivity scanner = start(ScanActivity.class, request);
        // The decoded Result goes straight to handleResult, in place of a frame from the camera.
        scanner.handleResult(barcode(assetNumber));
        waitUntil("the scanned asset", scanner::isFinishing);
        // The scan must end with RESULT_OK before its result is handed back to the screen that
        // asked.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        handBack(from, request, scanner);
    }

    static Result barcode(String text) {
        try {
            // A CODE_128 barcode of 300×80 modules carrying the asset number.
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 300, 80);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Set modules become opaque black and the rest opaque white, the ARGB pixels
                    // RGBLuminanceSource reads.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            RGBLuminanceSource source = new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels);
            // Decoding the drawn image gives a Result with text and format as a real scan would; a
            // failed decode becomes an AssertionError.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new form: Site Alpha's assets are offered for its items, then, once Site Gamma is picked, Gamma's alone. */
    static void offersTheAssetsOfTheJjtPicked(Activity form, AutoCompleteTextView number, AutoCompleteTextView name)
            throws JSONException {
        // Each tap on the add button only starts the item screen; the intent is read for its asset
        // list and the screen itself is never started.
        choose(number, "JOB000001", "JOB000001-01");
        tap(form, R.id.btn_add_item);
        assertTrue(offered(started(form)).contains("FA-0001"));
        choose(name, "Gamma", "Site Gamma");
        tap(form, R.id.btn_add_item);
        // After choosing by name, the list must hold exactly FA-0006, so assets of the first JJT
        // cannot linger.
        assertEquals(List.of("FA-0006"), offered(started(form)));
    }

    /** The asset numbers a form hands its item screen to pick from. */
    private static List<String> offered(Intent toItem) throws JSONException {
        // The listAsset extra is a JSON array as a string; each element's assetm_no is taken in
        // order.
        JSONArray assets = new JSONArray(toItem.getStringExtra("listAsset"));
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < assets.length(); i++) numbers.add(assets.getJSONObject(i).getString("assetm_no"));
        return numbers;
    }

    /**
     * Takes the step with the network gone (every connection goes to a closed port): the screen shows
     * the refused connection, and stays open once the message is closed.
     */
    static void offline(Activity screen, Runnable step) throws IOException {
        ProxySelector direct = ProxySelector.getDefault();
        // Port 0 gets a free port; closing the socket at the end of this try leaves that port
        // closed, so every connection sent to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Every connection that asks the default ProxySelector goes through an HTTP proxy at
            // that closed port.
            ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
        }
        AlertDialog failed;
        try {
            step.run();
            // The alert is awaited inside the try so the proxy is restored in the finally block
            // even when the wait times out.
            failed = alert("the failure");
        } finally {
            ProxySelector.setDefault(direct);
        }
        // The message is the failure text, so a different error shows what the screen reported.
        assertTrue(message(failed), message(failed).contains("refused"));
        press(failed, AlertDialog.BUTTON_POSITIVE);
        assertFalse(screen.isFinishing());
    }
}

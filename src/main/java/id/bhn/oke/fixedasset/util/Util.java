/*
 * Gathers the app's shared helpers: the date formats and photo box, the folder layout under the
 * app's external files directory, string settings kept in one private preferences file, reading a
 * whole file into memory, and AlertDialog shortcuts. The two listener interfaces carry the button
 * choice of the non-cancelable dialogs back to the caller.
 */
package id.bhn.oke.fixedasset.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    // Dates are sent to the server and parsed back in this form.
    public static final SimpleDateFormat DATE_FORMAT_YYYYMMDD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    // The date shown on list rows.
    public static final SimpleDateFormat DATE_FORMAT_WA = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    // The box a photo is scaled into before it is saved.
    public static final int WIDTH = 800;
    public static final int HEIGHT = 800;

    private static final String PREFERENCES = "fixedasset";

    public interface OkListener {
        void onOk();
    }

    public interface ConfirmListener {
        void onDialogCompleted(boolean answer);
    }

    /** The app's folder. */
    public static String PATH(Context context) {
        // getExternalFilesDir can answer null when shared storage is not available, and new
        // File(null, name) then gives the relative path FixedAsset.
        return new File(context.getExternalFilesDir(null), "FixedAsset").getPath();
    }

    /** Where the photos taken for items are kept until they are sent. */
    public static String PATH_IMG(Context context) {
        return PATH(context) + File.separator + "img";
    }

    /**
     * Built from the same base as PATH_IMG, so both folders sit side by side under PATH.
     */
    public static String PATH_TMP(Context context) {
        return PATH(context) + File.separator + "tmp";
    }

    public static void putPreference(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Answers null for a key never stored, which callers can test to know that nothing was
        // saved.
        return preferences.getString(key, null);
    }

    public static byte[] readFile(File file) throws IOException {
        // The buffer is sized from the length at call time. The loop repeats because read may
        // return fewer bytes than asked, and it stops at end of stream, leaving any bytes not read
        // as zero.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return bytes;
    }

    public static void info(Context context, String message) {
        // Neither info nor error passes a listener, so OK only closes the dialog.
        new AlertDialog.Builder(context).setTitle("INFO").setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void error(Context context, String message) {
        new AlertDialog.Builder(context).setTitle("ERROR").setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void okDialog(Context context, String title, String message, final OkListener okListener) {
        // With setCancelable(false), back or a touch outside does not close the dialog, so OK is
        // the way out and it runs onOk.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okListener.onOk();
                    }
                }).show();
    }

    /**
     * The answer is true for Ya and false for Tidak; because the dialog is not cancelable, one of
     * the two reaches the listener unless the dialog is dismissed some other way.
     */
    public static void confirmDialog(Context context, String title, String message, final ConfirmListener confirmListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmListener.onDialogCompleted(true);
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmListener.onDialogCompleted(false);
                    }
                }).show();
    }
}

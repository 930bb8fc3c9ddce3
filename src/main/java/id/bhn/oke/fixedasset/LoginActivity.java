/*
 * Signs a user in against a remote HR endpoint. On success it stores the user's record in
 * preferences and opens MainActivity. onCreate asks for storage, location and camera permissions,
 * and creates the app's working folders once write access to storage is granted. A tap on the
 * sign-in button runs mulai on an IO thread, which fetches and parses the JSON reply. selesai then
 * handles that reply on the main thread and shows the progress dialog while the request runs. The
 * login subscription goes into one CompositeDisposable that onDestroy clears, so a reply that
 * arrives after the screen is gone is never delivered.
 */
package id.bhn.oke.fixedasset;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.bhn.oke.fixedasset.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Holds the login request's subscription so onDestroy can cancel it. clear disposes what it
     * holds but leaves the container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    // EDIT VERSI DISINI
    public static final String versi = "1.4";
    /**
     * These fields are filled by LoginActivity_ViewBinding when ButterKnife.bind runs. mulai reads
     * the text of userId and Password from the IO thread, and selesai reads userId again on the
     * main thread.
     */
    @BindView(R.id.userId)
    EditText userId;
    @BindView(R.id.Password)
    EditText Password;
    @BindView(R.id.registerid)
    TextView registerid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // createFile runs here while write access is not yet granted. onRequestPermissionsResult
        // repeats it after a grant, and a second run changes nothing because createFile only makes
        // folders that are missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            createFile();
        }
        // Shows the build's versi, for example "v 1.4". MainActivity.cekVersi compares the same
        // constant with the server's version.
        registerid.setText("v " + versi);
        // Request code 2 is the one onRequestPermissionsResult checks. The request is made on
        // every creation of this screen.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays. Only the write-storage entry is acted
        // on, and only when it was granted. An empty result array, as in a cancelled request, does
        // nothing.
        switch (requestCode) {
            case 2:
                for (int i = 0; i < grantResults.length; i++) {

                    String permission = permissions[i];
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            createFile();
                        }
                    }
                }
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a login still in flight so its observer does not touch the dialog or start
        // MainActivity after the screen is destroyed.
        disposables.clear();
    }

    @OnClick(R.id.btn_sign_in)
    void btn_sign_in(){
        login();
    }

    /**
     * Makes the PATH folder if needed, then the PATH_IMG and PATH_TMP folders. Both branches do
     * the same for those two. mkdir makes only one level, so PATH is created first in case the
     * others sit inside it.
     */
    private void createFile() {
        File dir = new File(Util.PATH(this));
        if (!dir.exists()) {
            dir.mkdir();
            dir = new File(Util.PATH_IMG(this));
            if (!dir.exists())
                dir.mkdir();

            dir = new File(Util.PATH_TMP(this));
            if (!dir.exists())
                dir.mkdir();
        } else {
            dir = new File(Util.PATH_IMG(this));
            if (!dir.exists())
                dir.mkdir();

            dir = new File(Util.PATH_TMP(this));
            if (!dir.exists())
                dir.mkdir();
        }
    }

    /**
     * Runs the blocking network call from mulai on the IO scheduler and delivers its result to
     * selesai on the main thread. Each tap starts a separate request, and each subscription is
     * kept so onDestroy can cancel it.
     */
    private void login() {
        disposables.add(mulai()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(selesai()));
    }

    /**
     * onStart runs at subscription, before the request, and shows the progress dialog. onComplete
     * and onError both dismiss it. A network or read failure thrown inside mulai reaches onError,
     * which shows the exception's message, or a fixed text when it has none.
     */
    private DisposableObserver<JSONObject> selesai() {
        return new DisposableObserver<JSONObject>() {
            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }

            @Override
            protected void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                info(e.getMessage() == null ? "Login gagal, silakan coba lagi." : e.getMessage());
            }

            @Override
            public void onNext(JSONObject value) {
                try {
                    if (value == null) {
                        info("Login gagal: respons server kosong.");
                        return;
                    }

                    // Success is read from STATUS, then Status, then defaults to false. A
                    // lowercase status of "nok" overrides success, so
                    // {"Status":true,"status":"nok"} shows the access-denied message instead of
                    // signing in.
                    boolean isSuccess = value.optBoolean("STATUS", value.optBoolean("Status", false));
                    String statusLower = value.optString("status", "");
                    // The error text falls back from MESSAGE to Message to a fixed text.
                    // parseLoginJsonSafely puts its failure text in Message, so that text is shown
                    // here.
                    String message = value.optString("MESSAGE", value.optString("Message", "Login gagal: respons server tidak valid"));

                    if (isSuccess && !"nok".equals(statusLower)) {
                        JSONObject data = null;

                        // User data may come as a RESULT array, whose first element is used, as a
                        // RESULT object, or as a Result object. An empty array, or none of these,
                        // leaves data null, so {"STATUS":true,"RESULT":[]} ends in the
                        // user-not-found message.
                        Object resultObj = value.opt("RESULT");
                        if (resultObj instanceof JSONArray) {
                            JSONArray resultArray = (JSONArray) resultObj;
                            if (resultArray.length() > 0) {
                                data = resultArray.getJSONObject(0);
                            }
                        } else if (resultObj instanceof JSONObject) {
                            data = (JSONObject) resultObj;
                        } else {
                            data = value.optJSONObject("Result");
                        }

                        if (data == null) {
                            info("Login gagal: data user tidak ditemukan di respons.");
                            Log.e("LOGIN_DATA_NULL", "Result tidak ditemukan atau empty");
                            return;
                        }

                        // The whole user record is stored as a JSON string under DATA before the
                        // single fields are stored below.
                        Util.putPreference(getApplicationContext(), "DATA", data.toString());

                        // EMPLOYEE_NIK wins whenever that key is present, even if its value is
                        // empty. employee_nik is used only when that key is absent. An empty
                        // result falls back to the typed user id.
                        String nik = data.optString("EMPLOYEE_NIK", data.optString("employee_nik", ""));
                        if (nik.isEmpty()) nik = userId.getText().toString();

                        Util.putPreference(getApplicationContext(), "NIK", nik);
                        Util.putPreference(getApplicationContext(), "USER_ID", userId.getText().toString());
                        // The password is kept nowhere: null removes what an earlier version stored.
                        Util.putPreference(getApplicationContext(), "PASSWORD", null);
                        // LEVEL and GROUP come from the top level of the reply, not from the user
                        // record, and are stored as empty strings when absent.
                        Util.putPreference(getApplicationContext(), "LEVEL", value.optString("asseto_user_lvlcode", ""));
                        Util.putPreference(getApplicationContext(), "GROUP", value.optString("asseto_user_group_id", ""));

                        // All preferences are written before getAsset and runMain, so code that
                        // runs after them sees this login's values. runMain finishes this screen,
                        // so Back does not return to the form.
                        getAsset();
                        runMain();

                    } else if ("nok".equals(statusLower)) {
                        info("Anda tidak dapat mengakses aplikasi!");
                    } else {
                        info(message);
                    }

                } catch (Exception e) {
                    // Any JSON or preference error while handling a successful reply is caught
                    // here and shown instead of crashing. The message may be null, which is why a
                    // fixed text is used then.
                    Log.e("LOGIN_ERROR", "Parse error: " + e.getMessage(), e);
                    info("Login gagal: " + (e.getMessage() != null ? e.getMessage() : "Kesalahan server"));
                }
            }
        };
    }

    private void runMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a cold Observable whose callable runs once per subscription, on the thread chosen in
     * login. It puts the typed id in the path and in a header, puts the password in another
     * header, and returns the parsed reply whatever its status. An HTTP error status makes
     * getInputStream throw, so that failure reaches selesai.onError instead of a JSON reply.
     */
    private Observable<JSONObject> mulai() {

        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String nik = userId.getText().toString();
                URL url = new URL("https://hr-api.example/sfapi/index.cfm?endpoint=/tenant_SF_EO_cekuser/"+nik+"/EXAMPLECORP");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("X-SFAPI-Account", "YOUR_SFAPI_ACCOUNT");
                urlConnection.setRequestProperty("X-SFAPI-UserName", nik);
                urlConnection.setRequestProperty("X-SFAPI-UserPass", Password.getText().toString());
                // InputStreamReader uses the default charset, which is UTF-8 on Android. readLine
                // drops line breaks, which JSON does not need between tokens.
                BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                urlConnection.disconnect();
                JSONObject json = parseLoginJsonSafely(total.toString());

                // Repeats selesai's success check and RESULT lookup only to log whether user data
                // is present. The reply is returned unchanged either way.
                boolean isSuccess = json.optBoolean("STATUS", json.optBoolean("Status", false));
                if (isSuccess) {
                    JSONObject data = null;
                    Object resultObj = json.opt("RESULT");
                    if (resultObj instanceof JSONArray) {
                        JSONArray resultArray = (JSONArray) resultObj;
                        if (resultArray.length() > 0) {
                            data = resultArray.getJSONObject(0);
                        }
                    } else if (resultObj instanceof JSONObject) {
                        data = (JSONObject) resultObj;
                    } else {
                        data = json.optJSONObject("Result");
                    }

                    if (data != null) {
                        Log.e("LOGIN_SKIP_SOAP", "Skipping GetDataUserLevel SOAP call, login data already complete");
                    }
                }

                return json;
            }
        });
    }

    /**
     * Always returns a JSONObject. It first parses the raw text, then tries a copy with numeric
     * session ids quoted, and last builds a fallback whose Status is false and whose Message
     * carries the raw reply, so selesai shows that as the error.
     */
    private JSONObject parseLoginJsonSafely(String rawJson) throws Exception {
        try {
            return new JSONObject(rawJson);
        } catch (Exception firstError) {
            Log.e("LOGIN_PARSE_ATTEMPT1", "Initial parse failed, sanitizing...", firstError);
            try {
                // Quote numeric session ids so the response can be parsed
                String sanitized = rawJson
                        .replaceAll("(\"SessionID\"\\s*:\\s*)(\\d+)", "$1\"$2\"")
                        .replaceAll("(\"SessionId\"\\s*:\\s*)(\\d+)", "$1\"$2\"")
                        .replaceAll("(\"session_id\"\\s*:\\s*)(\\d+)", "$1\"$2\"")
                        .replaceAll("(\"sessionId\"\\s*:\\s*)(\\d+)", "$1\"$2\"");
                // For example, {"SessionID": 987} becomes {"SessionID": "987"}. Each of the four
                // key spellings is replaced separately, and other spellings stay as they were.
                // Only runs of digits are quoted, so a sign or a decimal part stays outside the
                // quotes.
                return new JSONObject(sanitized);
            } catch (Exception secondError) {
                Log.e("LOGIN_PARSE_ATTEMPT2", "Sanitization also failed", secondError);
                // Status false and Message make selesai show the parse failure. _raw_response
                // keeps the body for any later reader of the object.
                JSONObject fallback = new JSONObject();
                fallback.put("Status", false);
                fallback.put("Message", "Server response parsing failed: " + rawJson);
                fallback.put("_raw_response", rawJson);
                return fallback;
            }
        }
    }

}

/*
 * Edits one stock-take entry for an asset and hands it back to the calling screen. The read-only
 * asset fields are filled from an "item" JSON extra, or from an asset chosen in PopUpAssetActivity
 * or ScanActivity. The condition is picked from listKondisi, which comes from an extra or from a
 * SOAP fetch. A camera thumbnail is saved as a scaled JPEG under Filename. btn_save needs that
 * file to exist; it then returns the item JSON, the condition list and the caller's "index". When
 * the "isAppr" extra is true, reset and save are hidden and condition and photo taps are ignored.
 */
package id.bhn.oke.fixedasset;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import id.bhn.oke.fixedasset.adapter.ComboAdapter;
import id.bhn.oke.fixedasset.util.ScalingUtilities;
import id.bhn.oke.fixedasset.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddItemStockTakeActivity extends BaseActivity {
    /**
     * Fields are filled by AddItemStockTakeActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate. They are null before that and after unbind.
     */
    @BindView(R.id.assetstocktaked_code)
    EditText assetstocktaked_code;
    @BindView(R.id.assetstocktaked_nama)
    EditText assetstocktaked_nama;

    @BindView(R.id.assetstocktaked_fa_classcode)
    EditText assetstocktaked_fa_classcode;

    @BindView(R.id.assetstocktaked_fa_subclasscode)
    EditText assetstocktaked_fa_subclasscode;

    /**
     * Holds the chosen condition's "id"; assetstocktaked_kondisi_name holds its "deskripsi" and is
     * also the tap target that opens the picker.
     */
    @BindView(R.id.assetstocktaked_kondisi_id)
    TextView assetstocktaked_kondisi_id;
    @BindView(R.id.assetstocktaked_kondisi_name)
    TextView assetstocktaked_kondisi_name;

    @BindView(R.id.btn_photo)
    ImageView btn_photo;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Holds the subscription of the condition fetch so onDestroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until it is set from the "listKondisi" extra or by a successful fetch. kondisi()
     * treats null as "fetch first", and btn_save passes the list back so the caller can reuse it.
     */
    private org.json.JSONArray listKondisi = null;
    /**
     * Name of the photo file inside Util.PATH_IMG. It comes from the item or is generated on the
     * first photo tap, and it is kept after reset, so later captures reuse the same name.
     */
    private String Filename = null;
    /**
     * The entry being edited, parsed from the "item" extra. It stays null for a new entry until
     * btn_save creates it.
     */
    private JSONObject item = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item_stock_take);
        try {
            // Must run before any field access below, because it assigns every @BindView field and
            // click handler.
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appBar();
        // A null key listener stops keyboard input, so these fields change only through the item,
        // the popup or scan results, or reset.
        assetstocktaked_code.setKeyListener(null);
        assetstocktaked_nama.setKeyListener(null);
        assetstocktaked_fa_classcode.setKeyListener(null);
        assetstocktaked_fa_subclasscode.setKeyListener(null);
        // Only reset and save are hidden here; kondisi() and btn_photo() check the same extra
        // themselves.
        if (getIntent().getBooleanExtra("isAppr", false)) {
            btn_reset.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
        } else {
            btn_reset.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
        }
        try {
            // getString throws when a key is missing, and the catch below then stops the fill at
            // that point. For example, without assetstocktaked_kondisi_id the photo and the
            // condition name are left unset.
            if (getIntent().getStringExtra("item") != null) {
                item = new JSONObject(getIntent().getStringExtra("item"));
                assetstocktaked_code.setText(item.getString("assetstocktaked_code"));
                assetstocktaked_nama.setText(item.getString("assetstocktaked_nama"));
                assetstocktaked_fa_classcode.setText(item.getString("assetstocktaked_fa_classcode"));
                assetstocktaked_fa_subclasscode.setText(item.getString("assetstocktaked_fa_subclasscode"));
                assetstocktaked_kondisi_id.setText(item.getString("assetstocktaked_kondisi_id"));

                // A local Filename wins: its bytes are decoded and the name is reused, so a retake
                // overwrites that file. Without the key, Glide loads whatever assetstocktaked_foto
                // holds.
                if (item.has("Filename") && item.getString("Filename") != null) {
                    Filename = item.getString("Filename");
                    File file = new File(Util.PATH_IMG(this), Filename);
                    byte[] imgByte = Util.readFile(file);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                    // decodeByteArray returns null for bytes that are not an image; the
                    // placeholder image then stays.
                    if (bitmap != null)
                        btn_photo.setImageBitmap(bitmap);
                } else {
                    Glide.with(this).load(item.getString("assetstocktaked_foto")).into(btn_photo);
                }
                assetstocktaked_kondisi_name.setText(item.getString("assetstocktaked_kondisi_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A builder with no detections enabled replaces the process-wide VM policy, so no VM
        // policy checks remain active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // In isAppr mode no list is parsed, which leaves listKondisi null; the picker is
        // unreachable in that mode anyway.
        if (!getIntent().getBooleanExtra("isAppr", false)) {
            try {
                if (getIntent().getStringExtra("listKondisi") != null) {
                    listKondisi = new org.json.JSONArray(getIntent().getStringExtra("listKondisi"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending fetch from reaching the observer, so it cannot touch the
        // progress dialog or views after destroy.
        disposables.clear();
    }

    @OnClick(R.id.assetstocktaked_kondisi_name)
    void kondisi() {
        if (getIntent().getBooleanExtra("isAppr", false))
            return;
        try {
            if (listKondisi != null) {
                ComboAdapter adapter = new ComboAdapter(this, listKondisi, "deskripsi");
                final View titleView = LayoutInflater.from(this).inflate(R.layout.title_combobox, null);
                ((TextView) titleView.findViewById(R.id.text)).setText("Pilih Kondisi");
                // The sheet is not cancelable, so it closes only when a row is picked or the
                // header's close button is tapped.
                final DialogPlus dialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ListHolder())
                        .setCancelable(false)
                        .setHeader(titleView)
                        .setGravity(Gravity.BOTTOM)
                        .setAdapter(adapter)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                try {
                                    // Reads the row through adapter.getItem(position) rather than
                                    // the listener's item parameter. Both the id and the
                                    // description come from the same JSON row.
                                    assetstocktaked_kondisi_id.setText(adapter.getItem(position).getString("id"));
                                    assetstocktaked_kondisi_name.setText(adapter.getItem(position).getString("deskripsi"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialog.show();
                // The close handler is attached to the inflated header after show; the header is
                // the same view that was passed to setHeader.
                titleView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                GetDataMasterKondisi();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void GetDataMasterKondisi() {
        // The SOAP call GetDataMaster with tipe "kondisi" runs on the io scheduler, and the
        // results come back on the main thread. The string response must parse as JSON with
        // "status", and with either "data_master" or "pesan".
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                final String METHOD_NAME = "GetDataMaster";
                SoapObject request = new SoapObject("https://api.example/webservices/", METHOD_NAME);
                request.addProperty("tipe", "kondisi");
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the request the way ASMX services expect; the
                // SOAPAction used below is the namespace followed by the method name.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://api.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://api.example/webservices/" + METHOD_NAME, soapEnvelope);
                SoapPrimitive soap = (SoapPrimitive) soapEnvelope.getResponse();
                // Any network, cast or JSON error thrown here reaches onError rather than onNext.
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<JSONObject>() {

            @Override
            protected void onStart() {
                // BaseActivity's progressDialog stays up until onComplete or onError; fromCallable
                // emits once and then completes, so onNext runs while the dialog is still showing.
                progressDialog.show();
            }

            @Override
            public void onNext(JSONObject json) {
                try {
                    if ("ok".equals(json.getString("status"))) {
                        // Only a "status" equal to "ok" stores the list and re-enters kondisi(),
                        // which now takes the non-null branch. Any other status shows "pesan" and
                        // leaves listKondisi null.
                        listKondisi = json.getJSONArray("data_master");
                        kondisi();
                    } else
                        info(json.getString("pesan"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error closes the progress dialog and is shown. listKondisi stays null, so
                // tapping again retries.
                progressDialog.dismiss();
                info("" + e.getMessage());
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        }));
    }

    @OnClick(R.id.btn_photo)
    void btn_photo() {
        if (getIntent().getBooleanExtra("isAppr", false))
            return;
        if (Filename == null) {
            Filename = UUID.randomUUID().toString() + ".jpg";
        }
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(captureImage, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    // Without a picture there is nothing to show or write.
                    if (photo == null)
                        return;
                    // The unscaled thumbnail is shown, but the file gets the copy scaled to fit
                    // Util.WIDTH by Util.HEIGHT, written as JPEG at quality 80. That file's
                    // existence is what btn_save checks.
                    btn_photo.setImageBitmap(photo);
                    photo = ScalingUtilities.createScaledBitmap(photo, Util.WIDTH, Util.HEIGHT, ScalingUtilities.ScalingLogic.FIT);
                    File image = new File(Util.PATH_IMG(this), Filename);
                    FileOutputStream fos = new FileOutputStream(image);
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write is shown to the user; if the file was never created, save
                    // keeps refusing.
                    info(e.getMessage() + "");
                }
            }
        }
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                JSONObject json = null;
                try {
                    // The popup returns the chosen asset as JSON in the "asset" extra.
                    json = new JSONObject(data.getStringExtra("asset"));
                    String jjtno = getIntent().getStringExtra("jjtno");
                    // The caller's "jjtno" must equal the trimmed job number followed by the
                    // trimmed task number. For example, "J01 " and " 002" give "J01002". On a
                    // match the fields are filled at once; on a mismatch or a missing "jjtno", the
                    // user must confirm first.
                    if (jjtno != null && jjtno.equals((json.getString("assetm_job_no").trim() + json.getString("assetm_job_task_no").trim()))) {
                        assetstocktaked_code.setText(json.getString("assetm_no"));
                        assetstocktaked_nama.setText(json.getString("assetm_description"));
                        assetstocktaked_fa_classcode.setText(json.getString("assetm_fa_class_code"));
                        assetstocktaked_fa_subclasscode.setText(json.getString("assetm_fa_subclass_code"));
                    } else {
                        // The anonymous listener needs an effectively final copy, because json is
                        // assigned twice above.
                        JSONObject finalJson = json;
                        confirmDialog("JJT asset ini tidak sesuai dengan JJT anda (user), segera lakukan pengajuan perpindahan asset. Lanjutkan Stok Take ?", new Util.ConfirmListener() {
                            @Override
                            public void onDialogCompleted(boolean answer) {
                                if (answer) {
                                    try {
                                        assetstocktaked_code.setText(finalJson.getString("assetm_no"));
                                        assetstocktaked_nama.setText(finalJson.getString("assetm_description"));
                                        assetstocktaked_fa_classcode.setText(finalJson.getString("assetm_fa_class_code"));
                                        assetstocktaked_fa_subclasscode.setText(finalJson.getString("assetm_fa_subclass_code"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }


    @OnClick(R.id.btn_reset)
    void btn_reset() {
        assetstocktaked_code.setText(null);
        assetstocktaked_nama.setText(null);
        assetstocktaked_fa_classcode.setText(null);
        assetstocktaked_fa_subclasscode.setText(null);
        assetstocktaked_kondisi_id.setText(null);
        assetstocktaked_kondisi_name.setText(null);
        btn_photo.setImageBitmap(null);

        if (Filename != null) {
            File file = new File(Util.PATH_IMG(this), Filename);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * Registered in a field initializer so registration happens before the activity starts, which
     * registerForActivityResult requires. It mirrors the request code 1000 branch, except the
     * asset JSON is read from the "data" extra.
     */
    ActivityResultLauncher<Intent> mScanForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            Intent data = result.getData();
                            JSONObject json = new JSONObject(data.getStringExtra("data"));
                            String jjtno = getIntent().getStringExtra("jjtno");
                            if (jjtno != null && jjtno.equals((json.getString("assetm_job_no").trim() + json.getString("assetm_job_task_no").trim()))) {
                                assetstocktaked_code.setText(json.getString("assetm_no"));
                                assetstocktaked_nama.setText(json.getString("assetm_description"));
                                assetstocktaked_fa_classcode.setText(json.getString("assetm_fa_class_code"));
                                assetstocktaked_fa_subclasscode.setText(json.getString("assetm_fa_subclass_code"));
                            } else {
                                confirmDialog("JJT asset ini tidak sesuai dengan JJT anda (user), segera lakukan pengajuan perpindahan asset. Lanjutkan Stok Take ?", new Util.ConfirmListener() {
                                    @Override
                                    public void onDialogCompleted(boolean answer) {
                                        if (answer) {
                                            try {
                                                // json is never reassigned in this callback, so the
                                                // confirmation listener can use it directly.
                                                assetstocktaked_code.setText(json.getString("assetm_no"));
                                                assetstocktaked_nama.setText(json.getString("assetm_description"));
                                                assetstocktaked_fa_classcode.setText(json.getString("assetm_fa_class_code"));
                                                assetstocktaked_fa_subclasscode.setText(json.getString("assetm_fa_subclass_code"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    @OnClick(R.id.btn_save)
    void btn_save() {
        try {
            // file is null when no photo was ever taken; exists() is false after reset or after a
            // failed write.
            File file = Filename == null ? null : new File(Util.PATH_IMG(this), Filename);
            if (file == null || !file.exists()) {
                info("Photo belum diinput!");
                return;
            }
            final JSONObject data = getData();
            if (item == null) {
                item = new JSONObject();
                item.put("assetstocktaked_id", "");
                item.put("assetstocktaked_hid", "");
                item.put("assetstocktaked_created", data.getString("EMPLOYEE_NIK"));
                item.put("assetstocktaked_updated", data.getString("EMPLOYEE_NIK"));
            } else {
                item.put("assetstocktaked_updated", data.getString("EMPLOYEE_NIK"));
            }
            item.put("assetstocktaked_code", assetstocktaked_code.getText().toString());
            item.put("assetstocktaked_nama", assetstocktaked_nama.getText().toString());
            item.put("assetstocktaked_fa_classcode", assetstocktaked_fa_classcode.getText().toString());
            item.put("assetstocktaked_fa_subclasscode", assetstocktaked_fa_subclasscode.getText().toString());
            item.put("assetstocktaked_kondisi_id", assetstocktaked_kondisi_id.getText().toString());
            item.put("assetstocktaked_kondisi_name", assetstocktaked_kondisi_name.getText().toString());
            item.put("Filename", Filename);

            Intent intent = new Intent();
            intent.putExtra("asset", item.toString());
            // The list is sent back as a string, or as null when it was never loaded.
            intent.putExtra("listKondisi", listKondisi != null ? listKondisi.toString() : null);
            // Echoes the caller's "index" extra, or -1 when it was absent, so the caller can tell
            // which row the result replaces.
            intent.putExtra("index", getIntent().getIntExtra("index", -1));
            setResult(Activity.RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_back)
    void btn_back() {
        finish();
    }

    @OnClick(R.id.btn_popup)
    void btn_popup() {
        Intent intent = new Intent(this, PopUpAssetActivity.class);
        intent.putExtra("listAsset", getIntent().getStringExtra("listAsset"));
        intent.putExtra("jenis", "stoktake");
        startActivityForResult(intent, 1000);
    }

    @OnClick(R.id.btn_scan)
    void btn_scan() {
        mScanForResult.launch(new Intent(this, ScanActivity.class));
    }
}

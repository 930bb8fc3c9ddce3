/*
 * Edits one asset line of a movement record and hands it back to the calling screen as JSON.
 * onCreate fills the form from the "item" extra. The asset fields change only by picking from the
 * popup list (request 1000) or by scanning, and both are checked against the "jjtno" extra.
 * Condition choices come from the "listKondisi" extra or are fetched over SOAP and cached in
 * listKondisi, and the photo is taken with the camera and stored as a JPEG under Util.PATH_IMG.
 * When "isAppr" or "isReceive" is set the screen only shows data; otherwise btn_save puts the
 * item, the condition list and the "index" extra into the result and finishes.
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

public class AddItemPerpindahanActivity extends BaseActivity {

    @BindView(R.id.assetpindahd_code) EditText assetpindahd_code;
    @BindView(R.id.assetpindahd_nama) EditText assetpindahd_nama;
    @BindView(R.id.assetpindahd_fa_classcode) EditText assetpindahd_fa_classcode;
    @BindView(R.id.assetpindahd_fa_subclasscode) EditText assetpindahd_fa_subclasscode;
    @BindView(R.id.assetpindahd_kondisi_id) TextView assetpindahd_kondisi_id;
    @BindView(R.id.assetpindahd_kondisi_name) TextView assetpindahd_kondisi_name;
    @BindView(R.id.assetpindahd_ket) EditText assetpindahd_ket;
    @BindView(R.id.btn_photo) ImageView btn_photo;

    @BindView(R.id.btn_reset) Button btn_reset;
    @BindView(R.id.btn_save) Button btn_save;

    /**
     * Holds the pending condition-list request so onDestroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Cached condition options, each an object with "id" and "deskripsi"; null means not loaded
     * yet, which makes kondisi() fetch them over SOAP.
     */
    private JSONArray listKondisi = null;
    /**
     * Name of the photo file inside Util.PATH_IMG; once set it is reused, so a retaken photo
     * overwrites the same file.
     */
    private String Filename = null;
    /**
     * The row being edited, parsed from the "item" extra; null means a new row, which btn_save
     * creates with empty ids.
     */
    private JSONObject item = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item_perpindahan);
        try { ButterKnife.bind(this); } catch (Exception e) { e.printStackTrace(); }
        appBar();

        // A null key listener keeps these EditTexts from taking typed input while setText still
        // works, so they change only through the popup or the scan.
        assetpindahd_code.setKeyListener(null);
        assetpindahd_nama.setKeyListener(null);
        assetpindahd_fa_classcode.setKeyListener(null);
        assetpindahd_fa_subclasscode.setKeyListener(null);

        // An empty builder installs a VM policy with no checks, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // apabila dari menu approval
        if (getIntent().getBooleanExtra("isAppr", false) || getIntent().getBooleanExtra("isReceive", false)) {
            // In review mode the note is read-only and reset and save are hidden, so this screen
            // cannot return a result.
            assetpindahd_ket.setKeyListener(null);// READONLY KET
            btn_reset.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
        }else{
            btn_reset.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
        }

        // data
        try {
            // Fields are filled in order; if a key is missing, getString throws, the catch below
            // stops the filling, and the later fields stay blank.
            if (getIntent().getStringExtra("item") != null) {
                item = new JSONObject(getIntent().getStringExtra("item"));
                assetpindahd_code.setText(item.getString("assetpindahd_code"));
                assetpindahd_nama.setText(item.getString("assetpindahd_nama"));
                assetpindahd_fa_classcode.setText(item.getString("assetpindahd_fa_classcode"));
                assetpindahd_fa_subclasscode.setText(item.getString("assetpindahd_fa_subclasscode"));
                assetpindahd_kondisi_id.setText(item.getString("assetpindahd_kondisi_id"));
                assetpindahd_kondisi_name.setText(item.getString("assetpindahd_kondisi_name"));
                assetpindahd_ket.setText(item.getString("assetpindahd_ket"));

                // A local "Filename" means the photo was taken on this device and is read from
                // disk; otherwise the photo is loaded by Glide from the "assetpindahd_foto" URL.
                if (item.has("Filename") && item.getString("Filename") != null) {
                    Filename = item.getString("Filename");
                    File file = new File(Util.PATH_IMG(this), Filename);
                    byte byteArray[] = Util.readFile(file);
                    Bitmap bImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // decodeByteArray returns null for data it cannot decode, and in that case the
                    // current image is left in place.
                    if (bImage != null) btn_photo.setImageBitmap(bImage);
                }else
                    Glide.with(this).load(item.getString("assetpindahd_foto")).into(btn_photo);
            }
        } catch (Exception e) { e.printStackTrace(); }

        // LIST KONDISI
        if (!getIntent().getBooleanExtra("isAppr", false) || !getIntent().getBooleanExtra("isReceive", false)) {
            try {
                // A list passed in spares the SOAP call that kondisi() would otherwise make on
                // first use.
                if (getIntent().getStringExtra("listKondisi") != null)
                    listKondisi = new JSONArray(getIntent().getStringExtra("listKondisi"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending request keeps its callbacks from touching views and the progress
        // dialog after the activity is gone.
        disposables.clear();
    }

    private void GetDataMasterKondisi() {
        // Runs the SOAP call on an io thread and delivers the parsed JSON on the main thread;
        // fromCallable emits one result and then completes.
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME = "GetDataMaster";

                SoapObject request = new SoapObject("https://service.example/webservices/", METHOD_NAME);
                // "tipe" set to "kondisi" asks GetDataMaster for the condition list.
                request.addProperty("tipe", "kondisi");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the request in the form an ASP.NET .asmx service
                // expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://service.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://service.example/webservices/" + METHOD_NAME, envelope);

                // The service returns JSON text as a primitive SOAP value, and it is parsed here;
                // a reply that is not JSON throws and reaches onError.
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override
                    protected void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // Only status "ok" carries the list in "data_master"; any other status
                            // has its message in "pesan".
                            if ("ok".equals(jsonObject.getString("status"))) {
                                listKondisi = jsonObject.getJSONArray("data_master");
                                // Calls kondisi() again now that listKondisi is set, so the click
                                // that started the fetch still opens the picker.
                                kondisi();
                            } else {
                                info(jsonObject.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures close the progress dialog and are shown.
                        progressDialog.dismiss();
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                }));
    }

    @OnClick(R.id.assetpindahd_kondisi_name)
    void kondisi() {
        // apabila dari menu approval
        if (getIntent().getBooleanExtra("isAppr", false) || getIntent().getBooleanExtra("isReceive", false)) return;

        try {
            // With no list yet the picker cannot open, so the fetch below opens it when the data
            // arrives.
            if (listKondisi != null) {
                // The adapter is given "deskripsi" as the key to show, and a selection reads both
                // "id" and "deskripsi" from the chosen object.
                final ComboAdapter adapter = new ComboAdapter(this, listKondisi, "deskripsi");
                final View header = LayoutInflater.from(this).inflate(R.layout.title_combobox, null);
                ((TextView) header.findViewById(R.id.text)).setText("Pilih Kondisi");
                // setCancelable(false) blocks outside taps and back, so apart from picking an item
                // the only way out is the header close button wired below.
                final DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(new ListHolder())
                        .setCancelable(false)
                        .setHeader(header)
                        .setGravity(Gravity.BOTTOM)
                        .setAdapter(adapter)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                try {
                                    assetpindahd_kondisi_id.setText(adapter.getItem(position).getString("id"));
                                    assetpindahd_kondisi_name.setText(adapter.getItem(position).getString("deskripsi"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialog.show();
                // The listener is attached after show, on the same header view that was passed to
                // setHeader.
                header.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

    @OnClick(R.id.btn_photo)
    void btn_photo() {
        // The name is made before the camera opens so that onActivityResult has a target file; a
        // name that came with the item is kept, so its file gets overwritten.
        if (Filename == null) Filename = UUID.randomUUID().toString() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1 routes the result to the photo branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // With no output URI the camera app returns a small Bitmap in the "data"
                    // extra; a null data intent throws, and the catch shows the message.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    // Without a picture there is nothing to show or write.
                    if (photo == null) return;
                    // The unscaled bitmap is shown, while the saved file is a copy scaled with FIT
                    // to Util.WIDTH by Util.HEIGHT and written as JPEG at quality 80.
                    btn_photo.setImageBitmap(photo);

                    photo = ScalingUtilities.createScaledBitmap(photo, Util.WIDTH, Util.HEIGHT, ScalingUtilities.ScalingLogic.FIT);
                    File image = new File(Util.PATH_IMG(this), Filename);
                    FileOutputStream fos = new FileOutputStream(image);
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    info("" + e.getMessage());
                }
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                try {
                    // Result of btn_popup: the chosen asset arrives as JSON under "asset".
                    JSONObject asset = new JSONObject(data.getStringExtra("asset"));
                    String jjtno = getIntent().getStringExtra("jjtno");
                    // The asset is accepted only if its job number followed by its job task number
                    // equals "jjtno". For example, "J01" and "T5" give "J01T5", which must match
                    // exactly. A null jjtno rejects every asset.
                    if (jjtno != null && jjtno.equals(asset.getString("assetm_job_no") + asset.getString("assetm_job_task_no"))) {
                        assetpindahd_code.setText(asset.getString("assetm_no"));
                        assetpindahd_nama.setText(asset.getString("assetm_description"));
                        assetpindahd_fa_classcode.setText(asset.getString("assetm_fa_class_code"));
                        assetpindahd_fa_subclasscode.setText(asset.getString("assetm_fa_subclass_code"));
                    } else {
                        info("Maaf asset ini bukan asset JJT yang dipilih.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick(R.id.btn_reset)
    void btn_reset() {
        assetpindahd_code.setText(null);
        assetpindahd_nama.setText(null);
        assetpindahd_fa_classcode.setText(null);
        assetpindahd_fa_subclasscode.setText(null);
        assetpindahd_kondisi_id.setText(null);
        assetpindahd_kondisi_name.setText(null);
        assetpindahd_ket.setText(null);
        btn_photo.setImageBitmap(null);

        // Filename itself is kept after its file is deleted, so the next photo reuses the same
        // name.
        if (Filename != null) {
            File file = new File(Util.PATH_IMG(this), Filename);
            if (file.exists()) file.delete();
        }
    }

    @OnClick(R.id.btn_save)
    void btn_save() {
        try {
            // A new row gets empty ids and getNik() as both creator and updater; an edited row
            // only has its updater changed.
            if (item == null) {
                item = new JSONObject();
                item.put("assetpindahd_id", "");
                item.put("assetpindahd_hid", "");
                item.put("assetpindahd_created", getNik());
                item.put("assetpindahd_updated", getNik());
            } else {
                item.put("assetpindahd_updated", getNik());
            }

            item.put("assetpindahd_code", assetpindahd_code.getText().toString());
            item.put("assetpindahd_nama", assetpindahd_nama.getText().toString());
            item.put("assetpindahd_fa_classcode", assetpindahd_fa_classcode.getText().toString());
            item.put("assetpindahd_fa_subclasscode", assetpindahd_fa_subclasscode.getText().toString());
            item.put("assetpindahd_kondisi_id", assetpindahd_kondisi_id.getText().toString());
            item.put("assetpindahd_kondisi_name", assetpindahd_kondisi_name.getText().toString());
            item.put("assetpindahd_ket", assetpindahd_ket.getText().toString());
            // org.json removes a key that is put with a null value, so without a photo "Filename"
            // is absent and reopening falls back to the "assetpindahd_foto" URL.
            item.put("Filename", Filename);

            Intent intent = new Intent();
            intent.putExtra("asset", item.toString());
            // The condition list goes back with the result, and it is null if it was never loaded.
            intent.putExtra("listKondisi", listKondisi != null ? listKondisi.toString() : null);
            // Echoes the caller's "index" extra, or -1 when the extra is absent.
            intent.putExtra("index", getIntent().getIntExtra("index", -1));
            setResult(RESULT_OK, intent);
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
        // The caller's asset list is passed through unchanged, "jenis" names this flow, and the
        // choice comes back with request code 1000.
        intent.putExtra("listAsset", getIntent().getStringExtra("listAsset"));
        intent.putExtra("jenis", "perpindahan");
        startActivityForResult(intent, 1000);
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> mScanForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        try {
                            Intent data = result.getData();
                            // ScanActivity returns the asset JSON under "data" rather than
                            // "asset", and the same jjtno check as for the popup applies.
                            JSONObject asset = new JSONObject(data.getStringExtra("data"));
                            String jjtno = getIntent().getStringExtra("jjtno");
                            if (jjtno != null && jjtno.equals(asset.getString("assetm_job_no") + asset.getString("assetm_job_task_no"))) {
                                assetpindahd_code.setText(asset.getString("assetm_no"));
                                assetpindahd_nama.setText(asset.getString("assetm_description"));
                                assetpindahd_fa_classcode.setText(asset.getString("assetm_fa_class_code"));
                                assetpindahd_fa_subclasscode.setText(asset.getString("assetm_fa_subclass_code"));
                            } else {
                                info("Maaf asset ini bukan asset JJT yang dipilih.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    @OnClick(R.id.btn_scan)
    void btn_scan() {
        mScanForResult.launch(new Intent(this, ScanActivity.class));
    }
}

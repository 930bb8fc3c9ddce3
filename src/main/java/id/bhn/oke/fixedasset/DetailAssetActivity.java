/*
 * Shows one asset, passed in as a JSON string in the "asset" intent extra, in read-only fields and
 * lets the user send a condition confirmation for it. Pressing send checks that the asset was
 * parsed, opens a single-choice dialog of four condition labels, and the chosen label goes to
 * simpanKonfirmasi. That method builds a JSON payload and calls the ConfirmAsset SOAP method on an
 * io thread, then handles the JSON reply on the main thread while the shared progress dialog is
 * shown. The pending call is kept in a CompositeDisposable that onDestroy clears.
 */
package id.bhn.oke.fixedasset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.bhn.oke.fixedasset.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DetailAssetActivity extends BaseActivity {

    @BindView(R.id.assetm_no)
    EditText assetm_no;
    @BindView(R.id.assetm_description)
    EditText assetm_description;
    @BindView(R.id.assetm_search_description)
    EditText assetm_search_description;
    @BindView(R.id.assetm_description2)
    EditText assetm_description2;
    @BindView(R.id.assetm_fa_class_code)
    EditText assetm_fa_class_code;
    @BindView(R.id.assetm_fa_subclass_code)
    EditText assetm_fa_subclass_code;
    @BindView(R.id.assetm_location_code)
    EditText assetm_location_code;
    @BindView(R.id.assetm_fa_location_code)
    EditText assetm_fa_location_code;
    @BindView(R.id.assetm_job_no)
    EditText assetm_job_no;
    @BindView(R.id.assetm_job_task_no)
    EditText assetm_job_task_no;
    @BindView(R.id.assetm_global_dimension_1_code)
    EditText assetm_global_dimension_1_code;
    @BindView(R.id.assetm_global_dimension_2_code)
    EditText assetm_global_dimension_2_code;

    /**
     * Holds the SOAP call so onDestroy can dispose it and no callback reaches a finished activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stays null only when the extra is missing or is not valid JSON; btn_send uses this as its
     * guard.
     */
    JSONObject asset = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_detail_asset);
        ButterKnife.bind(this);

        appBar();

        // Removing the key listener stops keyboard editing while the fields still show and allow
        // selecting text.
        assetm_no.setKeyListener(null);
        assetm_description.setKeyListener(null);
        assetm_search_description.setKeyListener(null);
        assetm_description2.setKeyListener(null);
        assetm_fa_class_code.setKeyListener(null);
        assetm_fa_subclass_code.setKeyListener(null);
        assetm_location_code.setKeyListener(null);
        assetm_fa_location_code.setKeyListener(null);
        assetm_job_no.setKeyListener(null);
        assetm_job_task_no.setKeyListener(null);
        assetm_global_dimension_1_code.setKeyListener(null);
        assetm_global_dimension_2_code.setKeyListener(null);

        // asset is assigned before the field reads, so a missing key leaves asset set and send
        // still enabled, with later fields left blank.
        try{
            asset = new JSONObject(this.getIntent().getStringExtra("asset"));

            assetm_no.setText(asset.getString("assetm_no"));
            assetm_description.setText(asset.getString("assetm_description"));
            assetm_search_description.setText(asset.getString("assetm_search_description"));
            assetm_description2.setText(asset.getString("assetm_description2"));
            assetm_fa_class_code.setText(asset.getString("assetm_fa_class_code"));
            assetm_fa_subclass_code.setText(asset.getString("assetm_fa_subclass_code"));
            assetm_location_code.setText(asset.getString("assetm_location_code"));
            assetm_fa_location_code.setText(asset.getString("assetm_fa_location_code"));
            assetm_job_no.setText(asset.getString("assetm_job_no"));
            assetm_job_task_no.setText(asset.getString("assetm_job_task_no"));
            assetm_global_dimension_1_code.setText(asset.getString("assetm_global_dimension_1_code"));
            assetm_global_dimension_2_code.setText(asset.getString("assetm_global_dimension_2_code"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes any in-flight request but leaves the container usable, unlike dispose.
        disposables.clear();
    }

    @OnClick(R.id.btn_back)
    void btn_back(){
        this.finish();
    }

    @OnClick(R.id.btn_send)
    void btn_send(){
        if(asset == null){
            this.info("Asset tidak ditemukan");
            return;
        }
        popKonfirmasiAsset();
    }

    /**
     * The four labels are the only values that can reach simpanKonfirmasi; Batal just closes the
     * dialog without sending.
     */
    private void popKonfirmasiAsset() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setIcon(R.drawable.ic_launcher);
        builderSingle.setTitle("Pilih Konfirmasi Asset:");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("Sesuai Kondisi Baik");
        arrayAdapter.add("Sesuai Kondisi Rusak");
        arrayAdapter.add("Tidak Sesuai Kondisi Baik");
        arrayAdapter.add("Tidak Sesuai Kondisi Rusak");

        builderSingle.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index in the adapter, e.g. 1 gives "Sesuai Kondisi
                // Rusak".
                String asset_confirm_kondisi = arrayAdapter.getItem(which);
                simpanKonfirmasi(asset_confirm_kondisi);
            }
        });

        builderSingle.show();

    }

    /**
     * Preconditions: asset is non-null, which btn_send checks. The whole payload is built before
     * the network call starts, so a payload error never shows the progress dialog.
     */
    private void simpanKonfirmasi(final String asset_confirm_kondisi) {

        try {

            final JSONObject data_json = new JSONObject();
            data_json.put("status", "ok");
            data_json.put("pesan", "");

            final JSONObject data_header = new JSONObject();
            data_header.put("asset_confirm_assetm_no", asset.getString("assetm_no"));
            // getNik may return null; org.json's put with a null value removes the key, so both
            // fields would then be left out of data_header.
            data_header.put("asset_confirm_createdby", getNik());
            data_header.put("asset_confirm_updatedby", getNik());
            // The label is sent lowercased, e.g. "Sesuai Kondisi Baik" becomes "sesuai kondisi
            // baik".
            data_header.put("asset_confirm_kondisi", asset_confirm_kondisi.toLowerCase());

            data_json.put("data_header", data_header);

            // fromCallable runs the blocking SOAP call on the io scheduler and delivers the parsed
            // reply on the main thread.
            disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
                @Override
                public JSONObject call() throws Exception {
                    String NAMESPACE = "https://fixedasset.example/webservices/";
                    String URL = "https://fixedasset.example/api/getapi_v2.asmx";
                    String METHOD_NAME = "ConfirmAsset";
                    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                    request.addProperty("data_json", data_json.toString());
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    // Sets the ksoap2 envelope to .NET-style encoding, and the SOAP action sent is
                    // NAMESPACE + METHOD_NAME.
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                    androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                    // The reply must be a primitive holding a JSON string; a different response
                    // type or text that is not JSON throws here and reaches onError.
                    SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                    Log.e("soap", soap.toString());
                    return new JSONObject(soap.toString());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<JSONObject>() {
                @Override
                public void onComplete() {
                    progressDialog.dismiss();
                }

                @Override
                protected void onStart() {
                    progressDialog.show();
                }

                // Errors dismiss the dialog and are shown to the user.
                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    Util.error(DetailAssetActivity.this, e.getMessage() + "");
                }

                @Override
                public void onNext(JSONObject json) {
                    try{
                        if("ok".equals(json.getString("status"))){
                            confirmOk("Asset Confirmed", new Util.OkListener() {
                                @Override
                                public void onOk() {
                                    finish();
                                }
                            });
                        }else {
                            info(json.getString("pesan"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }));
        }catch (Exception e){
            e.printStackTrace();
            Util.error(this, e.getMessage() + "");
        }

    }

}

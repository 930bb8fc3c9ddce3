/*
 * Shows one maintenance detail record as a form, either blank or filled from the JSON "item"
 * extra, and hands the edited record back to the caller or posts it to a SOAP service. onCreate
 * first decides what is editable and visible from the isAppr extra, isTeknisi and the record's
 * start date and status, then fills the fields and loads the locfix, gudang and resultfix lists
 * from extras. Each picker opens a bottom list from its cached array; when the array is null it
 * calls GetDataMaster, whose reply stores the array and reopens that picker. An asset comes from
 * PopUpAssetActivity or ScanActivity and is accepted only when it matches the jjtno extra.
 * Non-technicians save by returning the record, while the technician start and done buttons send
 * it through Simpan and return it only after the service confirms.
 */
package id.bhn.oke.fixedasset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import id.bhn.oke.fixedasset.adapter.ComboAdapter;
import id.bhn.oke.fixedasset.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The helpers used here without a definition (progressDialog, info, confirmOk, getData, getNik,
 * isTeknisi, appBar) are inherited through BaseActivity.
 */
public class AddItemMaintenanceActivity extends BaseActivity {
    
    /**
     * The view fields are injected by ButterKnife.bind in onCreate and stay null if that call
     * fails; onCreate uses them right after binding.
     */
    @BindView(R.id.assetmaind_status)
    EditText assetmaind_status;
    @BindView(R.id.assetmaind_code)
    EditText assetmaind_code;
    @BindView(R.id.assetmaind_nama)
    EditText assetmaind_nama;
    @BindView(R.id.assetmaind_fa_classcode)
    EditText assetmaind_fa_classcode;
    @BindView(R.id.assetmaind_fa_subclasscode)
    EditText assetmaind_fa_subclasscode;
    @BindView(R.id.assetmaind_rusak)
    EditText assetmaind_rusak;
    @BindView(R.id.assetmaind_locfix_name)
    TextView assetmaind_locfix_name;
    @BindView(R.id.assetmaind_gd_name)
    TextView assetmaind_gd_name;
    @BindView(R.id.assetmaind_resultfix_name)
    TextView assetmaind_resultfix_name;
    @BindView(R.id.assetmaind_resultfix_desc)
    EditText assetmaind_resultfix_desc;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.btn_popup)
    Button btn_popup;

    /**
     * The id views pair with the visible name views. Each picker writes both, and start or done
     * repair copies both into item.
     */
    @BindView(R.id.assetmaind_locfix_id)
    TextView assetmaind_locfix_id;
    @BindView(R.id.assetmaind_gd_id)
    TextView assetmaind_gd_id;
    @BindView(R.id.lblLokasiPerbaikan)
    TextView lblLokasiPerbaikan;
    @BindView(R.id.lblGudang)
    TextView lblGudang;
    @BindView(R.id.lblHasilPerbaikan)
    TextView lblHasilPerbaikan;
    @BindView(R.id.lblPenjelasanPerbaikan)
    TextView lblPenjelasanPerbaikan;
    @BindView(R.id.btn_start_repair)
    Button btn_start_repair;
    @BindView(R.id.btn_done_repair)
    Button btn_done_repair;

    @BindView(R.id.assetmaind_resultfix_id)
    TextView assetmaind_resultfix_id;

    /**
     * Master lists for the three pickers. Null means not loaded, and the picker fetches instead of
     * opening. They are filled from extras in onCreate or from the service, and every result
     * intent returns them, as null extras when unloaded.
     */
    private JSONArray locfix=null;
    private JSONArray resultfix=null;
    private JSONArray gudang=null;
    /**
     * Holds the GetDataMaster and Simpan subscriptions. onDestroy clears it, so a reply that
     * arrives after the screen closes is not delivered to the observers.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null for a new detail until btn_save builds one. It is also assigned before its fields
     * are read in onCreate, so it is non-null even when filling the form fails partway.
     */
    private JSONObject item=null;
    /**
     * The order of steps matters: views bind first, then the mode and role rules set visibility,
     * then item values may narrow the buttons, and the Done check runs last so it can hide
     * everything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item_maintenance);
        // A binding failure is only logged, and the view fields then remain null.
        try{
            ButterKnife.bind(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        appBar();

        // setKeyListener(null) leaves the text shown but blocks typing. The asset fields change
        // only through the popup or scanner results.
        assetmaind_status.setKeyListener(null);
        assetmaind_code.setKeyListener(null);
        assetmaind_nama.setKeyListener(null);
        assetmaind_fa_classcode.setKeyListener(null);
        assetmaind_fa_subclasscode.setKeyListener(null);

        // Default status for a new detail. When an item is given, the item block below overwrites
        // it. The "Done" test below reads this text, so that test must run after the overwrite.
        assetmaind_status.setText("Waiting Repair");

        // The isAppr mode is view-only. The same extra also makes every picker return early and
        // stops the master lists being read at the end of onCreate.
        if(getIntent().getBooleanExtra("isAppr",false)){
            assetmaind_rusak.setKeyListener(null);
            assetmaind_resultfix_desc.setKeyListener(null);
            btn_reset.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            btn_popup.setVisibility(View.GONE);
        }else{
            // Outside approval mode reset and save start out visible, though the technician block
            // below hides save again.
            btn_reset.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
        }

        // Technicians may not change the asset or damage fields. They work on the repair fields
        // and use start or done instead of save, so save and the asset picker are hidden even
        // outside approval mode. Both start and done are shown here, and a passed item then
        // narrows this to one of them.
        if(isTeknisi(this)){
            assetmaind_nama.setKeyListener(null);
            assetmaind_fa_classcode.setKeyListener(null);
            assetmaind_fa_subclasscode.setKeyListener(null);
            assetmaind_rusak.setKeyListener(null);

            btn_start_repair.setVisibility(View.VISIBLE);
            btn_done_repair.setVisibility(View.VISIBLE);

            btn_save.setVisibility(View.GONE);
            btn_popup.setVisibility(View.GONE);
        }else{
            // For other roles every repair label, view and action is hidden, leaving only the
            // asset and damage part of the form.
            lblLokasiPerbaikan.setVisibility(View.GONE);
            lblGudang.setVisibility(View.GONE);
            lblHasilPerbaikan.setVisibility(View.GONE);
            lblPenjelasanPerbaikan.setVisibility(View.GONE);
            assetmaind_locfix_name.setVisibility(View.GONE);
            assetmaind_gd_name.setVisibility(View.GONE);
            assetmaind_resultfix_name.setVisibility(View.GONE);
            assetmaind_resultfix_desc.setVisibility(View.GONE);
            btn_start_repair.setVisibility(View.GONE);
            btn_done_repair.setVisibility(View.GONE);
        }

        try{
            if(getIntent().getStringExtra("item")!=null){
                // Each getString throws if its key is missing. The catch below then leaves every
                // later field unset, and the button rules below never run.
                item = new JSONObject(getIntent().getStringExtra("item"));


                // Every key read here must exist in the passed item, including the repair keys,
                // even for a role that never sees those views.
                assetmaind_status.setText(item.getString("assetmaind_status"));
                assetmaind_code.setText(item.getString("assetmaind_code"));
                assetmaind_nama.setText(item.getString("assetmaind_nama"));
                assetmaind_fa_classcode.setText(item.getString("assetmaind_fa_classcode"));
                assetmaind_fa_subclasscode.setText(item.getString("assetmaind_fa_subclasscode"));
                assetmaind_rusak.setText(item.getString("assetmaind_rusak"));

                assetmaind_locfix_id.setText(item.getString("assetmaind_locfix_id"));
                assetmaind_locfix_name.setText(item.getString("assetmaind_locfix_name"));

                assetmaind_gd_id.setText(item.getString("assetmaind_gd_id"));
                assetmaind_gd_name.setText(item.getString("assetmaind_gd_name"));

                assetmaind_resultfix_id.setText(item.getString("assetmaind_resultfix_id"));
                assetmaind_resultfix_name.setText(item.getString("assetmaind_resultfix_name"));
                assetmaind_resultfix_desc.setText(item.getString("assetmaind_resultfix_desc"));

                // getString renders a JSON null as the text "null", so both that and an empty
                // string count as not started. For example, a start date of "null" shows only
                // start, and any other value shows only done.
                if(isTeknisi(this)){
                    if("null".equals(item.getString("assetmaind_start_date")) || "".equals(item.getString("assetmaind_start_date"))){
                        btn_start_repair.setVisibility(View.VISIBLE);
                        btn_done_repair.setVisibility(View.GONE);
                    }else{
                        btn_start_repair.setVisibility(View.GONE);
                        btn_done_repair.setVisibility(View.VISIBLE);
                    }
                }

                // A Done status locks the record for every role: all action buttons go and the
                // repair description stops taking input. The pickers test the same text and return
                // early.
                if("Done".equals(assetmaind_status.getText().toString())){
                    btn_start_repair.setVisibility(View.GONE);
                    btn_done_repair.setVisibility(View.GONE);
                    btn_reset.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    assetmaind_resultfix_desc.setKeyListener(null);
                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // In approval mode the lists are not read, since every picker returns before using them.
        // When an extra fails to parse, the catch skips the later extras, and those lists stay
        // null and load from the service on first use.
        if(!getIntent().getBooleanExtra("isAppr",false)){
            try{
                if(getIntent().getStringExtra("locfix")!=null){
                    locfix = new JSONArray(getIntent().getStringExtra("locfix"));
                }
                if(getIntent().getStringExtra("gudang")!=null){
                    gudang = new JSONArray(getIntent().getStringExtra("gudang"));
                }
                if(getIntent().getStringExtra("resultfix")!=null){
                    resultfix = new JSONArray(getIntent().getStringExtra("resultfix"));
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receives the asset chosen in PopUpAssetActivity, started by btn_popup with request code
     * 1000. Any other request code or a non-OK result is ignored. A parse error or missing key is
     * only logged, and the form is left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if(resultCode== RESULT_OK){
                try {
                    JSONObject asset = new JSONObject(data.getStringExtra("asset"));
                    String jjtno = getIntent().getStringExtra("jjtno");
                    // The asset must belong to the selected job task: jjtno has to equal the job
                    // number joined directly to the task number. For example, job "A1" and task
                    // "7" match only a jjtno of "A17". With no jjtno extra, every asset is
                    // refused.
                    if(jjtno==null || !jjtno.equals(asset.getString("assetm_job_no")+asset.getString("assetm_job_task_no"))){
                        info("Maaf asset ini bukan asset JJT yang dipilih.");
                        return;
                    }
                    // Only the four asset fields change. Status, damage and repair fields keep
                    // their values.
                    assetmaind_code.setText(asset.getString("assetm_no"));
                    assetmaind_nama.setText(asset.getString("assetm_description"));
                    assetmaind_fa_classcode.setText(asset.getString("assetm_fa_class_code"));
                    assetmaind_fa_subclasscode.setText(asset.getString("assetm_fa_subclass_code"));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Fetches one master list by tipe from the GetDataMaster SOAP operation off the main thread.
     * The reply is a string holding JSON with status, plus data_master on "ok" or pesan otherwise.
     * A tipe other than the three known ones is fetched but its list is discarded.
     */
    private void GetDataMaster(final String tipe){
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME = "GetDataMaster";
                SoapObject Request = new SoapObject("https://assets.example/webservices/", METHOD_NAME);
                Request.addProperty("tipe",tipe);

                SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the request in the form an ASMX service expects.
                Envelope.dotNet = true;
                Envelope.setOutputSoapObject(Request);

                HttpTransportSE androidHttpTransport;
                androidHttpTransport = new HttpTransportSE("https://assets.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://assets.example/webservices/"+METHOD_NAME, Envelope);

                // The cast requires the operation to return a simple string. Any other response
                // type throws inside the callable and arrives at onError.
                SoapPrimitive sp = (SoapPrimitive) Envelope.getResponse();

                return new JSONObject(sp.toString());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    // onStart runs during subscribeWith, on the calling main thread, before the
                    // request begins.
                    @Override protected void onStart() {
                        progressDialog.show();
                    }

                    @Override public void onComplete() {
                        progressDialog.dismiss();
                    }

                    // A failed call closes the progress dialog and is shown to the user; the list
                    // stays null.
                    @Override public void onError(Throwable throwable) {
                        progressDialog.dismiss();
                        info("" + throwable.getMessage());
                    }

                    // Storing the array and then calling the picker again means one tap both loads
                    // and shows the list. Because the array is now non-null, the picker opens its
                    // dialog instead of fetching a second time. The picker's isAppr and Done guard
                    // still applies.
                    @Override public void onNext(JSONObject json) {
                        try {
                            if("ok".equals(json.getString("status"))){
                                if("gudang".equals(tipe)){
                                    gudang = json.getJSONArray("data_master");
                                    gudang();
                                }else if("locfix".equals(tipe)){
                                    locfix = json.getJSONArray("data_master");
                                    lokasiPerbaikan();
                                }else if("resultfix".equals(tipe)){
                                    resultfix = json.getJSONArray("data_master");
                                    hasilPerbaikan();
                                }
                            }else{
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * Clears only the fields the current role may edit: technicians lose the repair choices, and
     * others lose the asset, damage and status fields. item itself is untouched, so its old values
     * remain until save, start or done copies the views over them.
     */
    @OnClick(R.id.btn_reset)
    void btn_reset(){
        if(isTeknisi(this)){
            assetmaind_locfix_id.setText(null);
            assetmaind_locfix_name.setText(null);
            assetmaind_gd_id.setText(null);
            assetmaind_gd_name.setText(null);
            assetmaind_resultfix_id.setText(null);
            assetmaind_resultfix_name.setText(null);
            assetmaind_resultfix_desc.setText(null);
        }else{
            assetmaind_status.setText(null);
            assetmaind_code.setText(null);
            assetmaind_nama.setText(null);
            assetmaind_fa_classcode.setText(null);
            assetmaind_fa_subclasscode.setText(null);
            assetmaind_rusak.setText(null);
        }
    }

    /**
     * Returns the record to the caller without contacting the service. A new record gets an empty
     * id and hid and is stamped with EMPLOYEE_NIK from getData() as creator and updater. An
     * existing one only updates assetmaind_updated. The form fields are then copied in, with flag
     * "1". Repair fields are not copied, and this button is hidden for technicians. Any exception,
     * such as a missing EMPLOYEE_NIK, is logged and the screen stays open.
     */
    @OnClick(R.id.btn_save)
    void btn_save(){
        try {
            JSONObject data = getData();
            if(item==null){
                item = new JSONObject();
                item.put("assetmaind_id","");
                item.put("assetmaind_hid","");
                item.put("assetmaind_created",data.getString("EMPLOYEE_NIK"));
                item.put("assetmaind_updated",data.getString("EMPLOYEE_NIK"));
            }else{
                item.put("assetmaind_updated",data.getString("EMPLOYEE_NIK"));
            }
            item.put("assetmaind_status",assetmaind_status.getText().toString());
            item.put("assetmaind_code",assetmaind_code.getText().toString());
            item.put("assetmaind_nama",assetmaind_nama.getText().toString());
            item.put("assetmaind_fa_classcode",assetmaind_fa_classcode.getText().toString());
            item.put("assetmaind_fa_subclasscode",assetmaind_fa_subclasscode.getText().toString());
            item.put("assetmaind_rusak",assetmaind_rusak.getText().toString());
            item.put("assetmaind_flag","1");

            Intent intent = new Intent();
            intent.putExtra("asset",item.toString());
            // The three lists go back as null extras when they were never loaded.
            intent.putExtra("locfix",locfix!=null?locfix.toString():null);
            intent.putExtra("resultfix",resultfix!=null?resultfix.toString():null);
            intent.putExtra("gudang",gudang!=null?gudang.toString():null);
            // index is echoed back unchanged, or -1 when the caller passed none.
            intent.putExtra("index",getIntent().getIntExtra("index",-1));
            setResult(RESULT_OK, intent);
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Opens a bottom list of locfix entries labelled by "deskripsi". Picking one writes its "id"
     * and "deskripsi" into the id and name views. With locfix null it fetches instead, and
     * GetDataMaster calls this method again on success.
     */
    @OnClick(R.id.assetmaind_locfix_name)
    void lokasiPerbaikan(){
        if(getIntent().getBooleanExtra("isAppr",false) || "Done".equals(assetmaind_status.getText().toString())){
            return;
        }
        try{
            if(locfix!=null){
                final ComboAdapter adapter = new ComboAdapter(this,locfix,"deskripsi");
                View header = LayoutInflater.from(this).inflate(R.layout.title_combobox, null);
                ((TextView)header.findViewById(R.id.text)).setText("Pilih Lokasi Perbaikan");
                // The dialog is not cancelable, so it closes only when an entry is picked or the
                // header's close view is tapped.
                final DialogPlus dialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ListHolder())
                        .setCancelable(false)
                        .setHeader(header)
                        .setGravity(Gravity.BOTTOM)
                        .setAdapter(adapter)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                try {
                                    assetmaind_locfix_id.setText(adapter.getItem(position).getString("id"));
                                    assetmaind_locfix_name.setText(adapter.getItem(position).getString("deskripsi"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialog.show();
                // The header view is the same instance the dialog shows, so attaching its close
                // listener after show still takes effect.
                header.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else{
                GetDataMaster("locfix");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same guard and load-on-null rule as the other pickers; the dialog itself is built in
     * popupGudang.
     */
    @OnClick(R.id.assetmaind_gd_name)
    void gudang(){
        if(getIntent().getBooleanExtra("isAppr",false) || "Done".equals(assetmaind_status.getText().toString())){
            return;
        }
        try{
            if(gudang!=null){
                popupGudang();
            }else{
                GetDataMaster("gudang");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as lokasiPerbaikan, applied to the resultfix list and the resultfix id and name
     * views.
     */
    @OnClick(R.id.assetmaind_resultfix_name)
    void hasilPerbaikan(){
        if(getIntent().getBooleanExtra("isAppr",false) || "Done".equals(assetmaind_status.getText().toString())){
            return;
        }
        try{
            if(resultfix!=null){
                final ComboAdapter adapter = new ComboAdapter(this,resultfix,"deskripsi");
                View header = LayoutInflater.from(this).inflate(R.layout.title_combobox, null);
                ((TextView)header.findViewById(R.id.text)).setText("Pilih Hasil Perbaikan");
                final DialogPlus dialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ListHolder())
                        .setCancelable(false)
                        .setHeader(header)
                        .setGravity(Gravity.BOTTOM)
                        .setAdapter(adapter)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                try {
                                    assetmaind_resultfix_id.setText(adapter.getItem(position).getString("id"));
                                    assetmaind_resultfix_name.setText(adapter.getItem(position).getString("deskripsi"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
                dialog.show();
                header.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else{
                GetDataMaster("resultfix");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The caller has already run the isAppr and Done guard and checked that gudang is non-null.
     */
    private void popupGudang(){
        final ComboAdapter adapter = new ComboAdapter(this,gudang,"deskripsi");
        View header = LayoutInflater.from(this).inflate(R.layout.title_combobox, null);
        ((TextView)header.findViewById(R.id.text)).setText("Pilih Gudang");
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ListHolder())
                .setCancelable(false)
                .setHeader(header)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        try {
                            assetmaind_gd_id.setText(adapter.getItem(position).getString("id"));
                            assetmaind_gd_name.setText(adapter.getItem(position).getString("deskripsi"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();
        header.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no record.
     */
    @OnClick(R.id.btn_back)
    void btn_back(){
        finish();
    }

    /**
     * Passes the caller's listAsset through with jenis "maintenance". The choice returns to
     * onActivityResult under request code 1000.
     */
    @OnClick(R.id.btn_popup)
    void btn_popup(){
        Intent intent = new Intent(this,PopUpAssetActivity.class);
        intent.putExtra("listAsset",getIntent().getStringExtra("listAsset"));
        intent.putExtra("jenis","maintenance");
        startActivityForResult(intent, 1000);
    }

    /**
     * Sends the record to the service instead of returning it. The payload is status, pesan,
     * data_detail holding item alone, and data_header. item gets flag "2", the current NIK as
     * start_by, an empty start date, the current repair views, and blank created and updated
     * values. This needs item from the item extra; with none, the first put throws, the exception
     * is only logged, and nothing is sent.
     */
    @OnClick(R.id.btn_start_repair)
    void btn_start_repair(){
        try{
            JSONObject data_json = new JSONObject();
            data_json.put("status","ok");
            data_json.put("pesan","");

            item.put("assetmaind_start_date","");
            item.put("assetmaind_start_by",getNik());
            item.put("assetmaind_flag","2");
            item.put("assetmaind_locfix_id",assetmaind_locfix_id.getText().toString());
            item.put("assetmaind_locfix_name",assetmaind_locfix_name.getText().toString());
            item.put("assetmaind_gd_id",assetmaind_gd_id.getText().toString());
            item.put("assetmaind_gd_name",assetmaind_gd_name.getText().toString());
            item.put("assetmaind_resultfix_id",assetmaind_resultfix_id.getText().toString());
            item.put("assetmaind_resultfix_name",assetmaind_resultfix_name.getText().toString());
            item.put("assetmaind_resultfix_desc",assetmaind_resultfix_desc.getText().toString());
            item.put("assetmaind_created","");
            item.put("assetmaind_updated","");

            JSONArray data_detail = new JSONArray();
            data_detail.put(item);
            data_json.put("data_detail",data_detail);

            // data_header must be a JSON extra from the caller; without it this throws after item
            // has already been changed. Its created and updated values are blanked and its flag is
            // set to "1".
            JSONObject data_header = new JSONObject(getIntent().getStringExtra("data_header"));
            data_header.put("assetmain_created","");
            data_header.put("assetmain_updated","");
            data_header.put("assetmain_flag","1");

            data_json.put("data_header",data_header);

            Simpan(data_json.toString());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Matches btn_start_repair except for the done date, done_by and flag "3" in place of the
     * start keys.
     */
    @OnClick(R.id.btn_done_repair)
    void btn_done_repair(){
        try{
            JSONObject data_json = new JSONObject();
            data_json.put("status","ok");
            data_json.put("pesan","");

            item.put("assetmaind_done_date","");
            item.put("assetmaind_done_by",getNik());
            item.put("assetmaind_flag","3");
            item.put("assetmaind_locfix_id",assetmaind_locfix_id.getText().toString());
            item.put("assetmaind_locfix_name",assetmaind_locfix_name.getText().toString());
            item.put("assetmaind_gd_id",assetmaind_gd_id.getText().toString());
            item.put("assetmaind_gd_name",assetmaind_gd_name.getText().toString());
            item.put("assetmaind_resultfix_id",assetmaind_resultfix_id.getText().toString());
            item.put("assetmaind_resultfix_name",assetmaind_resultfix_name.getText().toString());
            item.put("assetmaind_resultfix_desc",assetmaind_resultfix_desc.getText().toString());
            item.put("assetmaind_created","");
            item.put("assetmaind_updated","");

            JSONArray data_detail = new JSONArray();
            data_detail.put(item);
            data_json.put("data_detail",data_detail);

            JSONObject data_header = new JSONObject(getIntent().getStringExtra("data_header"));
            data_header.put("assetmain_created","");
            data_header.put("assetmain_updated","");
            data_header.put("assetmain_flag","1");

            data_json.put("data_header",data_header);

            Simpan(data_json.toString());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Posts the payload as data_json to SimpanMain. On a reply status of "ok" it shows confirmOk,
     * and only after the user confirms does it return item, already updated by start or done, and
     * finish. Otherwise it shows pesan and the screen stays open.
     */
    private void Simpan(String data_json){
        Log.e("data_json", data_json);
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME = "SimpanMain";
                SoapObject Request = new SoapObject("https://assets.example/webservices/", METHOD_NAME);
                Request.addProperty("data_json",data_json);

                SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                Envelope.dotNet = true;
                Envelope.setOutputSoapObject(Request);

                HttpTransportSE androidHttpTransport;
                androidHttpTransport = new HttpTransportSE("https://assets.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://assets.example/webservices/"+METHOD_NAME, Envelope);

                SoapPrimitive sp = (SoapPrimitive) Envelope.getResponse();

                // The reply is parsed the same way as in GetDataMaster.
                return new JSONObject(sp.toString());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override protected void onStart() {
                        progressDialog.show();
                    }

                    @Override public void onComplete() {
                        progressDialog.dismiss();
                    }

                    @Override public void onError(Throwable throwable) {
                        progressDialog.dismiss();
                        info("" + throwable.getMessage());
                    }

                    @Override public void onNext(JSONObject json) {
                        try {
                            Log.e("json", json.toString());
                            if("ok".equals(json.getString("status"))){
                                confirmOk("Data berhasil disimpan!", new Util.OkListener() {
                                    @Override
                                    public void onOk() {
                                        // The result intent has the same shape as the one btn_save
                                        // builds.
                                        Intent intent = new Intent();
                                        intent.putExtra("asset",item.toString());
                                        intent.putExtra("locfix",locfix!=null?locfix.toString():null);
                                        intent.putExtra("resultfix",resultfix!=null?resultfix.toString():null);
                                        intent.putExtra("gudang",gudang!=null?gudang.toString():null);
                                        intent.putExtra("index",getIntent().getIntExtra("index",-1));
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }else{
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * The launcher is registered as a field initializer so it exists before the activity starts,
     * which registerForActivityResult requires. It handles the ScanActivity result with the same
     * jjtno check as onActivityResult, but reads the asset JSON from the "data" extra rather than
     * "asset".
     */
    ActivityResultLauncher<Intent> mScanForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Intent data = result.getData();
                        JSONObject asset = new JSONObject(data.getStringExtra("data"));
                        String jjtno = getIntent().getStringExtra("jjtno");
                        if(jjtno==null || !jjtno.equals(asset.getString("assetm_job_no")+asset.getString("assetm_job_task_no"))){
                            info("Maaf asset ini bukan asset JJT yang dipilih.");
                            return;
                        }
                        assetmaind_code.setText(asset.getString("assetm_no"));
                        assetmaind_nama.setText(asset.getString("assetm_description"));
                        assetmaind_fa_classcode.setText(asset.getString("assetm_fa_class_code"));
                        assetmaind_fa_subclasscode.setText(asset.getString("assetm_fa_subclass_code"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });

    @OnClick(R.id.btn_scan)
    void btn_scan(){
        // The scanned asset is handled by the callback registered in mScanForResult.
        mScanForResult.launch(new Intent(this, ScanActivity.class));
    }
}

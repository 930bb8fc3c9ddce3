/*
 * Drives a screen for creating, editing, posting, approving and rejecting a maintenance record
 * made of a header and a list of asset rows. onCreate sets up the read-only header fields and two
 * autocomplete pickers that fill each other. It also picks a button layout from the isAppr extra
 * and isTeknisi, and when a data_header extra is passed it loads the stored record through
 * GetListMainHeaderByID. Rows are added or edited in AddItemMaintenanceActivity under request code
 * 1000; the cached listAsset, the locfix, resultfix and gudang values and the row index go out,
 * and onActivityResult reads them back. Save, post, approve and reject all build a JSON string and
 * send it through Simpan; every SOAP call runs on the io scheduler, reports on the main thread and
 * is held in disposables until onDestroy.
 */
package id.bhn.oke.fixedasset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.bhn.oke.fixedasset.adapter.ItemMaintenanceAdapter;
import id.bhn.oke.fixedasset.adapter.MasterJJTAdapter;
import id.bhn.oke.fixedasset.adapter.StatusAdapter;
import id.bhn.oke.fixedasset.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers itself as the item adapter's ItemMaintenanceListener, so a tapped row arrives in
 * onClick with its JSON and position, and keeps a static reference to the live screen for
 * getInstance().
 */
public class InputMaintenanceActivity extends BaseActivity implements ItemMaintenanceAdapter.ItemMaintenanceListener  {

    @BindView(R.id.assetmain_no) EditText assetmain_no;
    @BindView(R.id.assetmain_tgl) EditText assetmain_tgl;
    @BindView(R.id.assetmain_status) EditText assetmain_status;
    @BindView(R.id.assetmain_jjt_no) AutoCompleteTextView assetmain_jjt_no;
    @BindView(R.id.assetmain_jjt_namajjt) AutoCompleteTextView assetmain_jjt_namajjt;
    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.btn_add_item) Button btn_add_item;
    @BindView(R.id.card_detail)CardView card_detail;
    @BindView(R.id.list_status)RecyclerView list_status;
    @BindView(R.id.card_status)CardView card_status;
    @BindView(R.id.assetmain_log_ket)EditText assetmain_log_ket;
    @BindView(R.id.card_appr)CardView card_appr;
    @BindView(R.id.btn_approved)Button btn_approved;
    @BindView(R.id.btn_reject)Button btn_reject;
    @BindView(R.id.btn_save)Button btn_save;
    @BindView(R.id.btn_posting)Button btn_posting;

    /**
     * Holds the asset rows shown in list; its contents, in display order, become data_detail
     * whenever a save or post payload is built.
     */
    private ItemMaintenanceAdapter adapter = new ItemMaintenanceAdapter();
    private StatusAdapter statusAdapter = new StatusAdapter();
    private MasterJJTAdapter jjtAdapter;
    private MasterJJTAdapter namajjtAdapter;
    /**
     * Cached GetListAsset result for the current JJT field text; null means not fetched yet, and
     * addAsset and editAsset outside approval mode call toString() on it, so they are only reached
     * once it is set.
     */
    private JSONArray listAsset = null;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance() returns null before the screen
     * exists and after it is gone.
     */
    private static InputMaintenanceActivity instance;
    /**
     * locfix, resultfix and gudang start null and make a round trip: each accepted item result
     * overwrites them, and the next add or edit sends the latest values back out.
     */
    private String locfix = null;
    private String resultfix = null;
    private String gudang = null;
    /**
     * Header of the record being edited; null for a new record until data_json builds one,
     * replaced by the server copy in GetListMainHeaderByID, and read by btn_approved, btn_reject
     * and the teknisi branch of onClick.
     */
    private JSONObject data_header = null;
    /**
     * Row being edited, or -1 for none; onClick sets it, editAsset forwards it, and
     * onActivityResult uses the returned value to replace that row instead of appending.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_maintenance);
        ButterKnife.bind(this);
        appBar();
        instance = this;

        // Removing the key listener keeps the number, date and status fields selectable but not
        // typeable, while setText from code still works.
        assetmain_no.setKeyListener(null);
        assetmain_tgl.setKeyListener(null);
        assetmain_status.setKeyListener(null);

        // A new record starts as Draft dated today; both values are overwritten below when a
        // data_header extra is present.
        assetmain_status.setText("Draft");
        assetmain_tgl.setText(Util.DATE_FORMAT_YYYYMMDD.format(new Date()));

        adapter.addItemMaintenanceListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        list_status.setLayoutManager(new LinearLayoutManager(this));
        list_status.setAdapter(statusAdapter);

        // INVISIBLE keeps the empty detail card's space in the layout, whereas the status card is
        // GONE; the same pair of states is reapplied whenever the item count changes.
        card_detail.setVisibility(View.INVISIBLE);
        card_status.setVisibility(View.GONE);
        // Both autocomplete adapters share this one list but match on different keys: id for the
        // number field, deskripsi for the name field.
        List<JSONObject> listJJT = getAsset();

        jjtAdapter = new MasterJJTAdapter(this, "id", listJJT);
        assetmain_jjt_no.setAdapter(jjtAdapter);
        // A threshold of 1 shows suggestions from the first typed character.
        assetmain_jjt_no.setThreshold(1);
        assetmain_jjt_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a suggestion fills both fields from the same JSON; the setText on
                    // the number field also fires the TextWatcher below, discarding any cached
                    // listAsset.
                    JSONObject json = jjtAdapter.getItem(position);
                    assetmain_jjt_no.setText(json.getString("id"));
                    assetmain_jjt_namajjt.setText(json.getString("deskripsi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The asset list is fetched for the JJT in this field, so another JJT drops it.
        assetmain_jjt_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listAsset = null;
            }
        });

        namajjtAdapter = new MasterJJTAdapter(this, "deskripsi", listJJT);
        assetmain_jjt_namajjt.setAdapter(namajjtAdapter);
        assetmain_jjt_namajjt.setThreshold(1);
        assetmain_jjt_namajjt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Mirror of the number picker, so choosing by name also sets the number and
                    // likewise clears listAsset.
                    JSONObject json = namajjtAdapter.getItem(position);
                    assetmain_jjt_no.setText(json.getString("id"));
                    assetmain_jjt_namajjt.setText(json.getString("deskripsi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Approval mode shows the approval card and the approve and reject buttons and hides every
        // editing button; normal mode does the reverse.
        if(getIntent().getBooleanExtra("isAppr", false))
        {
            card_appr.setVisibility(View.VISIBLE);
            btn_approved.setVisibility(View.VISIBLE);
            btn_reject.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            btn_posting.setVisibility(View.GONE);
            btn_add_item.setVisibility(View.GONE);
        }
        else{
            card_appr.setVisibility(View.GONE);
            btn_approved.setVisibility(View.GONE);
            btn_reject.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            btn_posting.setVisibility(View.VISIBLE);
            btn_add_item.setVisibility(View.VISIBLE);
        }

        // Runs after the mode switch, so it overrides it and hides add, save and posting in both
        // modes, while approve and reject keep whatever the mode set.
        if(isTeknisi(this))
        {
            btn_add_item.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            btn_posting.setVisibility(View.GONE);
        }

        try{
            // For an existing record the header fields are shown from the extra at once, and the
            // full record is fetched in the background by assetmain_id. A missing key throws and
            // skips the remaining lines, but fields already set keep their values.
            if(getIntent().getStringExtra("data_header") != null)
            {
                data_header = new JSONObject(getIntent().getStringExtra("data_header"));
                assetmain_no.setText(data_header.getString("assetmain_no"));
                assetmain_tgl.setText(data_header.getString("assetmain_tgl"));
                assetmain_status.setText(data_header.getString("assetmain_status"));
                GetListMainHeaderByID(data_header.getString("assetmain_id"));

                // Setting the JJT text fires the TextWatcher, so listAsset stays null and is
                // fetched for this JJT on first use.
                assetmain_jjt_no.setText(data_header.getString("assetmain_jjt_no"));
                assetmain_jjt_namajjt.setText(data_header.getString("assetmain_jjt_namajjt"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before onCreate and after onDestroy, so each caller has to check it before use.
     */
    public static InputMaintenanceActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Clearing the composite disposes pending calls, so their observers no longer receive
        // results after the screen is destroyed.
        disposables.clear();
    }

    /**
     * Fetches one record by id through the GetListMainHeaderByID SOAP operation, whose response is
     * a string parsed as a JSON object. With status ok it replaces data_header with the server
     * header and refills the item and status lists; any other status just ends with the dialog
     * dismissed.
     */
    private void GetListMainHeaderByID(final String id)
    {
        disposables.add(Observable
                .fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {

                        final String METHOD_NAME = "GetListMainHeaderByID";
                        SoapObject request = new SoapObject("https://asset-service.example/webservices/", METHOD_NAME);
                        request.addProperty("filterid",id);

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        // dotNet mode makes ksoap2 serialize the request in the form that .NET
                        // ASMX services expect.
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://asset-service.example/api/getapi_v2.asmx");
                        androidHttpTransport.call("https://asset-service.example/webservices/" + METHOD_NAME, envelope);

                        // The cast expects a single string result; a string that is not JSON makes
                        // the JSONObject constructor throw, which reaches onError and shows its
                        // message.
                        SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                        return new JSONObject(soap.toString());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }

                    @Override
                    protected void onStart() {
                        // onStart runs at subscription on the main thread, before the io work
                        // begins, so the dialog covers the whole call.
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors dismiss the dialog and show the message; concatenating with an
                        // empty string turns a null message into the text null instead of failing.
                        progressDialog.dismiss();
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        Log.e("json",json.toString());
                        try{
                            if("ok".equals(json.getString("status")))
                            {
                                data_header = json.getJSONObject("data_header");
                                // data_detail is read before adapter.clear(), so a response
                                // without it throws here and leaves the current rows untouched.
                                JSONArray data_detail = json.getJSONArray("data_detail");

                                adapter.clear();
                                for(int i=0; i < data_detail.length(); i++)
                                {
                                    adapter.add(data_detail.getJSONObject(i));
                                }

                                if(adapter.getItemCount() > 0)
                                    card_detail.setVisibility(View.VISIBLE);
                                else
                                    card_detail.setVisibility(View.INVISIBLE);

                                // The status list is cleared before data_status is read, so a
                                // response without it leaves that list empty and the card's
                                // visibility as it was.
                                statusAdapter.clear();
                                JSONArray data_status = json.getJSONArray("data_status");
                                for(int i=0; i < data_status.length(); i++)
                                {
                                    statusAdapter.add(data_status.getJSONObject(i));
                                }
                                if(statusAdapter.getItemCount() > 0)
                                    card_status.setVisibility(View.VISIBLE);
                                else
                                    card_status.setVisibility(View.GONE);
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * Requires a JJT; the first add fetches the asset list and opens the item screen from its
     * callback, and later adds reuse the cache until the JJT text changes.
     */
    @OnClick(R.id.btn_add_item)
    void btn_add_item()
    {
        if("".equals(assetmain_jjt_no.getText().toString())){
            info("JJT belum di pilih!");
            return;
        }

        if(listAsset == null)GetListAsset(null);
        else addAsset();
    }

    /**
     * Fetches the assets for the current JJT through the GetListAsset SOAP operation and caches
     * them in listAsset. The model argument picks the next step: null opens a new row, and a row's
     * JSON opens that row for editing.
     */
    private void GetListAsset(final JSONObject model)
    {
        disposables.add(Observable
                .fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {

                        final String METHOD_NAME = "GetListAsset";
                        SoapObject request = new SoapObject("https://asset-service.example/webservices/", METHOD_NAME);
                        // The JJT number is wrapped in single quotes, so A12 is sent as 'A12'; the
                        // id and prefix filters go out empty.
                        request.addProperty("filterjjt","'"+assetmain_jjt_no.getText().toString()+"'");
                        request.addProperty("filterid","");
                        request.addProperty("filterprefix","");

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://asset-service.example/api/getapi_v2.asmx");
                        androidHttpTransport.call("https://asset-service.example/webservices/" + METHOD_NAME, envelope);

                        SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                        return new JSONObject(soap.toString());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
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
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try{
                            if("ok".equals(json.getString("status")))
                            {
                                // listAsset is stored before addAsset or editAsset runs because
                                // both call toString() on it; a non-ok status leaves the cache
                                // null, so the next tap fetches again.
                                listAsset = json.getJSONArray("data_detail");
                                if(model == null)
                                    addAsset();
                                else
                                    editAsset(model);
                            }
                            else info(json.getString("pesan"));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * Opens the item screen for a new row with the cached asset list, the carried locfix,
     * resultfix and gudang and the trimmed JJT number; no index is sent, and a result without one
     * is appended.
     */
    private void addAsset()
    {
        Intent intent = new Intent(this,AddItemMaintenanceActivity.class);
        intent.putExtra("listAsset",listAsset.toString());
        intent.putExtra("locfix",locfix);
        intent.putExtra("resultfix",resultfix);
        intent.putExtra("gudang",gudang);
        intent.putExtra("jjtno",assetmain_jjt_no.getText().toString().trim());
        startActivityForResult(intent,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the item screen (request code 1000) ending with RESULT_OK are applied;
        // a cancelled screen changes nothing.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK)
        {
            try{
                // The returned index decides the action: index 2 replaces row 2 and resets the
                // field to -1, while a missing index defaults to -1 and appends the asset as a new
                // row.
                index = data.getIntExtra("index",-1);
                if(index != -1)
                {
                    adapter.set(index,new JSONObject(data.getStringExtra("asset")));
                    index = -1;
                }
                else adapter.add(new JSONObject(data.getStringExtra("asset")));

                // Overwritten on every accepted result, becoming null if the result omits them,
                // and sent out again on the next add or edit.
                locfix = data.getStringExtra("locfix");
                resultfix = data.getStringExtra("resultfix");
                gudang = data.getStringExtra("gudang");

                if(adapter.getItemCount() > 0)
                    card_detail.setVisibility(View.VISIBLE);
                else
                    card_detail.setVisibility(View.INVISIBLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(JSONObject model, int index) {
        if(getIntent().getBooleanExtra("isAppr", false))
        {
            editAsset(model);
        }
        else {
            if(isTeknisi(this)){
                this.index = index;
                Intent intent = new Intent(this,AddItemMaintenanceActivity.class);
                intent.putExtra("item",model.toString());
                // Unlike editAsset, this branch sends data_header and no listAsset, yet still
                // waits for a result under request code 1000, so a returned index replaces that
                // row.
                intent.putExtra("data_header",data_header.toString());
                intent.putExtra("index",index);
                intent.putExtra("locfix",locfix);
                intent.putExtra("resultfix",resultfix);
                intent.putExtra("gudang",gudang);
                intent.putExtra("jjtno",assetmain_jjt_no.getText().toString().trim());
                startActivityForResult(intent,1000);
            }
            else{
                // The index is saved before any fetch so that editAsset can forward it once the
                // asynchronous GetListAsset call returns.
                this.index = index;
                if(listAsset == null)GetListAsset(model);
                else editAsset(model);
            }
        }

    }

    /**
     * In approval mode the row opens through startActivity and no result is read, so the list
     * cannot change; otherwise the asset list, carried values and index are sent and the result
     * replaces the row in onActivityResult.
     */
    private void editAsset(JSONObject model){
        Intent intent = new Intent(this,AddItemMaintenanceActivity.class);
        intent.putExtra("item",model.toString());
        intent.putExtra("isAppr",getIntent().getBooleanExtra("isAppr", false));
        if(getIntent().getBooleanExtra("isAppr", false))
            startActivity(intent);
        else {
            intent.putExtra("listAsset",listAsset.toString());
            intent.putExtra("locfix",locfix);
            intent.putExtra("resultfix",resultfix);
            intent.putExtra("gudang",gudang);
            intent.putExtra("index",index);
            intent.putExtra("jjtno",assetmain_jjt_no.getText().toString().trim());
            startActivityForResult(intent,1000);
        }
    }

    @OnClick(R.id.btn_back)
    void btn_back()
    {
        finish();
    }

    @OnClick(R.id.btn_save)
    void btn_save()
    {
        // Saving needs at least one row; passing a null status makes data_json keep the status
        // shown in the field and send flag 1.
        if(adapter.getItemCount() == 0) {
            info("Asset belum diinput!");
            return;
        }

        JSONObject data_json = data_json(null);
        if(data_json != null)Simpan(data_json.toString());
        else info("Error data!");
    }

    /**
     * Builds the save or post payload from the user data returned by getData(), the header fields
     * and every adapter row. The header lives in the data_header field and is changed in place, so
     * creator fields are set only when a new record is first built, and later calls only update
     * assetmain_updated. Any missing key throws, and the method then returns null, which both
     * callers report as an error.
     */
    private JSONObject data_json(String status)
    {
        try{
            JSONObject data = getData();

            JSONObject data_json = new JSONObject();
            data_json.put("status","ok");
            data_json.put("pesan","");

            // A null header means a new record: id and number go out empty and the creator fields
            // come from the user data.
            if(data_header == null)
            {
                data_header = new JSONObject();
                data_header.put("assetmain_id","");
                data_header.put("assetmain_no","");
                data_header.put("assetmain_created",data.getString("EMPLOYEE_NIK"));
                data_header.put("assetmain_updated",data.getString("EMPLOYEE_NIK"));
                data_header.put("assetmain_created_name",data.getString("EMPLOYEE_NAME"));
            }
            else data_header.put("assetmain_updated",data.getString("EMPLOYEE_NIK"));

            data_header.put("assetmain_tgl",assetmain_tgl.getText().toString());
            // An explicit status wins over the field text; btn_posting passes Waiting Approval and
            // btn_save passes null.
            if(status != null) data_header.put("assetmain_status",status);
            else data_header.put("assetmain_status",assetmain_status.getText().toString());
            data_header.put("assetmain_jjt_no",assetmain_jjt_no.getText().toString());
            data_header.put("assetmain_jjt_namajjt",assetmain_jjt_namajjt.getText().toString());
            data_header.put("assetmain_atasan1_email", data.getString("ATASAN1_EMAIL"));
            data_header.put("assetmain_atasan2_email", data.getString("ATASAN2_EMAIL"));
            data_header.put("assetmain_created_email", data.getString("EMPLOYEE_EMAIL"));
            data_header.put("assetmain_atasan1_nik", data.getString("ATASAN1_NIK"));
            data_header.put("assetmain_atasan2_nik", data.getString("ATASAN2_NIK"));
            data_header.put("assetmain_created_nik", data.getString("EMPLOYEE_NIK"));
            data_header.put("assetmain_atasan1_name", data.getString("ATASAN1_NAMA"));
            data_header.put("assetmain_atasan2_name", data.getString("ATASAN2_NAMA"));
            // A null, Draft or Rejected status gives flag 1 and any other status gives flag 2, so
            // saving (null) yields 1 and posting (Waiting Approval) yields 2.
            if(status == null || "Draft".equals(status)
                    || "Rejected".equals(status))
                data_header.put("assetmain_flag","1"); /* isi 1 kalau di simpan, flag 2 kalau di posting */
            else
                data_header.put("assetmain_flag","2");

            data_json.put("data_header",data_header);

            JSONArray data_detail = new JSONArray();
            // Rows go out in display order as the adapter's own JSON objects.
            for(int i=0; i < adapter.getItemCount(); i++){
                data_detail.put(adapter.getItem(i));
            }

            data_json.put("data_detail",data_detail);
            return data_json;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @OnClick(R.id.btn_posting)
    void btn_posting()
    {
        // Same row check as saving, but the status is forced to Waiting Approval, which data_json
        // turns into flag 2.
        if(adapter.getItemCount() == 0) {
            info("Asset belum diinput!");
            return;
        }

        JSONObject data_json = data_json("Waiting Approval");
        if(data_json != null)Simpan(data_json.toString());
        else info("Error data!");
    }

    /**
     * Sends a payload as the single data_json property of ApprovalMain in approval mode or
     * SimpanMain otherwise; approve, reject, save and post all end here.
     */
    private void Simpan(final String data_json)
    {
        Log.e("data_json",data_json);
        disposables.add(Observable
                .fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {
                        final String METHOD_NAME;
                        if(getIntent().getBooleanExtra("isAppr", false))
                            METHOD_NAME = "ApprovalMain";
                        else
                            METHOD_NAME = "SimpanMain";
                        SoapObject request = new SoapObject("https://asset-service.example/webservices/", METHOD_NAME);
                        request.addProperty("data_json",data_json);

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://asset-service.example/api/getapi_v2.asmx");
                        androidHttpTransport.call("https://asset-service.example/webservices/" + METHOD_NAME, envelope);

                        SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                        return new JSONObject(soap.toString());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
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
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try{
                            Log.e("json",json.toString());
                            // Only status ok shows the confirmation; any other status shows the
                            // server's pesan and keeps the screen open for another try.
                            if("ok".equals(json.getString("status")))
                            {
                                confirmOk("Data berhasil disimpan!", new Util.OkListener() {
                                    @Override
                                    public void onOk() {
                                        // After confirmation the screen listing these records is
                                        // refreshed through its static instance if it is still
                                        // alive, then this screen finishes; in approval mode
                                        // MainActivity is refreshed only when NotifActivity is
                                        // alive too.
                                        if(getIntent().getBooleanExtra("isAppr", false))
                                        {
                                            if(NotifActivity.getInstance() != null)
                                            {
                                                NotifActivity.getInstance().GetListPemindahanHeaderByApprover();
                                                if (MainActivity.getInstance() != null) {
                                                    MainActivity.getInstance().GetNeedApproval();
                                                }
                                            }
                                        }
                                        else{
                                            if(ListMaintenanceActivity.getInstance() != null)
                                                ListMaintenanceActivity.getInstance().GetListMainHeaderByNIK();
                                        }

                                        finish();
                                    }
                                });
                            }
                            else info(json.getString("pesan"));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * Sends a minimal approval payload with the record id, flag 4, the comment, which may be
     * empty, and the value from getNik(); data_detail is an empty string, not an array.
     */
    @OnClick(R.id.btn_approved)
    void btn_approved()
    {
        try{
            JSONObject data_json = new JSONObject();
            data_json.put("status","ok");
            data_json.put("pesan","");
            data_json.put("data_detail","");

            JSONObject data_header = new JSONObject();
            // The local data_header shadows the field, so this.data_header is needed to read the
            // loaded record's id; a missing id throws and nothing is sent.
            data_header.put("assetmain_id",this.data_header.getString("assetmain_id"));
            data_header.put("assetmain_flag","4"); //4 Approve, 5 Reject
            data_header.put("assetmain_log_ket",assetmain_log_ket.getText().toString());
            data_header.put("assetmainlog_h_nik", getNik());

            data_json.put("data_header",data_header);

            Simpan(data_json.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as approval but with flag 5, and requires a non-empty comment first.
     */
    @OnClick(R.id.btn_reject)
    void btn_reject()
    {
        try{
            if("".equals(assetmain_log_ket.getText().toString())){
                info("Keterangan wajib diisi!");
                return;
            }

            JSONObject data_json = new JSONObject();
            data_json.put("status","ok");
            data_json.put("pesan","");
            data_json.put("data_detail","");

            JSONObject data_header = new JSONObject();
            data_header.put("assetmain_id",this.data_header.getString("assetmain_id"));
            data_header.put("assetmain_flag","5"); //4 Approve, 5 Reject
            data_header.put("assetmain_log_ket",assetmain_log_ket.getText().toString());
            data_header.put("assetmainlog_h_nik", getNik());

            data_json.put("data_header",data_header);

            Simpan(data_json.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever getmDataSet() of the item adapter returns, giving other classes the current
     * rows.
     */
    public List<JSONObject> getListAset() {
        return adapter.getmDataSet();
    }

}

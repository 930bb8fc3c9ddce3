/*
 * Drives one asset transfer record through four modes picked by the isAppr and isReceive intent
 * extras: new or edit, approval, and receive. A new record starts empty. An existing one is loaded
 * by id through GetListPemindahanHeaderByID, which fills the header fields, the detail rows and
 * the status history. Five remote calls (GetListPemindahanHeaderByID, GetListAsset, GetListJJT,
 * GetDataMaster and Simpan) share one pattern. Each makes a SOAP request on an RxJava io thread,
 * parses the returned string as JSON and handles it on the main thread behind progressDialog.
 * Detail rows are added or edited in AddItemPerpindahanActivity under request code 1000. In edit
 * mode data_json turns the screen into a payload and Simpan posts it. The approve, reject and
 * receive buttons post short payloads instead.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import id.bhn.oke.fixedasset.adapter.ComboAdapter;
import id.bhn.oke.fixedasset.adapter.ItemPerpindahanAdapter;
import id.bhn.oke.fixedasset.adapter.MasterJJTAdapter;
import id.bhn.oke.fixedasset.adapter.StatusAdapter;
import id.bhn.oke.fixedasset.util.Base64;
import id.bhn.oke.fixedasset.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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
 * Implements the item adapter's listener, so a tap on an asset row arrives in onClick(JSONObject,
 * int) with the row's JSON and its position. The mode is read from the intent extras each time it
 * is needed, never stored.
 */
public class InputPerpindahanActivity extends BaseActivity implements ItemPerpindahanAdapter.ItemPerpindahanListener{
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the screen is
     * gone. It holds only the most recently created instance.
     */
    private static InputPerpindahanActivity instance;
    @BindView(R.id.assetpindah_no) EditText assetpindah_no;
    @BindView(R.id.assetpindah_tgl) EditText assetpindah_tgl;
    @BindView(R.id.assetpindah_status) EditText assetpindah_status;
    @BindView(R.id.assetpindah_reason_id) TextView assetpindah_reason_id;
    @BindView(R.id.assetpindah_reason_name) TextView assetpindah_reason_name;
    @BindView(R.id.assetpindah_ke_id) TextView assetpindah_ke_id;
    @BindView(R.id.assetpindah_ke_name) TextView assetpindah_ke_name;
    @BindView(R.id.assetpindah_gudang_id) TextView assetpindah_gudang_id;
    @BindView(R.id.assetpindah_gudang_name) TextView assetpindah_gudang_name;
    @BindView(R.id.assetpindah_jjtno_tujuan) AutoCompleteTextView assetpindah_jjtno_tujuan;
    @BindView(R.id.assetpindah_namajjt_tujuan) AutoCompleteTextView assetpindah_namajjt_tujuan;
    @BindView(R.id.assetpindah_jjtno) AutoCompleteTextView assetpindah_jjtno;
    @BindView(R.id.assetpindah_namajjt) AutoCompleteTextView assetpindah_namajjt;
    @BindView(R.id.assetpindah_log_ket) EditText assetpindah_log_ket;
    @BindView(R.id.btn_approved) Button btn_approved;
    @BindView(R.id.btn_reject) Button btn_reject;
    @BindView(R.id.lbl_no_jjt_tujuan) TextView lbl_no_jjt_tujuan;
    @BindView(R.id.lbl_nama_jjt_tujuan) TextView lbl_nama_jjt_tujuan;
    @BindView(R.id.lbl_gudang) TextView lbl_gudang;
    @BindView(R.id.btn_save) Button btn_save;
    @BindView(R.id.btn_posting) Button btn_posting;
    @BindView(R.id.btn_add_item) Button btn_add_item;
    @BindView(R.id.card_appr) CardView card_appr;
    @BindView(R.id.card_detail) CardView card_detail;
    @BindView(R.id.card_status) CardView card_status;
    @BindView(R.id.btn_receive) Button btn_receive;
    @BindView(R.id.list_status) RecyclerView list_status;
    @BindView(R.id.list) RecyclerView list;
    /**
     * Holds every request started here. onDestroy clears it, so replies that arrive later are
     * dropped and do not touch destroyed views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Master lists cached after their first GetDataMaster reply. While one is null, a tap on its
     * field fetches it. After that the cached array feeds the pop-up directly for the life of the
     * screen.
     */
    private JSONArray reasonPindah = null;
    private JSONArray pindahKe = null;
    private JSONArray gudang = null;
    /**
     * Suggestion adapters for the four JJT fields. The two destination adapters start empty and
     * are refilled by GetListJJT. The two source adapters share the list from getAsset and differ
     * only in the key passed, "id" or "deskripsi".
     */
    private MasterJJTAdapter jjtTujuanAdapter;
    private MasterJJTAdapter namajjtTujuanAdapter;
    private MasterJJTAdapter jjtAdapter;
    private MasterJJTAdapter namajjtAdapter;
    /**
     * Detail rows of the transfer. These items are what data_json sends, what onDestroy deletes
     * photo files for and what getListAset returns.
     */
    private ItemPerpindahanAdapter adapter = new ItemPerpindahanAdapter();
    private StatusAdapter statusAdapter = new StatusAdapter();
    /**
     * Assets for the current source JJT, fetched by GetListAsset and passed as a string to the
     * item screen. It is reset to null whenever the source JJT text changes, which forces a new
     * fetch on the next add or edit.
     */
    private JSONArray listAsset = null;
    /**
     * String handed back in each result of the item screen and passed to it again on the next
     * launch. It stays null until the first result arrives.
     */
    private String listKondisi = null;
    /**
     * Header of the transfer. It is null for a new record and replaced by the server copy when a
     * record loads. data_json fills and reuses it, so a second save keeps the id and creator
     * fields of the first. The approve, reject and receive handlers read assetpindah_id from it.
     */
    private JSONObject data_header = null;
    /**
     * Position of the row being edited, or -1 when the item screen should append. onClick sets it
     * and editAsset sends it; onActivityResult resets it to -1 after a replace.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_perpindahan);
        try {
            // A binding failure is only printed, and onCreate carries on.
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = this;
        appBar();
        // A null key listener blocks typing while the field still shows text, so number, date and
        // status are display-only. A new record starts as Draft dated today; a loaded record
        // overwrites both values.
        assetpindah_no.setKeyListener(null);
        assetpindah_tgl.setKeyListener(null);
        assetpindah_status.setKeyListener(null);
        assetpindah_status.setText("Draft");
        assetpindah_tgl.setText(Util.DATE_FORMAT_YYYYMMDD.format(new Date()));
        adapter.addItemPerpindahanListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list_status.setLayoutManager(new LinearLayoutManager(this));
        list_status.setAdapter(statusAdapter);
        // INVISIBLE keeps the empty detail card's space in the layout. The status card is GONE and
        // takes no space until a load finds status rows.
        card_detail.setVisibility(View.INVISIBLE);
        card_status.setVisibility(View.GONE);
        // Approval and receive modes make the four JJT fields read-only and hide the editing
        // buttons. In edit mode the warehouse and destination JJT rows stay hidden until a
        // destination type is chosen in the pop-up or arrives in a loaded header.
        if(getIntent().getBooleanExtra("isAppr", false) || getIntent().getBooleanExtra("isReceive", false)){
            assetpindah_jjtno.setKeyListener(null);
            assetpindah_namajjt.setKeyListener(null);
            assetpindah_jjtno_tujuan.setKeyListener(null);
            assetpindah_namajjt_tujuan.setKeyListener(null);
            card_appr.setVisibility(View.VISIBLE);
            btn_approved.setVisibility(View.VISIBLE);
            btn_reject.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            btn_posting.setVisibility(View.GONE);
            btn_add_item.setVisibility(View.GONE);
        }else{
            card_appr.setVisibility(View.GONE);
            btn_approved.setVisibility(View.GONE);
            btn_reject.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            btn_posting.setVisibility(View.VISIBLE);
            btn_add_item.setVisibility(View.VISIBLE);
            lbl_gudang.setVisibility(View.GONE);
            assetpindah_gudang_name.setVisibility(View.GONE);
            lbl_no_jjt_tujuan.setVisibility(View.GONE);
            assetpindah_jjtno_tujuan.setVisibility(View.GONE);
            lbl_nama_jjt_tujuan.setVisibility(View.GONE);
            assetpindah_namajjt_tujuan.setVisibility(View.GONE);
        }
        // Runs after the block above, so in receive mode it hides the approve and reject buttons
        // and the approval card that block just showed. That leaves btn_receive as the only
        // action.
        if(getIntent().getBooleanExtra("isReceive", false)){
            btn_receive.setVisibility(View.VISIBLE);
            btn_reject.setVisibility(View.GONE);
            btn_approved.setVisibility(View.GONE);
            card_appr.setVisibility(View.GONE);
        }else{
            btn_receive.setVisibility(View.GONE);
        }
        // Destination JJT pickers. A threshold of 1 starts suggestions after one typed character.
        // A pick from either field writes both the id and the deskripsi of the chosen entry,
        // keeping the two fields in step.
        jjtTujuanAdapter = new MasterJJTAdapter(this, "id");
        assetpindah_jjtno_tujuan.setAdapter(jjtTujuanAdapter);
        assetpindah_jjtno_tujuan.setThreshold(1);
        assetpindah_jjtno_tujuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject json = jjtTujuanAdapter.getItem(position);
                    // Any exception from a missing key is printed, and the fields keep whatever
                    // was written before it.
                    assetpindah_jjtno_tujuan.setText(json.getString("id"));
                    assetpindah_namajjt_tujuan.setText(json.getString("deskripsi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        namajjtTujuanAdapter = new MasterJJTAdapter(this, "deskripsi");
        assetpindah_namajjt_tujuan.setAdapter(namajjtTujuanAdapter);
        assetpindah_namajjt_tujuan.setThreshold(1);
        assetpindah_namajjt_tujuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject json = namajjtTujuanAdapter.getItem(position);
                    assetpindah_jjtno_tujuan.setText(json.getString("id"));
                    assetpindah_namajjt_tujuan.setText(json.getString("deskripsi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Source JJT pickers over one shared list. A pick fills both fields and asks GetListJJT
        // for destinations with the id's first three characters. For example, id "ABC0001" gives
        // prefix "ABC".
        List<JSONObject> listJJT = getAsset();
        jjtAdapter = new MasterJJTAdapter(this, "id", listJJT);
        assetpindah_jjtno.setAdapter(jjtAdapter);
        assetpindah_jjtno.setThreshold(1);
        assetpindah_jjtno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject json = jjtAdapter.getItem(position);
                    assetpindah_jjtno.setText(json.getString("id"));
                    assetpindah_namajjt.setText(json.getString("deskripsi"));
                    // The setText calls above fire the text watcher, which clears listAsset. An id
                    // shorter than three characters makes substring throw; the catch below prints
                    // it and no destination list is loaded.
                    GetListJJT(json.getString("id").substring(0, 3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The asset list is fetched for the JJT in this field, so another JJT drops it.
        assetpindah_jjtno.addTextChangedListener(new TextWatcher() {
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

        // Same as the id picker but matched on deskripsi. It also writes the id field, so
        // listAsset is reset through the watcher.
        namajjtAdapter = new MasterJJTAdapter(this, "deskripsi", listJJT);
        assetpindah_namajjt.setAdapter(namajjtAdapter);
        assetpindah_namajjt.setThreshold(1);
        assetpindah_namajjt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject json = namajjtAdapter.getItem(position);
                    assetpindah_jjtno.setText(json.getString("id"));
                    assetpindah_namajjt.setText(json.getString("deskripsi"));
                    GetListJJT(json.getString("id").substring(0, 3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With a data_header extra only its assetpindah_id is used here. The full header, detail
        // rows and status history then come from GetListPemindahanHeaderByID. Without the extra
        // the screen is a new draft and data_header stays null.
        try {
            if(getIntent().getStringExtra("data_header") != null){
                data_header = new JSONObject(getIntent().getStringExtra("data_header"));
                GetListPemindahanHeaderByID(data_header.getString("assetpindah_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives other classes the live instance. It returns null before onCreate and after onDestroy.
     */
    public static InputPerpindahanActivity getInstance() {
        return instance;
    }

    /**
     * Loads one transfer by id. Like the other remote calls here, the observer shows
     * progressDialog in onStart. It dismisses the dialog on completion or on error, and on error
     * shows the message through info.
     */
    private void GetListPemindahanHeaderByID(final String id){
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME = "GetListPemindahanHeaderByID";
                SoapObject request = new SoapObject("https://soap-host.example/webservices/", METHOD_NAME);
                request.addProperty("filterid", id);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap-host.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://soap-host.example/webservices/" + METHOD_NAME, envelope);
                // The service answers with one primitive string holding JSON. A string that is not
                // valid JSON throws in the callable and ends in onError.
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        try {
                            // A status other than "ok" is ignored silently, leaving the screen as
                            // onCreate set it. Every read uses getString, so a missing key throws
                            // at that point and the remaining fields keep their previous text.
                            if("ok".equals(json.getString("status"))){
                                data_header = json.getJSONObject("data_header");
                                assetpindah_no.setText(data_header.getString("assetpindah_no"));
                                assetpindah_tgl.setText(data_header.getString("assetpindah_tgl"));
                                assetpindah_status.setText(data_header.getString("assetpindah_status"));
                                assetpindah_reason_id.setText(data_header.getString("assetpindah_reason_id"));
                                assetpindah_reason_name.setText(data_header.getString("assetpindah_reason_name"));
                                // This setText fires the source JJT text watcher, so listAsset is
                                // null after a load. The first add or edit then fetches assets for
                                // this JJT.
                                assetpindah_jjtno.setText(data_header.getString("assetpindah_jjtno"));
                                assetpindah_namajjt.setText(data_header.getString("assetpindah_namajjt"));
                                assetpindah_ke_id.setText(data_header.getString("assetpindah_ke_id"));
                                assetpindah_ke_name.setText(data_header.getString("assetpindah_ke_name"));
                                // ke_id "1" shows the warehouse row and "2" shows the destination
                                // JJT rows. Any other value leaves visibility as set in onCreate.
                                // The same rule is repeated in popUpPindahKe.
                                if("1".equals(assetpindah_ke_id.getText().toString())){
                                    lbl_gudang.setVisibility(View.VISIBLE);
                                    assetpindah_gudang_name.setVisibility(View.VISIBLE);
                                    lbl_no_jjt_tujuan.setVisibility(View.GONE);
                                    assetpindah_jjtno_tujuan.setVisibility(View.GONE);
                                    lbl_nama_jjt_tujuan.setVisibility(View.GONE);
                                    assetpindah_namajjt_tujuan.setVisibility(View.GONE);
                                }else if("2".equals(assetpindah_ke_id.getText().toString())){
                                    lbl_gudang.setVisibility(View.GONE);
                                    assetpindah_gudang_name.setVisibility(View.GONE);
                                    lbl_no_jjt_tujuan.setVisibility(View.VISIBLE);
                                    assetpindah_jjtno_tujuan.setVisibility(View.VISIBLE);
                                    lbl_nama_jjt_tujuan.setVisibility(View.VISIBLE);
                                    assetpindah_namajjt_tujuan.setVisibility(View.VISIBLE);
                                }
                                // Warehouse and destination values are written whatever ke_id is;
                                // only visibility depends on it.
                                assetpindah_gudang_id.setText(data_header.getString("assetpindah_gudang_id"));
                                assetpindah_gudang_name.setText(data_header.getString("assetpindah_gudang_name"));
                                assetpindah_jjtno_tujuan.setText(data_header.getString("assetpindah_jjtno_tujuan"));
                                assetpindah_namajjt_tujuan.setText(data_header.getString("assetpindah_namajjt_tujuan"));

                                // Rows replace the current contents instead of being appended, so
                                // a repeated load does not duplicate them.
                                JSONArray data_detail =  json.getJSONArray("data_detail");
                                adapter.clear();
                                for (int i=0; i<data_detail.length(); i++) {
                                    adapter.add(data_detail.getJSONObject(i));
                                }
                                // The detail card stays in the layout either way; an empty list
                                // only hides its content.
                                if(adapter.getItemCount() > 0){
                                    card_detail.setVisibility(View.VISIBLE);
                                }else{
                                    card_detail.setVisibility(View.INVISIBLE);
                                }

                                // Status history is only displayed and is never part of any
                                // payload. Its card is GONE when there are no rows.
                                statusAdapter.clear();
                                JSONArray data_status = json.getJSONArray("data_status");
                                for (int i=0; i<data_status.length(); i++) {
                                    statusAdapter.add(data_status.getJSONObject(i));
                                }
                                if(statusAdapter.getItemCount() > 0){
                                    card_status.setVisibility(View.VISIBLE);
                                }else{
                                    card_status.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * This picker and the next two open only in edit mode. The first tap fetches the master list
     * through GetDataMaster, whose reply opens the pop-up. Later taps reuse the cached array.
     */
    @OnClick(R.id.assetpindah_reason_name)
    void assetpindah_reason_name(){
        if(!getIntent().getBooleanExtra("isAppr", false) && !getIntent().getBooleanExtra("isReceive", false)){
            if(reasonPindah == null){
                GetDataMaster("reasonPindah");
            }else{
                popUpReasonName();
            }
        }
    }

    @OnClick(R.id.assetpindah_ke_name)
    void assetpindah_ke_name(){
        if(!getIntent().getBooleanExtra("isAppr", false) && !getIntent().getBooleanExtra("isReceive", false)){
            if(pindahKe == null){
                GetDataMaster("pindahKe");
            }else{
                popUpPindahKe();
            }
        }
    }

    @OnClick(R.id.assetpindah_gudang_name)
    void assetpindah_gudang_name(){
        if(!getIntent().getBooleanExtra("isAppr", false) && !getIntent().getBooleanExtra("isReceive", false)){
            if(gudang == null){
                GetDataMaster("gudang");
            }else{
                popUpGudang();
            }
        }
    }

    /**
     * Fetches the assets for the chosen source JJT once. The result is cached in listAsset and
     * reused until the source JJT changes. A null model continues to addAsset, and a non-null
     * model continues to editAsset.
     */
    private void GetListAsset(final JSONObject model){
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME = "GetListAsset";
                SoapObject request = new SoapObject("https://soap-host.example/webservices/", METHOD_NAME);
                // filterjjt is sent wrapped in single quotes, so source JJT ABC0001 goes out as
                // 'ABC0001'. The other two filters are empty strings. The JJT text is read on the
                // io thread when the call runs.
                request.addProperty("filterjjt", "'" + assetpindah_jjtno.getText().toString() + "'");
                request.addProperty("filterid", "");
                request.addProperty("filterprefix", "");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap-host.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://soap-host.example/webservices/" + METHOD_NAME, envelope);
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        try {
                            if("ok".equals(json.getString("status"))){
                                // listAsset is set before continuing, because addAsset and
                                // editAsset serialize it. On a non-ok status it stays null, pesan
                                // is shown and neither screen opens.
                                listAsset = json.getJSONArray("data_detail");
                                if(model == null){
                                    addAsset();
                                }else{
                                    editAsset(model);
                                }
                            }else{
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Clears instance and cancels outstanding requests. Then it deletes the photo file named by
     * each row's Filename under Util.PATH_IMG, so those files last only as long as this screen. An
     * exception on any row stops the loop and leaves the remaining files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        disposables.clear();
        try {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                JSONObject itemAdapter = adapter.getItem(i);
                File file;
                if (itemAdapter.has("Filename") && itemAdapter.getString("Filename") != null) {
                    file = new File(Util.PATH_IMG(this), itemAdapter.getString("Filename"));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the item screen to add a row and requires listAsset to be non-null, which btn_add_item
     * and GetListAsset ensure. No index is passed, so unless the result carries one,
     * onActivityResult reads -1 and appends.
     */
    private void addAsset(){
        Intent intent = new Intent(this, AddItemPerpindahanActivity.class);
        intent.putExtra("listAsset", listAsset.toString());
        intent.putExtra("listKondisi", listKondisi);
        intent.putExtra("jjtno", assetpindah_jjtno.getText().toString().trim());
        startActivityForResult(intent, 1000);
    }

    @OnClick(R.id.btn_add_item)
    void btn_add_item(){
        // A source JJT must be chosen before adding. Only the exact empty string is rejected, so
        // text of spaces passes this check.
        if("".equals(assetpindah_jjtno.getText().toString())){
            info("JJT belum di pilih!");
        }else{
            if(listAsset == null){
                GetListAsset(null);
            }else{
                addAsset();
            }
        }
    }
    /**
     * Request code 1000 serves both add and edit. An index other than -1 replaces that row; -1 or
     * a missing extra appends. listKondisi is taken from each result. A parse failure is printed
     * and skips the remaining steps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000 && resultCode == RESULT_OK){
            try {
                // Overwrites the shared index field. After a replace it goes back to -1, so a
                // later add is not treated as an edit.
                index = data.getIntExtra("index", -1);
                if(index != -1){
                    adapter.set(index, new JSONObject(data.getStringExtra("asset")));
                    index = -1;
                }else{
                    adapter.add(new JSONObject(data.getStringExtra("asset")));
                }
                // Stored so the next addAsset or editAsset passes the item screen's latest value
                // back to it.
                listKondisi = data.getStringExtra("listKondisi");
                if(adapter.getItemCount() > 0){
                    card_detail.setVisibility(View.VISIBLE);
                }else{
                    card_detail.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads destination JJT suggestions for the three-character prefix from the source pick. Both
     * destination adapters are cleared and then refilled with the same objects, so the id field
     * and the deskripsi field suggest the same set.
     */
    private void GetListJJT(final String filter){
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME = "GetListJJT";
                SoapObject request = new SoapObject("https://soap-host.example/webservices/", METHOD_NAME);
                request.addProperty("filterjjt", "");
                request.addProperty("filterprefix", filter);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap-host.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://soap-host.example/webservices/" + METHOD_NAME, envelope);
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        try {
                            if("ok".equals(json.getString("status"))){
                                JSONArray listJJT = json.getJSONArray("data_master");
                                jjtTujuanAdapter.clear();
                                namajjtTujuanAdapter.clear();
                                for (int i=0; i<listJJT.length(); i++) {
                                    JSONObject jjt = listJJT.getJSONObject(i);
                                    jjtTujuanAdapter.add(jjt);
                                    namajjtTujuanAdapter.add(jjt);
                                }
                            }else{
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Fetches one master list by tipe, stores it in the matching cache and opens its pop-up. Any
     * tipe other than the three handled strings stores and shows nothing. A non-ok status shows
     * pesan and leaves the cache null, so the next tap tries again.
     */
    private void GetDataMaster(final String tipe) {
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME = "GetDataMaster";
                SoapObject request = new SoapObject("https://soap-host.example/webservices/", METHOD_NAME);
                request.addProperty("tipe", tipe);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap-host.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://soap-host.example/webservices/" + METHOD_NAME, envelope);
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        try {
                            if("ok".equals(json.getString("status"))){
                                if("reasonPindah".equals(tipe)){
                                    reasonPindah = json.getJSONArray("data_master");
                                    popUpReasonName();
                                }else if("pindahKe".equals(tipe)){
                                    pindahKe = json.getJSONArray("data_master");
                                    popUpPindahKe();
                                }else if("gudang".equals(tipe)){
                                    gudang = json.getJSONArray("data_master");
                                    popUpGudang();
                                }
                            }else{
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Posts a prepared payload. The SOAP method depends on the mode: ApprovalPemindahan in
     * approval or receive mode, SimpanPemindahan otherwise. Callers must therefore send the
     * payload that fits the mode: data_json in edit mode, or the short headers of btn_approved,
     * btn_reject and btn_receive.
     */
    private void Simpan(final String data_json){
        Log.e("data_json", data_json);
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String METHOD_NAME;
                // The intent is read inside the callable, so this choice is made on the io thread
                // when the request runs.
                if(getIntent().getBooleanExtra("isAppr", false) || getIntent().getBooleanExtra("isReceive", false)){
                    METHOD_NAME = "ApprovalPemindahan";
                }else{
                    METHOD_NAME = "SimpanPemindahan";
                }
                SoapObject request = new SoapObject("https://soap-host.example/webservices/", METHOD_NAME);
                request.addProperty("data_json", data_json);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://soap-host.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://soap-host.example/webservices/" + METHOD_NAME, envelope);
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        try {
                            Log.e("onNext", json.toString());
                            if("ok".equals(json.getString("status"))){
                                // After confirmation, refreshes whichever list screens still exist
                                // and then closes this one. Approval mode refreshes NotifActivity,
                                // and MainActivity only if NotifActivity is alive. Every other
                                // mode, receive included, refreshes ListPerpindahanActivity.
                                confirmOk("Data berhasil disimpan!", new Util.OkListener() {
                                    @Override
                                    public void onOk() {
                                        if(getIntent().getBooleanExtra("isAppr", false)){
                                            if(NotifActivity.getInstance() != null){
                                                NotifActivity.getInstance().GetListPemindahanHeaderByApprover();
                                                if(MainActivity.getInstance() != null) {
                                                    MainActivity.getInstance().GetNeedApproval();
                                                }
                                            }
                                        }else{
                                            if(ListPerpindahanActivity.getInstance() != null){
                                                ListPerpindahanActivity.getInstance().GetListPemindahanHeaderByNIK();
                                            }
                                        }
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
                }));
    }

    /**
     * Approval mode opens the row with no result expected. Receive mode opens it with the
     * isReceive flag, also with no result. Edit mode stores the position for the replace in
     * onActivityResult and fetches the asset list first when it is missing.
     */
    @Override
    public void onClick(JSONObject model, int index) {
        if(getIntent().getBooleanExtra("isAppr", false)){
            editAsset(model);
        }else if(getIntent().getBooleanExtra("isReceive", false)){
            Intent intent = new Intent(this, AddItemPerpindahanActivity.class);
            intent.putExtra("item", model.toString());
            intent.putExtra("isReceive", getIntent().getBooleanExtra("isReceive", false));
            startActivity(intent);
        }else{
            this.index = index;
            if(listAsset == null){
                GetListAsset(model);
            }else{
                editAsset(model);
            }
        }
    }

    /**
     * Approval mode starts the item screen without waiting for a result, so nothing comes back.
     * Otherwise it passes listAsset, listKondisi, the row index and the trimmed source JJT under
     * request code 1000. listAsset must be non-null on this path, which onClick and GetListAsset
     * ensure.
     */
    private void editAsset(JSONObject model){
        Intent intent = new Intent(this, AddItemPerpindahanActivity.class);
        intent.putExtra("item", model.toString());
        intent.putExtra("isAppr", getIntent().getBooleanExtra("isAppr", false));
        if(getIntent().getBooleanExtra("isAppr", false)){
            startActivity(intent);
        }else{
            intent.putExtra("listAsset", listAsset.toString());
            intent.putExtra("listKondisi", listKondisi);
            intent.putExtra("index", index);
            intent.putExtra("jjtno", assetpindah_jjtno.getText().toString().trim());
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Bottom sheet listing the cached reasons by deskripsi. setCancelable(false) leaves two ways
     * to close it: picking a row or the header's close button. That button's listener is set after
     * show on the inflated header view.
     */
    private void popUpReasonName(){
        ComboAdapter adapter = new ComboAdapter(InputPerpindahanActivity.this, reasonPindah, "deskripsi");
        View title = LayoutInflater.from(InputPerpindahanActivity.this).inflate(R.layout.title_combobox, null);
        ((TextView)title.findViewById(R.id.text)).setText("Alasan");
        DialogPlus dialog = DialogPlus.newDialog(InputPerpindahanActivity.this)
                .setContentHolder(new ListHolder())
                .setCancelable(false)
                .setHeader(title)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        try {
                            assetpindah_reason_id.setText(adapter.getItem(position).getString("id"));
                            assetpindah_reason_name.setText(adapter.getItem(position).getString("deskripsi"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();
        title.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same pop-up for the destination type. A pick also clears the warehouse and destination JJT
     * values, so nothing chosen under the other type stays on screen. It then applies the same
     * visibility rule as the header load.
     */
    private void popUpPindahKe(){
        ComboAdapter adapter = new ComboAdapter(InputPerpindahanActivity.this, pindahKe, "deskripsi");
        View title = LayoutInflater.from(InputPerpindahanActivity.this).inflate(R.layout.title_combobox, null);
        ((TextView)title.findViewById(R.id.text)).setText("Pindah ke");
        DialogPlus dialog = DialogPlus.newDialog(InputPerpindahanActivity.this)
                .setContentHolder(new ListHolder())
                .setCancelable(false)
                .setHeader(title)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        try {
                            assetpindah_ke_id.setText(adapter.getItem(position).getString("id"));
                            assetpindah_ke_name.setText(adapter.getItem(position).getString("deskripsi"));
                            assetpindah_gudang_name.setText(null);
                            assetpindah_gudang_id.setText(null);
                            assetpindah_jjtno_tujuan.setText(null);
                            assetpindah_namajjt_tujuan.setText(null);

                            if("1".equals(assetpindah_ke_id.getText().toString())){
                                lbl_gudang.setVisibility(View.VISIBLE);
                                assetpindah_gudang_name.setVisibility(View.VISIBLE);
                                lbl_no_jjt_tujuan.setVisibility(View.GONE);
                                assetpindah_jjtno_tujuan.setVisibility(View.GONE);
                                lbl_nama_jjt_tujuan.setVisibility(View.GONE);
                                assetpindah_namajjt_tujuan.setVisibility(View.GONE);
                            }else if("2".equals(assetpindah_ke_id.getText().toString())){
                                lbl_gudang.setVisibility(View.GONE);
                                assetpindah_gudang_name.setVisibility(View.GONE);
                                lbl_no_jjt_tujuan.setVisibility(View.VISIBLE);
                                assetpindah_jjtno_tujuan.setVisibility(View.VISIBLE);
                                lbl_nama_jjt_tujuan.setVisibility(View.VISIBLE);
                                assetpindah_namajjt_tujuan.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();
        title.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same pop-up over the cached warehouse list. A pick writes the entry's id and name.
     */
    private void popUpGudang(){
        ComboAdapter adapter = new ComboAdapter(InputPerpindahanActivity.this, gudang, "deskripsi");
        View title = LayoutInflater.from(InputPerpindahanActivity.this).inflate(R.layout.title_combobox, null);
        ((TextView)title.findViewById(R.id.text)).setText("Gudang");
        DialogPlus dialog = DialogPlus.newDialog(InputPerpindahanActivity.this)
                .setContentHolder(new ListHolder())
                .setCancelable(false)
                .setHeader(title)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        try {
                            assetpindah_gudang_id.setText(adapter.getItem(position).getString("id"));
                            assetpindah_gudang_name.setText(adapter.getItem(position).getString("deskripsi"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialog.show();
        title.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the edit-mode payload from three sources: getData (its EMPLOYEE_, ATASAN1_ and
     * ATASAN2_ keys), the header fields on screen and every adapter row. The status argument only
     * picks assetpindah_flag; the assetpindah_status sent is the on-screen text. Any exception,
     * such as a missing key, returns null, which both save buttons report.
     */
    private JSONObject data_json(String status){
        try {
            JSONObject data = getData();
            JSONObject data_json = new JSONObject();
            data_json.put("status", "ok");
            data_json.put("pesan", "");
            // The first call creates the header with blank id and number plus the creator fields.
            // Later calls reuse it, so a loaded or earlier header keeps its id and only the
            // updater is refreshed.
            if(data_header == null){
                data_header = new JSONObject();
                data_header.put("assetpindah_id", "");
                data_header.put("assetpindah_no", "");
                data_header.put("assetpindah_created_name", data.getString("EMPLOYEE_NAME"));
                data_header.put("assetpindah_created", data.getString("EMPLOYEE_NIK"));
                data_header.put("assetpindah_updated", data.getString("EMPLOYEE_NIK"));
            }else {
                data_header.put("assetpindah_updated", data.getString("EMPLOYEE_NIK"));
            }
            data_header.put("assetpindah_tgl", assetpindah_tgl.getText().toString());
            data_header.put("assetpindah_status", assetpindah_status.getText().toString());
            data_header.put("assetpindah_reason_id", assetpindah_reason_id.getText().toString());
            data_header.put("assetpindah_jjtno", assetpindah_jjtno.getText().toString());
            data_header.put("assetpindah_namajjt", assetpindah_namajjt.getText().toString());
            data_header.put("assetpindah_ke_id", assetpindah_ke_id.getText().toString());
            // Destination type "1" sends the warehouse and blanks every destination JJT field. Any
            // other value sends the destination JJT fields and a blank warehouse.
            if("1".equals(assetpindah_ke_id.getText().toString())){
                data_header.put("assetpindah_gudang_id", assetpindah_gudang_id.getText().toString());
                data_header.put("assetpindah_jjtno_tujuan", "");
                data_header.put("assetpindah_namajjt_tujuan", "");
                data_header.put("assetpindah_jobno_tujuan", "");
                data_header.put("assetpindah_jobtaskno_tujuan", "");
            }else{
                data_header.put("assetpindah_gudang_id", "");
                String jjt_tujuan = assetpindah_jjtno_tujuan.getText().toString();
                data_header.put("assetpindah_jjtno_tujuan", jjt_tujuan);
                data_header.put("assetpindah_namajjt_tujuan", assetpindah_namajjt_tujuan.getText().toString());
                // The destination JJT is split by position: characters 0 to 8 become the job
                // number and everything from index 10 the task number. The character at index 9
                // goes to neither. For "ABCDEFGHI-01" that gives "ABCDEFGHI" and "01". A value
                // shorter than ten characters throws, so data_json returns null.
                String jobno = jjt_tujuan.substring(0, 9);
                String jobtaskno = jjt_tujuan.substring(10, jjt_tujuan.length());
                data_header.put("assetpindah_jobno_tujuan", jobno);
                data_header.put("assetpindah_jobtaskno_tujuan", jobtaskno);
            }
            data_header.put("assetpindah_atasan1_email", data.getString("ATASAN1_EMAIL"));
            data_header.put("assetpindah_atasan2_email", data.getString("ATASAN2_EMAIL"));
            data_header.put("assetpindah_created_email", data.getString("EMPLOYEE_EMAIL"));
            data_header.put("assetpindah_atasan1_nik", data.getString("ATASAN1_NIK"));
            data_header.put("assetpindah_atasan2_nik", data.getString("ATASAN2_NIK"));
            data_header.put("assetpindah_created_nik", data.getString("EMPLOYEE_NIK"));
            data_header.put("assetpindah_atasan1_name", data.getString("ATASAN1_NAMA"));
            data_header.put("assetpindah_atasan2_name", data.getString("ATASAN2_NAMA"));
            // Location, note, handler and job fields are always sent blank from this screen.
            data_header.put("assetpindah_lon", "");
            data_header.put("assetpindah_lat", "");
            data_header.put("assetpindah_log_ket", "");
            data_header.put("assetpindahlog_h_nik", "");
            data_header.put("assetpindah_job_no", "");
            data_header.put("assetpindah_job_taskno", "");
            data_header.put("assetpindah_job_custname", "");
            data_header.put("assetpindah_job_custno", "");
            // null, "Draft" or "Rejected" give flag "1", and any other status gives "2". btn_save
            // passes null and btn_posting passes "Waiting Approval".
            if(status == null || "Draft".equals(status) || "Rejected".equals(status))
                data_header.put("assetpindah_flag", "1");
            else
                data_header.put("assetpindah_flag", "2");
            data_json.put("data_header", data_header);
            JSONArray data_detail = new JSONArray();
            // Each row is copied by reparsing its JSON text before the photo is added. The Base64
            // image therefore goes only into the payload, and the adapter rows stay unchanged. A
            // row with Filename gets its file read and encoded; otherwise the photo is an empty
            // string.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                JSONObject itemAdapter = adapter.getItem(i);
                JSONObject item = new JSONObject(itemAdapter.toString());
                byte[] imgByte;
                if (item.has("Filename") && item.getString("Filename") != null) {
                    imgByte = Util.readFile(new File(Util.PATH_IMG(this), item.getString("Filename")));
                    item.put("assetpindahd_foto", Base64.encodeBytes(imgByte));
                }else {
                    item.put("assetpindahd_foto", "");
                }
                data_detail.put(item);
            }
            data_json.put("data_detail", data_detail);
            return data_json;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes the screen without sending anything.
     */
    @OnClick(R.id.btn_back)
    void btn_back(){
        finish();
    }

    /**
     * Saves as draft: at least one row is required, and data_json(null) yields flag "1".
     */
    @OnClick(R.id.btn_save)
    void btn_save(){
        if(adapter.getItemCount() == 0) {
            info("Asset belum diinput!");
        }else{
            JSONObject data_json = data_json(null);
            if(data_json != null){
                Simpan(data_json.toString());
            }else{
                info("Error data!");
            }
        }
    }

    /**
     * Same row check as btn_save, but data_json("Waiting Approval") yields flag "2". Both buttons
     * go through Simpan, which calls SimpanPemindahan in this mode.
     */
    @OnClick(R.id.btn_posting)
    void btn_posting(){
        if(adapter.getItemCount() == 0) {
            info("Asset belum diinput!");
            return;
        }
        JSONObject data_json = data_json("Waiting Approval");
        if(data_json != null){
            Simpan(data_json.toString());
        }else{
            info("Error data!");
        }
    }

    /**
     * Sends only the record id, flag "4", the note text and getNik as handler, with data_detail as
     * an empty string instead of an array. The local data_header shadows the field, which is read
     * through this. The note may be empty here.
     */
    @OnClick(R.id.btn_approved)
    void btn_approved(){
        try {
            JSONObject data_json = new JSONObject();
            data_json.put("status", "ok");
            data_json.put("pesan", "");
            data_json.put("data_detail", "");
            JSONObject data_header = new JSONObject();
            data_header.put("assetpindah_id", this.data_header.getString("assetpindah_id"));
            data_header.put("assetpindah_flag", "4");
            data_header.put("assetpindah_log_ket", assetpindah_log_ket.getText().toString());
            data_header.put("assetpindahlog_h_nik", getNik());
            data_json.put("data_header", data_header);
            Simpan(data_json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same short payload with flag "5", but a note is required. An empty note shows a message and
     * nothing is sent.
     */
    @OnClick(R.id.btn_reject)
    void btn_reject(){
        try {
            if("".equals(assetpindah_log_ket.getText().toString())){
                info("Keterangan wajib diisi!");
            }else{
                JSONObject data_json = new JSONObject();
                data_json.put("status", "ok");
                data_json.put("pesan", "");
                data_json.put("data_detail", "");
                JSONObject data_header = new JSONObject();
                data_header.put("assetpindah_id", this.data_header.getString("assetpindah_id"));
                data_header.put("assetpindah_flag", "5");
                data_header.put("assetpindah_log_ket", assetpindah_log_ket.getText().toString());
                data_header.put("assetpindahlog_h_nik", getNik());
                data_json.put("data_header", data_header);
                Simpan(data_json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same short payload with flag "3" and a blank note. The note field is not read in receive
     * mode.
     */
    @OnClick(R.id.btn_receive)
    void btn_receive(){
        try {
            JSONObject data_json = new JSONObject();
            data_json.put("status", "ok");
            data_json.put("pesan", "");
            data_json.put("data_detail", "");
            JSONObject data_header = new JSONObject();
            data_header.put("assetpindah_id", this.data_header.getString("assetpindah_id"));
            data_header.put("assetpindah_flag", "3");
            data_header.put("assetpindahlog_h_nik", getNik());
            data_header.put("assetpindah_log_ket", "");
            data_json.put("data_header", data_header);
            Simpan(data_json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever the adapter's getmDataSet gives. Other classes reach it through
     * getInstance.
     */
    public List<JSONObject> getListAset(){
        return adapter.getmDataSet();
    }
}

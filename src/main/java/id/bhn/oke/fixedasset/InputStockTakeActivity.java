/*
 * Edits one stock-take record for a chosen JJT and sends it to a SOAP web service whose replies
 * are JSON strings. The record has header fields, a list of asset items and a status history. An
 * incoming "data_header" extra makes the screen load an existing record through
 * GetListStocktakeHeaderByID. The "isAppr" extra switches between an editing mode (add items,
 * save, post) and an approval mode (view items, approve, reject). Items are added or edited in
 * AddItemStockTakeActivity, which gets the cached asset list and returns its item under request
 * code 1000. Save, post, approve and reject all build a JSON payload and hand it to Simpan.
 */
package id.bhn.oke.fixedasset;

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

import id.bhn.oke.fixedasset.adapter.ItemStockTakeAdapter;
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
 * Implements the adapter's item listener, so a tap on an item row arrives in onClick with that
 * row's JSON and its position.
 */
public class InputStockTakeActivity extends BaseActivity implements ItemStockTakeAdapter.ItemStockTakeListener {

    /**
     * Set in onCreate and set back to null in onDestroy, so getInstance lets other screens call
     * into this activity only while it exists and gives them null otherwise.
     */
    private static InputStockTakeActivity instance = null;
    @BindView(R.id.assetstocktake_no)
    EditText assetstocktake_no;
    @BindView(R.id.assetstocktake_tgl)
    EditText assetstocktake_tgl;
    @BindView(R.id.assetstocktake_status)
    EditText assetstocktake_status;
    @BindView(R.id.assetstocktake_jjt_no)
    AutoCompleteTextView assetstocktake_jjt_no;
    @BindView(R.id.assetstocktake_jjt_namajjt)
    AutoCompleteTextView assetstocktake_jjt_namajjt;
    @BindView(R.id.btn_add_item)
    Button btn_add_item;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.list_status)
    RecyclerView list_status;
    /**
     * Holds the stock-take items as JSON objects; data_json serializes these rows, and onDestroy
     * scans them for photo files.
     */
    private ItemStockTakeAdapter adapter = new ItemStockTakeAdapter();
    /**
     * Rows of the record's status history, filled from data_status when a record is loaded.
     */
    private StatusAdapter statusAdapter = new StatusAdapter();
    /**
     * Every web call is added here so onDestroy can dispose the ones still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Cached asset list for the JJT number in the field, filled by GetListAsset; the field's text
     * watcher sets it back to null, which forces a new fetch on the next add or edit.
     */
    private JSONArray listAsset = null;
    /**
     * Condition list returned by AddItemStockTakeActivity and passed back to it on the next
     * launch; it stays null until the first result arrives.
     */
    private String listKondisi = null;
    /**
     * Header of the current record: taken from the intent, replaced by the server's header after
     * loading, and created or updated by data_json before sending; approve and reject read its
     * assetstocktake_id.
     */
    private JSONObject data_header = null;
    @BindView(R.id.assetstocktake_log_ket)
    EditText assetstocktake_log_ket;
    @BindView(R.id.btn_approved)
    Button btn_approved;
    @BindView(R.id.btn_reject)
    Button btn_reject;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_posting)
    Button btn_posting;

    @BindView(R.id.card_appr)
    CardView card_appr;
    @BindView(R.id.card_detail)
    CardView card_detail;
    @BindView(R.id.card_status)
    CardView card_status;
    private MasterJJTAdapter jjtAdapter;
    private MasterJJTAdapter namajjtAdapter;


    /**
     * Position of the item being edited, or -1 for a new one; it is sent to the item screen and,
     * read back from the result, chooses between replacing a row and appending one.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_stock_take);
        ButterKnife.bind(this);
        appBar();

        instance = this;

        // Removing the key listeners stops typing in the number, date and status fields while they
        // can still show text set from code.
        assetstocktake_no.setKeyListener(null);
        assetstocktake_tgl.setKeyListener(null);
        assetstocktake_status.setKeyListener(null);
        // A new record starts as Draft with today's date; a header passed in the intent overwrites
        // both further down.
        assetstocktake_status.setText("Draft");
        assetstocktake_tgl.setText(Util.DATE_FORMAT_YYYYMMDD.format(new Date()));

        adapter.addItemStockTakeListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        list_status.setLayoutManager(new LinearLayoutManager(this));
        list_status.setAdapter(statusAdapter);

        // INVISIBLE keeps the detail card's space in the layout until items exist, while GONE
        // removes the status card until a history is loaded.
        card_detail.setVisibility(View.INVISIBLE);
        card_status.setVisibility(View.GONE);

        // Both autocomplete fields share this one list; one adapter gets "id" and the other gets
        // "deskripsi", the two keys their click handlers read back.
        List<JSONObject> listJJT = getAsset();

        jjtAdapter = new MasterJJTAdapter(this, "id", listJJT);
        assetstocktake_jjt_no.setAdapter(jjtAdapter);
        // With a threshold of 1, suggestions appear after one typed character.
        assetstocktake_jjt_no.setThreshold(1);
        assetstocktake_jjt_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a suggestion fills both fields from the same row, so number and name
                    // stay paired; setting the number also fires the text watcher, which clears
                    // listAsset.
                    JSONObject data = jjtAdapter.getItem(position);
                    assetstocktake_jjt_no.setText(data.getString("id"));
                    assetstocktake_jjt_namajjt.setText(data.getString("deskripsi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The asset list is fetched for the JJT in this field, so another JJT drops it.
        assetstocktake_jjt_no.addTextChangedListener(new TextWatcher() {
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
        assetstocktake_jjt_namajjt.setAdapter(namajjtAdapter);
        assetstocktake_jjt_namajjt.setThreshold(1);
        // Same pairing as the number field: a name picked here also writes its id into the number
        // field.
        assetstocktake_jjt_namajjt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject data = namajjtAdapter.getItem(position);
                    assetstocktake_jjt_no.setText(data.getString("id"));
                    assetstocktake_jjt_namajjt.setText(data.getString("deskripsi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The isAppr extra is read again in onClick, editAsset and Simpan, so the mode chosen here
        // holds for the whole life of the screen.
        if (getIntent().getBooleanExtra("isAppr", false)) {
            card_appr.setVisibility(View.VISIBLE);
            btn_approved.setVisibility(View.VISIBLE);
            btn_reject.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            btn_posting.setVisibility(View.GONE);
            btn_add_item.setVisibility(View.GONE);
        } else {
            card_appr.setVisibility(View.GONE);
            btn_approved.setVisibility(View.GONE);
            btn_reject.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            btn_posting.setVisibility(View.VISIBLE);
            btn_add_item.setVisibility(View.VISIBLE);
        }

        try {
            // The passed header's values are shown at once while the full record is fetched in the
            // background; a missing key throws, is only printed, and leaves the remaining fields
            // unset.
            if (getIntent().getStringExtra("data_header") != null) {
                data_header = new JSONObject(getIntent().getStringExtra("data_header"));
                assetstocktake_no.setText(data_header.getString("assetstocktake_no"));
                assetstocktake_status.setText(data_header.getString("assetstocktake_status"));
                assetstocktake_tgl.setText(data_header.getString("assetstocktake_tgl"));
                GetListStocktakeHeaderByID(data_header.getString("assetstocktake_id"));
                // Setting the JJT number after the fetch has started also clears listAsset through
                // the watcher, so the asset list is fetched fresh for this record's JJT.
                assetstocktake_jjt_no.setText(data_header.getString("assetstocktake_jjt_no"));
                assetstocktake_jjt_namajjt.setText(data_header.getString("assetstocktake_jjt_namajjt"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one record by its assetstocktake_id on an io thread and, back on the main thread,
     * replaces data_header, the item list and the status list with the reply's data_header,
     * data_detail and data_status.
     */
    private void GetListStocktakeHeaderByID(String id) {
        disposables.add(Observable
                .fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {
                        String NAMESPACE = "https://soap-host.example/webservices/";
                        String URL = "https://soap-host.example/api/getapi_v2.asmx";
                        String SOAP_ACTION = NAMESPACE;
                        String METHOD_NAME = "GetListStocktakeHeaderByID";

                        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                        request.addProperty("filterid", id);

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        // The dotNet flag makes ksoap2 format the request the way .NET asmx
                        // services expect.
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        // The SOAPAction value is the namespace followed by the method name.
                        androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);

                        // The service returns its JSON as a single string value. Cast or parse
                        // errors go to onError, which hides the progress dialog and shows them.
                        SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                        return new JSONObject(soap.toString());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override
                    protected void onStart() {
                        // The dialog is shown as the subscription starts and is closed in onError
                        // or onComplete, whichever ends the stream.
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try {

                            // A reply whose status is not ok leaves the screen as it was and shows
                            // no message.
                            if ("ok".equals(json.getString("status"))) {
                                data_header = json.getJSONObject("data_header");

                                JSONArray data_detail = json.getJSONArray("data_detail");
                                // Clearing first makes a reload replace the items rather than add
                                // to them; the status list below is cleared the same way.
                                adapter.clear();
                                for (int i = 0; i < data_detail.length(); i++) {
                                    adapter.add(data_detail.getJSONObject(i));
                                }

                                // Example: a reply with 3 detail rows makes the detail card
                                // visible, while an empty data_detail hides it again.
                                if (adapter.getItemCount() > 0) {
                                    card_detail.setVisibility(View.VISIBLE);
                                } else {
                                    card_detail.setVisibility(View.INVISIBLE);
                                }

                                statusAdapter.clear();
                                JSONArray data_status = json.getJSONArray("data_status");
                                for (int i = 0; i < data_status.length(); i++) {
                                    statusAdapter.add(data_status.getJSONObject(i));
                                }

                                if (statusAdapter.getItemCount() > 0) {
                                    card_status.setVisibility(View.VISIBLE);
                                } else {
                                    card_status.setVisibility(View.GONE);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                }));
    }

    public static InputStockTakeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static reference keeps other screens from calling into this activity after
        // it is destroyed.
        instance = null;

        // Disposing the pending calls means their callbacks no longer run against this destroyed
        // screen.
        disposables.clear();

        // Remove the temporary photo files taken for the items
        try {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                JSONObject item = adapter.getItem(i);

                // Only items with a Filename key have a photo, and only files that still exist are
                // deleted; a JSON error stops the loop and is only printed.
                if (item.has("Filename") && item.getString("Filename") != null) {
                    File file = new File(Util.PATH_IMG(this), item.getString("Filename"));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the assets for the JJT number now in the field, caches them in listAsset, then
     * continues the action that needed them: a null model means add a new item, otherwise edit
     * that model.
     */
    private void GetListAsset(JSONObject model) {
        disposables.add(Observable
                .fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {
                        String NAMESPACE = "https://soap-host.example/webservices/";
                        String URL = "https://soap-host.example/api/getapi_v2.asmx";
                        String SOAP_ACTION = NAMESPACE;
                        String METHOD_NAME = "GetListAsset";

                        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                        // The JJT number is sent wrapped in single quotes, and the id and prefix
                        // filters are sent empty.
                        request.addProperty("filterjjt", "'" + assetstocktake_jjt_no.getText().toString() + "'");
                        request.addProperty("filterid", "");
                        request.addProperty("filterprefix", "");

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);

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
                    public void onNext(JSONObject json) {
                        try {

                            if ("ok".equals(json.getString("status"))) {
                                listAsset = json.getJSONArray("data_detail");

                                // This branch reaches addAsset or editAsset only after listAsset
                                // is set, which both of them need in edit mode.
                                if (model == null) {
                                    addAsset();
                                } else {
                                    editAsset(model);
                                }
                            } else {
                                // A reply that is not ok shows the service's pesan text and leaves
                                // listAsset null, so the next tap fetches again.
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                }));
    }

    @OnClick(R.id.btn_add_item)
    void btn_add_item() {

        // Adding needs a JJT number, because the asset list offered to the item screen is fetched
        // by it.
        if ("".equals(assetstocktake_jjt_no.getText().toString())) {
            info("JJT belum di pilih!");
        } else {
            // The asset list is fetched once and cached, and later adds reuse it. It is filtered
            // by the JJT number at fetch time and dropped when that number changes.
            if (listAsset == null) {
                GetListAsset(null);
            } else {
                addAsset();
            }
        }
    }

    /**
     * Launches the item screen for a new item. No index extra is sent, and onActivityResult treats
     * a missing or -1 index as a new row.
     */
    private void addAsset() {

        Intent intent = new Intent(this, AddItemStockTakeActivity.class);
        // listAsset is always set here, because both callers reach this method only after the
        // cache is filled.
        intent.putExtra("listAsset", listAsset.toString());
        intent.putExtra("listKondisi", listKondisi);
        intent.putExtra("jjtno", assetstocktake_jjt_no.getText().toString().trim());
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                try {
                    // Example: editing the third row sends index 2, so the result replaces row 2
                    // and the field goes back to -1; a result with no index is appended at the
                    // end.
                    index = data.getIntExtra("index", -1);
                    if (index != -1) {
                        adapter.set(index, new JSONObject(data.getStringExtra("asset")));
                        index = -1;
                    } else {
                        adapter.add(new JSONObject(data.getStringExtra("asset")));
                    }

                    // Stored so the next launch of the item screen, for adding or editing,
                    // receives the condition list returned this time.
                    listKondisi = data.getStringExtra("listKondisi");

                    // The card is made visible after the first item is added, since it starts
                    // INVISIBLE on a new record.
                    if (adapter.getItemCount() > 0) {
                        card_detail.setVisibility(View.VISIBLE);
                    } else {
                        card_detail.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(JSONObject model, int index) {
        if (getIntent().getBooleanExtra("isAppr", false)) {
            editAsset(model);
        } else {
            this.index = index;
            if (listAsset == null) {
                GetListAsset(model);
            } else {
                editAsset(model);
            }
        }
    }

    /**
     * Approval mode opens the item without waiting for a result, so nothing there changes this
     * list. Edit mode also passes the asset list, conditions, position and JJT number, and expects
     * a result under code 1000.
     */
    private void editAsset(JSONObject model) {
        Intent intent = new Intent(this, AddItemStockTakeActivity.class);
        intent.putExtra("item", model.toString());
        intent.putExtra("isAppr", getIntent().getBooleanExtra("isAppr", false));
        if (getIntent().getBooleanExtra("isAppr", false)) {
            startActivity(intent);
        } else {
            intent.putExtra("listAsset", listAsset.toString());
            intent.putExtra("listKondisi", listKondisi);
            intent.putExtra("index", index);
            intent.putExtra("jjtno", assetstocktake_jjt_no.getText().toString().trim());
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Builds the payload sent on save or post. It wraps the header and a copy of every item with
     * status ok and an empty pesan. The header merges data_header, the form fields and the
     * logged-in user's data from getData. Returns null if any step throws, and both callers report
     * that as an error.
     */
    private JSONObject data_json(String status) {
        try {
            JSONObject data = getData();

            JSONObject data_json = new JSONObject();
            data_json.put("status", "ok");
            data_json.put("pesan", "");

            // For a new record the id and number go out empty and the creator is set once; an
            // existing header keeps its id and creator and only gets a new updater.
            if (data_header == null) {
                data_header = new JSONObject();
                data_header.put("assetstocktake_id", "");
                data_header.put("assetstocktake_no", "");
                data_header.put("assetstocktake_created_name", data.getString("EMPLOYEE_NAME"));
                data_header.put("assetstocktake_created", data.getString("EMPLOYEE_NIK"));
                data_header.put("assetstocktake_updated", data.getString("EMPLOYEE_NIK"));
            } else {
                data_header.put("assetstocktake_updated", data.getString("EMPLOYEE_NIK"));
            }
            data_header.put("assetstocktake_tgl", assetstocktake_tgl.getText().toString());

            // Null keeps the status the field shows, which is used when saving; posting passes
            // Waiting Approval.
            if (status != null) {
                data_header.put("assetstocktake_status", status);
            } else {
                data_header.put("assetstocktake_status", assetstocktake_status.getText().toString());
            }

            data_header.put("assetstocktake_jjt_no", assetstocktake_jjt_no.getText().toString());
            data_header.put("assetstocktake_jjt_namajjt", assetstocktake_jjt_namajjt.getText().toString());
            // The supervisor and creator emails, NIKs and names come from getData on every send,
            // so they follow the current user, not the stored header.
            data_header.put("assetstocktake_atasan1_email", data.getString("ATASAN1_EMAIL"));
            data_header.put("assetstocktake_atasan2_email", data.getString("ATASAN2_EMAIL"));
            data_header.put("assetstocktake_created_email", data.getString("EMPLOYEE_EMAIL"));
            data_header.put("assetstocktake_atasan1_nik", data.getString("ATASAN1_NIK"));
            data_header.put("assetstocktake_atasan2_nik", data.getString("ATASAN2_NIK"));
            data_header.put("assetstocktake_created_nik", data.getString("EMPLOYEE_NIK"));
            data_header.put("assetstocktake_atasan1_name", data.getString("ATASAN1_NAMA"));
            data_header.put("assetstocktake_atasan2_name", data.getString("ATASAN2_NAMA"));

            // Example: saving with no status, or with Draft or Rejected, gives flag 1; posting
            // with Waiting Approval gives flag 2.
            if (status == null || "Draft".equals(status) || "Rejected".equals(status))
                data_header.put("assetstocktake_flag", "1");
            else
                data_header.put("assetstocktake_flag", "2");

            data_json.put("data_header", data_header);

            JSONArray data_detail = new JSONArray();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                JSONObject itemAdapter = adapter.getItem(i);
                // Each item is copied through its string form, so adding the photo field here
                // leaves the adapter's objects unchanged.
                JSONObject item = new JSONObject(itemAdapter.toString());

                if (item.has("Filename") && item.getString("Filename") != null) {
                    // The photo is read from the file named by Filename under Util.PATH_IMG and
                    // sent as Base64; items without a Filename send an empty string.
                    byte[] imgByte = Util.readFile(new File(Util.PATH_IMG(this), item.getString("Filename")));
                    item.put("assetstocktaked_foto", Base64.encodeBytes(imgByte));
                } else {
                    item.put("assetstocktaked_foto", "");
                }

                data_detail.put(item);
            }
            data_json.put("data_detail", data_detail);

            return data_json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @OnClick(R.id.btn_back)
    void btn_back() {
        // Leaves without sending; finishing leads to onDestroy, which deletes the photo files of
        // the listed items.
        finish();
    }

    @OnClick(R.id.btn_save)
    void btn_save() {

        // Saving needs at least one item; data_json gets null so the status field's current text
        // is kept.
        if (adapter.getItemCount() == 0) {
            info("Asset belum diinput!");
            return;
        }

        JSONObject data = data_json(null);
        if (data != null) {
            Simpan(data.toString());
        } else {
            info("Error data!");
        }
    }

    @OnClick(R.id.btn_posting)
    void btn_posting() {
        // Posting, like saving, needs at least one item in the list.
        if (adapter.getItemCount() == 0) {
            info("Asset belum diinput!");
            return;
        }

        // Posting forces the status to Waiting Approval, which data_json turns into flag 2.
        JSONObject data = data_json("Waiting Approval");
        if (data != null) {
            Simpan(data.toString());
        } else {
            info("Error data!");
        }
    }

    /**
     * Sends a payload built by data_json, btn_approved or btn_reject on an io thread. On an ok
     * reply a confirmation dialog appears, and pressing OK refreshes whichever calling screen is
     * still alive and closes this one. Otherwise the reply's pesan text is shown.
     */
    private void Simpan(final String data_json) {
        Log.e("data_json", data_json);
        disposables.add(Observable
                .fromCallable(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {
                        String NAMESPACE = "https://soap-host.example/webservices/";
                        String URL = "https://soap-host.example/api/getapi_v2.asmx";
                        String SOAP_ACTION = NAMESPACE;
                        String METHOD_NAME;

                        // The mode extra picks the service method, so in approval mode every
                        // payload goes to ApprovalStocktake, and in edit mode to SimpanStocktake.
                        if (getIntent().getBooleanExtra("isAppr", false)) {
                            METHOD_NAME = "ApprovalStocktake";
                        } else {
                            METHOD_NAME = "SimpanStocktake";
                        }
                        Log.e("METHOD_NAME", METHOD_NAME);

                        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                        request.addProperty("data_json", data_json);

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, envelope);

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
                    public void onNext(JSONObject json) {
                        try {
                            Log.e("json", json.toString());
                            if ("ok".equals(json.getString("status"))) {

                                confirmOk("Data berhasil disimpan!", new Util.OkListener() {
                                    @Override
                                    public void onOk() {
                                        if (getIntent().getBooleanExtra("isAppr", false)) {

                                            // The notification list is refreshed only if that
                                            // screen exists, and the main screen's
                                            // pending-approval call is made only inside that
                                            // check.
                                            if (NotifActivity.getInstance() != null) {
                                                NotifActivity.getInstance().GetListPemindahanHeaderByApprover();

                                                if (MainActivity.getInstance() != null) {
                                                    MainActivity.getInstance().GetNeedApproval();
                                                }
                                            }
                                        } else {
                                            // In edit mode the stock-take list screen, if still
                                            // open, reloads so the saved or posted record shows up
                                            // there.
                                            if (ListStockTakeActivity.getInstance() != null) {
                                                ListStockTakeActivity.getInstance().GetListStocktakeHeaderByNIK();
                                            }
                                        }

                                        // Closing inside the OK handler keeps the screen open
                                        // until the user confirms the message.
                                        finish();
                                    }
                                });
                            } else {
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                }));
    }

    @OnClick(R.id.btn_approved)
    void btn_approved() {
        try {
            JSONObject data_json = new JSONObject();
            data_json.put("status", "ok");
            data_json.put("pesan", "");
            data_json.put("data_detail", "");

            JSONObject data_header = new JSONObject();
            data_header.put("assetstocktake_id", this.data_header.getString("assetstocktake_id"));
            data_header.put("assetstocktake_flag", "4");
            data_header.put("assetstocktake_log_ket", assetstocktake_log_ket.getText().toString());
            data_header.put("assetstocktakelog_h_nik", getNik());
            data_json.put("data_header", data_header);

            Simpan(data_json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_reject)
    void btn_reject() {
        try {

            // Rejecting needs a note, while approving accepts an empty one.
            if ("".equals(assetstocktake_log_ket.getText().toString())) {
                info("Keterangan wajib diisi!");
                return;
            }

            JSONObject data_json = new JSONObject();
            data_json.put("status", "ok");
            data_json.put("pesan", "");
            data_json.put("data_detail", "");

            JSONObject data_header = new JSONObject();
            data_header.put("assetstocktake_id", this.data_header.getString("assetstocktake_id"));
            // Same payload as approval except for flag 5.
            data_header.put("assetstocktake_flag", "5");
            data_header.put("assetstocktake_log_ket", assetstocktake_log_ket.getText().toString());
            data_header.put("assetstocktakelog_h_nik", getNik());
            data_json.put("data_header", data_header);

            Simpan(data_json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives other screens, through getInstance, the item list the adapter holds at the moment of
     * the call.
     */
    public List<JSONObject> getListAset() {
        return adapter.getmDataSet();
    }
}

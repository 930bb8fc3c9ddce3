/*
 * Shows a swipe-to-refresh list of header rows fetched from a SOAP web service and sends taps on
 * rows to InputPerpindahanActivity. The boolean extra isreceipt selects one of two modes. It sets
 * the judul text, can hide the add button, and decides which service method and filter the fetch
 * sends. GetListPemindahanHeaderByNIK makes the call on an io thread, parses the string reply as
 * JSON and fills the adapter on the main thread, while the spinner follows the request. Each fetch
 * is held in a CompositeDisposable that onDestroy clears, and a static instance field exposes the
 * live activity between onCreate and onDestroy.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.bhn.oke.fixedasset.adapter.ListPerpindahanAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListPerpindahanActivity extends BaseActivity implements ListPerpindahanAdapter.ListPerpindahanListener {

    /**
     * Set at the end of onCreate and reset to null in onDestroy, so getInstance returns null
     * outside that window.
     */
    private static ListPerpindahanActivity instance;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.judul)
    TextView judul;

    @BindView(R.id.btn_add)
    Button btn_add;

    /**
     * onCreate registers this activity as the adapter's listener, so row taps arrive in onClick.
     */
    private ListPerpindahanAdapter adapter = new ListPerpindahanAdapter();
    /**
     * Holds every fetch that is still running, so onDestroy can dispose all of them at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_perpindahan);
        ButterKnife.bind(this);
        appBar();

        // With isreceipt true the add button is hidden here. The same extra is read again inside
        // the fetch to choose the service method, so title and request stay in step for this
        // intent.
        if (getIntent().getBooleanExtra("isreceipt", false)) {
            findViewById(R.id.btn_add).setVisibility(View.GONE);
            judul.setText("RECEIPT");
        } else {
            judul.setText("PERPINDAHAN");
        }

        // The adapter and layout manager must be in place before the first fetch below, because
        // onNext writes straight into the adapter.
        adapter.addListPerpindahanListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // A pull runs the same fetch again. The observer's onStart and end callbacks drive the
        // spinner, so nothing here sets it.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetListPemindahanHeaderByNIK();
            }
        });

        // Initial load. Subscribing calls onStart at once on this thread, which turns the spinner
        // on before the request leaves.
        GetListPemindahanHeaderByNIK();

        // When isTeknisi is true the add button is hidden in either mode. In receipt mode it was
        // already hidden above.
        if (isTeknisi(this)) {
            btn_add.setVisibility(View.GONE);
        }

        instance = this;
    }

    public static ListPerpindahanActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Disposes any pending fetch, so a reply that arrives after destroy does not call
        // setRefreshing or the adapter on a finished activity.
        disposables.clear();
    }

    /**
     * Each call starts an independent request. If two overlap, each successful reply clears and
     * refills the adapter, so the reply that arrives last decides the rows.
     */
    public void GetListPemindahanHeaderByNIK() {
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String url = "https://service.example/api/getapi_v2.asmx";
                String name_space = "https://service.example/webservices/";
                // Create a request to call the web service
                String METHOD_NAME;
                SoapObject request;

                // Receipt mode asks GetListPemindahanWaitingReceive, filtered by filterAsset().
                // Otherwise it asks GetListPemindahanHeaderByNIK, filtered by getNik(). The chosen
                // name is reused below in the SOAPAction, so the request and the action always
                // match.
                if (getIntent().getBooleanExtra("isreceipt", false)) {
                    Log.e("filterAsset()", filterAsset());
                    METHOD_NAME = "GetListPemindahanWaitingReceive";
                    request = new SoapObject(name_space, METHOD_NAME);
                    request.addProperty("filterjjttujuan", filterAsset());
                } else {
                    METHOD_NAME = "GetListPemindahanHeaderByNIK";
                    request = new SoapObject(name_space, METHOD_NAME);
                    request.addProperty("filternik", getNik());
                }

                Log.e("METHOD_NAME", METHOD_NAME);

                // Create the SOAP message envelope
                SoapSerializationEnvelope envelope = new
                        SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                // dotNet makes ksoap2 serialize the request in the style an ASP.NET asmx service
                // expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Set transport layer
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                // The SOAPAction is the namespace followed by the method name. In the default mode
                // that is the namespace plus GetListPemindahanHeaderByNIK.
                androidHttpTransport.call(name_space + METHOD_NAME, envelope);

                // Get the response from the web service
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();

                // The reply must be one string primitive holding JSON. A different shape or
                // invalid JSON goes to onError, which stops the spinner, shows the error and leaves
                // the list as it was.
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override
                    protected void onStart() {
                        // Runs on the subscribing thread at subscribe time, before the request is
                        // sent.
                        refresh.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                        // Network, cast and JSON failures all land here. The message is shown and
                        // the adapter keeps its previous rows.
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        Log.e("json", json.toString());
                        try {
                            // Only a status of ok replaces the list, and any other status leaves
                            // the old rows in place. For example,
                            // {"status":"ok","data_header":[a,b]} clears the adapter and then adds
                            // a and b in that order.
                            if ("ok".equals(json.getString("status"))) {
                                adapter.clear();
                                JSONArray data_header = json.getJSONArray("data_header");
                                for (int i = 0; i < data_header.length(); i++) {
                                    adapter.add(data_header.getJSONObject(i));
                                }
                            }
                        } catch (Exception e) {
                            // A missing status or data_header, or an element that is not an
                            // object, is printed and dropped. Because clear ran first, a failure
                            // partway through keeps only the rows added before it.
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Called through the debounced listener in the view binding. It starts the input screen
     * without data_header, isUpdate or isReceive extras.
     */
    @OnClick(R.id.btn_add)
    void input_perpindahan() {
        Intent intent = new Intent(this, InputPerpindahanActivity.class);
        startActivity(intent);
    }

    /**
     * Picks the input screen's mode from assetpindah_status. Draft or Rejected opens it with
     * isUpdate, Waiting Receive opens it with isReceive, and any other status only shows a
     * message. Both opening paths pass the whole row as JSON text under data_header. A row without
     * assetpindah_status throws, the error is printed and nothing opens.
     */
    @Override
    public void onClick(JSONObject model) {
        try {
            Log.e("model", model.toString());
            String status = model.getString("assetpindah_status");
            if ("Draft".equals(status) || "Rejected".equals(status)) {
                Intent intent = new Intent(this, InputPerpindahanActivity.class);
                intent.putExtra("data_header", model.toString());
                intent.putExtra("isUpdate", true);
                startActivity(intent);
            } else if ("Waiting Receive".equals(status)) {
                Intent intent = new Intent(this, InputPerpindahanActivity.class);
                intent.putExtra("data_header", model.toString());
                intent.putExtra("isReceive", true);
                startActivity(intent);
            } else {
                info("Data tidak bisa diubah!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a pull-to-refresh list of assets loaded from a SOAP web service and opens an asset's
 * detail screen when a row is tapped. GetListAsset runs the blocking SOAP call on an RxJava I/O
 * thread and parses the string reply as JSON. Back on the main thread, it replaces the adapter's
 * rows with the "data_detail" array. onCreate and each swipe both start this same load.
 * Subscriptions go into a CompositeDisposable that onDestroy clears, so a late reply no longer
 * reaches the destroyed screen. The adapter reports taps through onClick with the row's JSON.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.bhn.oke.fixedasset.adapter.ListAssetAdapter;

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

public class ListAssetActivity extends BaseActivity implements ListAssetAdapter.ListAssetListener {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private ListAssetAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ListAssetActivity() {
        // The adapter is created in the constructor, so it already exists when onCreate registers
        // the listener and attaches it to the list.
        adapter = new ListAssetAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_asset);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        appBar();

        adapter.addListAssetListener(this);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetListAsset();
            }
        });

        GetListAsset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every pending load, so its callbacks stop touching the views, and the
        // container stays usable.
        disposables.clear();
    }

    private void GetListAsset() {
        // fromCallable defers the network call until subscription, and subscribeOn below moves it
        // off the main thread.
        Observable<JSONObject> task = Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String URL = "https://service.example/api/getapi_v2.asmx";
                String NAMESPACE = "https://service.example/webservices/";
                String METHOD_NAME = "GetListAsset";

                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                // filterAsset() is evaluated on the I/O thread at the moment the request is built.
                Request.addProperty("filterjjt", filterAsset());
                Request.addProperty("filterid", "");
                Request.addProperty("filterprefix", "");

                SoapSerializationEnvelope se = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // The dotNet flag makes ksoap2 encode parameters the way ASP.NET asmx services
                // expect.
                se.dotNet = true;
                se.setOutputSoapObject(Request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                // The SOAP action is the namespace followed by the method name, matching the
                // request element built above.
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, se);
                // The reply must be a single primitive holding JSON text. Any other response shape
                // throws ClassCastException, which ends in onError.
                SoapPrimitive response = (SoapPrimitive) se.getResponse();
                return new JSONObject(response.toString());
            }
        });

        disposables.add(task.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<JSONObject>() {
            @Override
            protected void onStart() {
                // onStart runs on the subscribing thread, here the main thread, before the call
                // starts, so the spinner shows at once even on the first load.
                refresh.setRefreshing(true);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("soap", "Error loading assets: " + (e.getMessage() != null ? e.getMessage() : e.toString()), e);
                refresh.setRefreshing(false);
                info("" + e.getMessage());
            }

            @Override
            public void onComplete() {
                refresh.setRefreshing(false);
            }

            @Override
            public void onNext(JSONObject json) {
                try {
                    // With status "ok", the list is rebuilt from data_detail, for example 3
                    // entries give 3 rows. Any other status empties it. A reply without "status"
                    // throws JSONException, which is printed and leaves the old rows in place.
                    if ("ok".equals(json.getString("status"))) {
                        adapter.clear();
                        JSONArray data_detail = json.getJSONArray("data_detail");
                        for (int i = 0; i < data_detail.length(); i++) {
                            JSONObject detail = data_detail.getJSONObject(i);
                            adapter.add(detail);
                        }
                    } else {
                        adapter.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onClick(JSONObject model) {
        Intent intent = new Intent(this, DetailAssetActivity.class);
        // The whole row travels as a JSON string under "asset".
        intent.putExtra("asset", model.toString());
        startActivity(intent);
    }
}

/*
 * Lists maintenance headers fetched from a SOAP service with pull-to-refresh, and opens the
 * maintenance input screen either empty (Add button) or for a tapped row. The request filter
 * depends on isTeknisi: for that role it sends an empty NIK with flag "2", and for anyone else it
 * sends getNik() with flag "1". A static instance field exposes the live activity from the end of
 * onCreate until onDestroy, so other code can call GetListMainHeaderByNIK to reload. Tapping a row
 * allows editing only in certain statuses, and otherwise shows a message.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.bhn.oke.fixedasset.adapter.ListMaintenanceAdapter;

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

public class ListMaintenanceActivity extends BaseActivity implements ListMaintenanceAdapter.ListMaintenanceListener {

    /**
     * Set at the end of onCreate and nulled in onDestroy, so getInstance returns null whenever no
     * list screen is alive.
     */
    private static ListMaintenanceActivity instance;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.btn_add)
    Button btn_add;

    private ListMaintenanceAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ListMaintenanceActivity() {
        adapter = new ListMaintenanceAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_maintenance);
        ButterKnife.bind(this);
        appBar();

        // Registers this activity for adapter taps, which arrive in onClick with the row's JSON.
        adapter.addListMaintenanceListener(this);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetListMainHeaderByNIK();
            }
        });

        GetListMainHeaderByNIK();

        // When isTeknisi is true, the Add button is removed from the layout entirely, not just
        // disabled.
        if(isTeknisi(this)) {
            btn_add.setVisibility(View.GONE);
        }

        // Assigned only after the views are bound and the first load has started, so outside
        // callers never receive a half-initialised screen.
        instance = this;
    }

    /**
     * Callers must check for null, because the field is empty before creation and after
     * destruction.
     */
    public static ListMaintenanceActivity getInstance(){
        return instance;
    }

    @OnClick(R.id.btn_add)
    void btn_add(){
        Intent intent = new Intent(this, InputMaintenanceActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        disposables.clear();
    }

    @Override
    public void onClick(JSONObject model) {
        Log.e("model", model.toString());
        try {
            String assetmain_status = model.getString("assetmain_status");

            // Draft or Rejected opens the row for editing with isUpdate true. Approved opens it
            // without isUpdate, but only when isTeknisi is true. For example, an Approved row
            // tapped by another user, or any other status, only shows a message.
            if ("Draft".equals(assetmain_status) || "Rejected".equals(assetmain_status)) {
                Intent intent = new Intent(this, InputMaintenanceActivity.class);
                intent.putExtra("data_header", model.toString());
                intent.putExtra("isUpdate", true);
                startActivity(intent);
            } else if("Approved".equals(assetmain_status) && isTeknisi(this)) {
                Intent intent = new Intent(this, InputMaintenanceActivity.class);
                intent.putExtra("data_header", model.toString());
                startActivity(intent);
            } else {
                info("Data tidak bisa diubah!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public so that code holding getInstance() can start a reload. Each call adds a new
     * subscription to the disposables.
     */
    public void GetListMainHeaderByNIK() {
        Observable<JSONObject> task = Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String URL = "https://service.example/api/getapi_v2.asmx";
                String NAMESPACE = "https://service.example/webservices/";
                String METHOD_NAME = "GetListMainHeaderByNIK";

                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                // The role check runs on the I/O thread when the request is built, using the
                // application context.
                if(isTeknisi(getApplicationContext())) {
                    Request.addProperty("filternik", "");
                    Request.addProperty("filterflag", "2");
                } else {
                    Log.e("kesini", getNik());
                    Request.addProperty("filternik", getNik());
                    Request.addProperty("filterflag", "1");
                }

                SoapSerializationEnvelope se = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                se.dotNet = true;
                se.setOutputSoapObject(Request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, se);
                SoapPrimitive response = (SoapPrimitive) se.getResponse();
                return new JSONObject(response.toString());
            }
        });

        disposables.add(task.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<JSONObject>() {
            @Override
            protected void onStart() {
                refresh.setRefreshing(true);
            }

            @Override
            public void onError(Throwable e) {
                // Errors stop the spinner and are shown; the list keeps its previous rows.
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
                    // Unlike the asset list, a non-"ok" status leaves the current rows untouched
                    // instead of clearing them.
                    if ("ok".equals(json.getString("status"))) {
                        adapter.clear();
                        JSONArray data_header = json.getJSONArray("data_header");
                        for (int i = 0; i < data_header.length(); i++) {
                            JSONObject detail = data_header.getJSONObject(i);
                            adapter.add(detail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }


}

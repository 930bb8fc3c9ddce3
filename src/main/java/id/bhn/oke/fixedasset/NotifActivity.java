/*
 * Shows three lists of headers for the current approver, for perpindahan, stock take and
 * maintenance, fetched from a SOAP service, and opens the matching input screen when a row is
 * tapped. Loading is a chain: GetListPemindahanHeaderByApprover runs on create and on
 * pull-to-refresh, its onComplete starts the stock take request, and that one's onComplete starts
 * the maintenance request, so an error in one link stops the links after it. Each request runs on
 * the io scheduler and delivers on the main thread, where the response replaces the rows of its
 * own adapter. All subscriptions share one CompositeDisposable cleared in onDestroy, and a static
 * instance field exposes the live activity to other screens.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.bhn.oke.fixedasset.adapter.ListMaintenanceAdapter;
import id.bhn.oke.fixedasset.adapter.ListPerpindahanAdapter;
import id.bhn.oke.fixedasset.adapter.ListStockTakeAdapter;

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

public class NotifActivity extends BaseActivity {

    /**
     * These four views are filled by ButterKnife.bind in onCreate, so they are null until that
     * call has run.
     */
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.list_perpindahan)
    RecyclerView list_perpindahan;
    @BindView(R.id.list_stocktake)
    RecyclerView list_stocktake;
    @BindView(R.id.list_maintenace)
    RecyclerView list_maintenace;
    /**
     * Holds every request subscription so onDestroy can cancel them together; clear keeps the
     * container usable, unlike dispose.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Each adapter is wired to its RecyclerView in onCreate and is refilled only by the onNext of
     * its own request.
     */
    private ListPerpindahanAdapter adapterPerpindahan = new ListPerpindahanAdapter();
    private ListStockTakeAdapter adapterStocktake = new ListStockTakeAdapter();
    private ListMaintenanceAdapter adapterMaintenance = new ListMaintenanceAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif);
        // Has to follow setContentView, because binding looks the views up in the inflated layout,
        // and has to precede any use of refresh or the lists below.
        ButterKnife.bind(this);
        appBar();

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        // A tapped row hands its JSON header to viewPerpindahan, which opens the input screen in
        // approval mode.
        adapterPerpindahan.addListPerpindahanListener(new ListPerpindahanAdapter.ListPerpindahanListener() {
            @Override
            public void onClick(JSONObject model) {
                viewPerpindahan(model);
            }
        });
        list_perpindahan.setLayoutManager(new LinearLayoutManager(this));
        list_perpindahan.setAdapter(adapterPerpindahan);
        // The layout keeps a single refresh listener, so this one replaces the empty listener set
        // earlier; a pull restarts the whole chain from the perpindahan list.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetListPemindahanHeaderByApprover();
            }
        });

        adapterStocktake.addListStockTakeListener(new ListStockTakeAdapter.ListStockTakeListener() {
            @Override
            public void onClick(JSONObject model) {
                viewStocktake(model);
            }
        });
        list_stocktake.setLayoutManager(new LinearLayoutManager(this));
        list_stocktake.setAdapter(adapterStocktake);

        adapterMaintenance.addListMaintenanceListener(new ListMaintenanceAdapter.ListMaintenanceListener() {
            @Override
            public void onClick(JSONObject model) {
                viewMaintenance(model);
            }
        });
        list_maintenace.setLayoutManager(new LinearLayoutManager(this));
        list_maintenace.setAdapter(adapterMaintenance);

        // Starts the chain: perpindahan first, then stock take when it completes, then
        // maintenance.
        GetListPemindahanHeaderByApprover();

        // Published last, so getInstance only returns an activity whose views, adapters and
        // listeners are already wired.
        instance = this;
    }

    /**
     * Static handle to the live screen, shared with other activities; it is null before onCreate
     * and after onDestroy, so callers must check it.
     */
    private static NotifActivity instance;

    public static NotifActivity getInstance() {
        return instance;
    }

    /**
     * Passes the whole row as a JSON string under data_header and sets isAppr to true; the two
     * sibling methods below send the same pair of extras to their own screens.
     */
    private void viewMaintenance(JSONObject model) {
        Intent intent = new Intent(this, InputMaintenanceActivity.class);
        intent.putExtra("data_header", model.toString());
        intent.putExtra("isAppr", true);
        startActivity(intent);
    }

    private void viewStocktake(JSONObject model) {
        Intent intent = new Intent(this, InputStockTakeActivity.class);
        intent.putExtra("data_header", model.toString());
        intent.putExtra("isAppr", true);
        startActivity(intent);
    }

    private void viewPerpindahan(JSONObject model) {
        Intent intent = new Intent(this, InputPerpindahanActivity.class);
        intent.putExtra("data_header", model.toString());
        intent.putExtra("isAppr", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests, so no observer touches the views after destruction,
        // and dropping instance stops getInstance from returning a destroyed activity.
        disposables.clear();
        instance = null;
    }

    /**
     * Public and reachable through getInstance; calling it reloads all three lists in order,
     * starting with perpindahan.
     */
    public void GetListPemindahanHeaderByApprover() {
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String NAMESPACE = "https://assets.example/webservices/";
                String URL = "https://assets.example/api/getapi_v2.asmx";
                String METHOD_NAME = "GetListPemindahanHeaderByApprover";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("filternik", getNik());
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode makes ksoap2 encode the request in the form an ASP.NET web service
                // expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                // The SOAP action is the namespace followed by the method name, the same two
                // strings used to build the request element.
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                // The service answers with one primitive holding JSON text; a complex response
                // fails the cast, and that or any parse error is delivered to onError instead of
                // onNext.
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    // fromCallable emits one value and then completes, so this runs after onNext;
                    // it hides the spinner and starts the stock take request, which onError never
                    // does.
                    @Override
                    public void onComplete() {
                        refresh.setRefreshing(false);
                        GetListStocktakeHeaderByApprover();
                    }

                    @Override
                    protected void onStart() {
                        refresh.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try {
                            if ("ok".equals(json.getString("status"))) {
                                adapterPerpindahan.clear();
                                JSONArray data_header = json.getJSONArray("data_header");
                                for (int i = 0; i < data_header.length(); i++) {
                                    adapterPerpindahan.add(data_header.getJSONObject(i));
                                }
                            } else {
                                adapterPerpindahan.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Second link, started only from the perpindahan onComplete; it sends the same filternik
     * parameter under its own method name and feeds adapterStocktake.
     */
    private void GetListStocktakeHeaderByApprover() {
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String NAMESPACE = "https://assets.example/webservices/";
                String URL = "https://assets.example/api/getapi_v2.asmx";
                String METHOD_NAME = "GetListStocktakeHeaderByApprover";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("filternik", getNik());
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override
                    public void onComplete() {
                        // The spinner goes off here and straight back on in the next request's
                        // onStart, so it stays visible through the chain.
                        refresh.setRefreshing(false);
                        GetListMainHeaderByApprover();
                    }

                    @Override
                    protected void onStart() {
                        refresh.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try {
                            if ("ok".equals(json.getString("status"))) {
                                adapterStocktake.clear();
                                JSONArray data_header = json.getJSONArray("data_header");
                                for (int i = 0; i < data_header.length(); i++) {
                                    adapterStocktake.add(data_header.getJSONObject(i));
                                }
                            } else {
                                adapterStocktake.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Last link of the chain, feeding adapterMaintenance; its onComplete only hides the spinner.
     */
    private void GetListMainHeaderByApprover() {
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String NAMESPACE = "https://assets.example/webservices/";
                String URL = "https://assets.example/api/getapi_v2.asmx";
                String METHOD_NAME = "GetListMainHeaderByApprover";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("filternik", getNik());
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
                return new JSONObject(soap.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override
                    public void onComplete() {
                        refresh.setRefreshing(false);
                    }

                    @Override
                    protected void onStart() {
                        refresh.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try {
                            if ("ok".equals(json.getString("status"))) {
                                adapterMaintenance.clear();
                                JSONArray data_header = json.getJSONArray("data_header");
                                for (int i = 0; i < data_header.length(); i++) {
                                    adapterMaintenance.add(data_header.getJSONObject(i));
                                }
                            } else {
                                adapterMaintenance.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}

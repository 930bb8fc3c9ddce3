/*
 * Shows a swipe-to-refresh list of header rows, fetched from a SOAP web service by the user's
 * getNik() value, and opens InputStockTakeActivity for new or editable rows.
 * GetListStocktakeHeaderByNIK makes the call on an io thread, parses the string reply as JSON and
 * refills the adapter on the main thread while the spinner follows the request. Fetches are held
 * in a CompositeDisposable that onDestroy clears, and a static instance field exposes the activity
 * between onCreate and onDestroy.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ListStockTakeActivity extends BaseActivity implements ListStockTakeAdapter.ListStockTakeListener {

    /**
     * Non-null only from the end of onCreate until onDestroy, and getInstance returns this value.
     */
    private static ListStockTakeActivity instance;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.btn_add)
    Button btn_add;

    private ListStockTakeAdapter adapter = new ListStockTakeAdapter();
    /**
     * Collects each fetch so onDestroy can dispose any that are still running and stop their
     * callbacks from touching the views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_take);
        ButterKnife.bind(this);
        appBar();

        // The listener, layout manager and adapter are set before the first fetch, because onNext
        // adds rows straight into the adapter.
        adapter.addListStockTakeListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // A pull runs the same fetch again. The spinner is driven by the observer's callbacks, not
        // here.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetListStocktakeHeaderByNIK();
            }
        });

        // Initial load. Subscribing calls onStart at once on this thread, so the spinner shows
        // before the reply arrives.
        GetListStocktakeHeaderByNIK();

        // When isTeknisi is true the add button is hidden, leaving only the list and row taps.
        if (isTeknisi(this)) {
            btn_add.setVisibility(View.GONE);
        }

        instance = this;
    }

    public static ListStockTakeActivity getInstance() {
        return instance;
    }

    /**
     * Called through the debounced listener in the view binding. It starts the input screen with
     * no extras.
     */
    @OnClick(R.id.btn_add)
    void btn_add() {
        Intent intent = new Intent(this, InputStockTakeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        disposables.clear();
    }

    /**
     * Only Draft or Rejected rows open InputStockTakeActivity, with the row's JSON text under
     * data_header and isUpdate set. Any other assetstocktake_status only shows a message. A row
     * without that key throws, the error is printed and nothing opens.
     */
    @Override
    public void onClick(JSONObject model) {
        try {
            String status = model.getString("assetstocktake_status");
            if ("Draft".equals(status) || "Rejected".equals(status)) {
                Intent intent = new Intent(this, InputStockTakeActivity.class);
                intent.putExtra("data_header", model.toString());
                intent.putExtra("isUpdate", true);
                startActivity(intent);
            } else {
                info("Data tidak bisa diubah!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call is an independent request. If two overlap, each successful reply clears and
     * refills the adapter, so the reply that arrives last decides the rows.
     */
    public void GetListStocktakeHeaderByNIK() {
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                String url = "https://service.example/api/getapi_v2.asmx";
                String name_space = "https://service.example/webservices/";
                // Create a request to call the web service
                String METHOD_NAME = "GetListStocktakeHeaderByNIK";
                SoapObject request = new SoapObject(name_space, METHOD_NAME);

                // The filter is the current getNik() value, read on the io thread when the request
                // is built.
                request.addProperty("filternik", getNik());

                // Create the SOAP message envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet selects the serialization style an ASP.NET asmx service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Set transport layer
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                // The SOAPAction is the namespace followed by the method name, which matches the
                // request built above.
                androidHttpTransport.call(name_space + METHOD_NAME, envelope);

                // Get the response from the web service
                SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();

                // The reply must be a single string primitive holding JSON. Otherwise the cast or
                // parse fails into onError, which stops the spinner and shows the error.
                return new JSONObject(soap.toString());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    @Override
                    protected void onStart() {
                        refresh.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                        // Network, cast and parse failures end here. The old rows stay and the
                        // message is shown.
                        info("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        try {
                            // Only status ok replaces the rows. For example,
                            // {"status":"ok","data_header":[]} empties the list, while any other
                            // status leaves it as it was.
                            if ("ok".equals(json.getString("status"))) {
                                adapter.clear();
                                JSONArray data_header = json.getJSONArray("data_header");
                                for (int i = 0; i < data_header.length(); i++) {
                                    adapter.add(data_header.getJSONObject(i));
                                }
                            }
                        } catch (Exception e) {
                            // A missing key or an element that is not an object is printed and
                            // dropped. Because clear ran first, a failure partway through keeps
                            // only the rows added before it.
                            e.printStackTrace();
                        }
                    }
                }));
    }
}

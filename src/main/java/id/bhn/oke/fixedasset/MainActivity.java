/*
 * Home screen after login. It shows counts of unfinished work fetched from a SOAP web service,
 * plus a badge with the number of items awaiting approval. Its buttons open the list screens, the
 * scanner and the notifications screen. Each service call builds a SOAP 1.1 request, runs it on
 * the IO scheduler, and parses the returned string as JSON on the main thread. GetDashboard runs
 * on creation and on swipe-to-refresh and then starts GetNeedApproval from its reply handler.
 * cekVersi runs on every onStart. A static field exposes the live activity through getInstance
 * until onDestroy clears it.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class MainActivity extends BaseActivity {

  /**
   * Collects every service subscription. onDestroy clears it so replies stop reaching the views
   * once the activity is gone.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Set in onCreateOptionsMenu from the notification item's action view. setupBadge writes the
   * count into it.
   */
  private TextView textCountAppr;
  /**
   * Keeps the last approval count from GetNeedApproval so onCreateOptionsMenu can draw the badge
   * even when the reply arrived before the menu was built.
   */
  private long total_need_acc = 0;
  @BindView(R.id.total_assets)
  TextView total_assets;
  @BindView(R.id.total_pindah_not_done)
  TextView total_pindah_not_done;
  @BindView(R.id.total_main_not_done)
  TextView total_main_not_done;
  @BindView(R.id.total_stocktake_not_done)
  TextView total_stocktake_not_done;
  @BindView(R.id.total_pindah_waiting_receive)
  TextView total_pindah_waiting_receive;
  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;
  /**
   * Set in onCreate and cleared in onDestroy, so getInstance returns null when no MainActivity is
   * alive.
   */
  private static MainActivity instance;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    appBar();
    refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        GetDashboard();
      }
    });
    GetDashboard();
    Log.e("nik",getNik());
    instance = this;

  }

  @Override
  protected void onStart() {
    super.onStart();
    // The version check runs on every onStart, so coming back from any screen checks again and the
    // prompt can reappear.
    cekVersi();
  }
  public static MainActivity getInstance() {
    return instance;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    instance = null;
    disposables.clear();
  }


  /**
   * Fetches the dashboard counts for the user's nik. The swipe spinner is on from subscription
   * until completion or error. An error leaves the previous counts on screen with no message, and
   * a reply whose status is not ok shows its pesan text. GetNeedApproval starts from onNext
   * whether or not the reply was ok, but never after an error.
   */
  private void GetDashboard() {
    disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
      @Override
      public JSONObject call() throws Exception {
        String METHOD_NAME = "GetDashboard";
        SoapObject request = new SoapObject("https://assets.example/webservices/", METHOD_NAME);
        request.addProperty("nik", getNik());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 write the request in the form ASP.NET services expect. The service
        // answers with a single string that is parsed as JSON. Any other response type fails the
        // cast and reaches onError.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://assets.example/api/getapi_v2.asmx");
        androidHttpTransport.call("https://assets.example/webservices/" + METHOD_NAME, envelope);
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
          }

          @Override
          public void onNext(JSONObject json) {
            Log.e("json",json.toString());
            try {
              // getString throws when a count is missing, and the catch only prints the trace.
              // Counts set before the missing one keep their new values, and the rest keep their
              // old ones.
              if ("ok".equals(json.getString("status"))) {
                total_pindah_not_done.setText(json.getString("total_pindah_not_done"));
                total_main_not_done.setText(json.getString("total_main_not_done"));
                total_stocktake_not_done.setText(json.getString("total_stocktake_not_done"));
                total_pindah_waiting_receive.setText(json.getString("total_pindah_waiting_receive"));
              } else {
                info(json.getString("pesan"));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            GetNeedApproval();
          }
        }));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    MenuItem item = menu.findItem(R.id.action_notif);
    View actionView = item.getActionView();
    textCountAppr = actionView.findViewById(R.id.cart_badge);
    actionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        notification();
      }
    });
    setupBadge();
    return true;
  }

  /**
   * Caps the shown number at 99, so 150 pending shows 99. Zero hides the badge.
   */
  private void setupBadge() {
    if (total_need_acc > 0) {
      textCountAppr.setText(String.valueOf(Math.min(total_need_acc, 99)));
      textCountAppr.setVisibility(View.VISIBLE);
    } else {
      textCountAppr.setVisibility(View.GONE);
    }
  }

  public void GetNeedApproval() {
    disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
      @Override
      public JSONObject call() throws Exception {
        String METHOD_NAME = "GetNeedApproval";
        SoapObject request = new SoapObject("https://assets.example/webservices/", METHOD_NAME);
        request.addProperty("nik", getNik());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://assets.example/api/getapi_v2.asmx");
        androidHttpTransport.call("https://assets.example/webservices/" + METHOD_NAME, envelope);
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
          }

          @Override
          public void onNext(JSONObject json) {
            Log.e("json", json.toString());
            try {
              if ("ok".equals(json.getString("status"))) {
                // A missing total_need_acc counts as 0 and hides the badge. A reply that is not ok
                // leaves the earlier count untouched.
                total_need_acc = json.optLong("total_need_acc", 0);
                setupBadge();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    Log.e("id", "" + id);
    // The item's custom action view has its own click listener, set in onCreateOptionsMenu,
    // because taps on an action view are not routed here.
    if (id == R.id.action_notif) {
      notification();
    }
    return super.onOptionsItemSelected(item);
  }

  private void notification() {
    Intent intent = new Intent(this, NotifActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.btn_list_asset)
  void list_asset() {
    Intent intent = new Intent(this, ListAssetActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.btn_perpindahan)
  void list_perpindahan() {
    Intent intent = new Intent(this, ListPerpindahanActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.btn_maintenance)
  void list_maintenance() {
    Intent intent = new Intent(this, ListMaintenanceActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.btn_stock_take)
  void list_stock_take() {
    Intent intent = new Intent(this, ListStockTakeActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.btn_receipt_perpindahan)
  void list_receipt_perpindahan() {
    Intent intent = new Intent(this, ListPerpindahanActivity.class);
    // Opens the same list screen as list_perpindahan, with isreceipt set to true.
    intent.putExtra("isreceipt", true);
    startActivity(intent);
  }

  /**
   * Asks the service for the current version and APK link; this call sends no parameters. Any
   * version that differs from LoginActivity.versi, ignoring case, opens a dialog. Its OK button
   * opens the link in an external viewer and finishes this screen. So "1.4" against "1.4" does
   * nothing, while "1.5" or "1.3" prompts. Errors and replies that are not ok are ignored
   * silently.
   */
  private void cekVersi() {
    disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
      @Override
      public JSONObject call() throws Exception {
        String METHOD_NAME = "GetVersi";
        SoapObject request = new SoapObject("https://assets.example/webservices/", METHOD_NAME);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("https://assets.example/api/getapi_v2.asmx");
        androidHttpTransport.call("https://assets.example/webservices/" + METHOD_NAME, envelope);
        SoapPrimitive soap = (SoapPrimitive) envelope.getResponse();
        return new JSONObject(soap.toString());
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<JSONObject>() {
          @Override
          public void onComplete() {
          }

          @Override
          protected void onStart() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(JSONObject json) {
            try {
              Log.e("json", "" + json);
              if ("ok".equals(json.getString("status"))) {
                String mst_app_versi = json.getString("mst_app_versi");
                // Declared final so the OK listener below can capture it.
                final String mst_app_apk = json.getString("mst_app_apk");

                if (!LoginActivity.versi.equalsIgnoreCase(mst_app_versi)) {
                  confirmOk("Versi aplikasi berbeda harap download terlebih!", new Util.OkListener() {
                    @Override
                    public void onOk() {
                      Intent i = new Intent(Intent.ACTION_VIEW);
                      i.setData(Uri.parse(mst_app_apk));
                      startActivity(i);
                      finish();
                    }
                  });
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        }));
  }

  @OnClick(R.id.btn_scan)
  void btn_scan() {
    mScanForResult.launch(new Intent(this, ScanActivity.class));
  }

  /**
   * Registered in a field initializer, which runs during construction before the activity starts,
   * as the Activity Result API requires. On RESULT_OK the scanner's data extra is passed on as the
   * asset extra to DetailAssetActivity. A cancelled scan does nothing.
   */
  ActivityResultLauncher<Intent> mScanForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
    @Override
    public void onActivityResult(ActivityResult result) {
      if (result.getResultCode() == RESULT_OK) {
        Intent data = result.getData();
        Intent intent = new Intent(MainActivity.this, DetailAssetActivity.class);
        intent.putExtra("asset", data.getStringExtra("data"));
        startActivity(intent);

      }
    }
  });
}

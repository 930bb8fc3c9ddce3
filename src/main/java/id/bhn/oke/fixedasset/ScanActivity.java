/*
 * Shows a full-screen camera barcode scanner and, for each code it reads, asks a SOAP web service
 * for matching assets before handing the first match back to the activity that started it. The
 * camera view is created once in onCreate, started in onResume and stopped in onPause. Each scan
 * result goes from handleResult to GetListAsset, which runs the request on an IO thread and
 * handles the reply on the main thread. Pending lookups sit in a shared CompositeDisposable that
 * onDestroy clears. A match ends the activity with RESULT_OK, while no match, a non-ok status or a
 * failure reopens the preview for another scan.
 */
package id.bhn.oke.fixedasset;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ScanActivity extends BaseActivity
        implements ZXingScannerView.ResultHandler {


    /**
     * Created in onCreate and used by every later lifecycle callback and by the lookup observer.
     */
    private ZXingScannerView mScannerView;
    /**
     * Holds each lookup subscription so that onDestroy can dispose all of them in one call;
     * clear() leaves the container usable for later adds.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered again on every resume, before the camera starts, so results
        // from this camera session reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any lookup still running so that its observer callbacks, which touch the
        // dialog, the scanner view and the activity result, do not run after destruction.
        this.disposables.clear();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("TAG", rawResult.getText());
        Log.v("TAG", rawResult.getBarcodeFormat().toString());
        // The scanner pauses its preview after each result; it resumes once the lookup has found
        // nothing, so the same code is not read again while the lookup runs.
        GetListAsset(rawResult.getText());
    }

    private void GetListAsset(String data){
        // fromCallable emits the single parsed reply and then completes, so onNext runs at most
        // once with onComplete after it; any exception thrown inside call() goes to onError
        // instead.
        disposables.add(Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                final String METHOD_NAME = "GetListAsset";
                SoapObject request = new SoapObject("https://fixedasset.example/webservices/", METHOD_NAME);
                // The request's only property, filterprefix, carries the scanned text unchanged.
                request.addProperty("filterprefix", data);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("https://fixedasset.example/api/getapi_v2.asmx");
                androidHttpTransport.call("https://fixedasset.example/webservices/"+METHOD_NAME, soapEnvelope);
                // The reply must be a primitive holding JSON text: any other response type makes
                // the cast throw, and text that is not a JSON object makes the constructor throw,
                // and both end in onError.
                SoapPrimitive soap_result = (SoapPrimitive) soapEnvelope.getResponse();
                return new JSONObject(soap_result.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JSONObject>() {
                    // Runs after onNext. When onNext has already called finish(), isFinishing() is
                    // true and the preview stays paused; otherwise scanning resumes. For example,
                    // an ok status with an empty data_detail leaves the activity open, so the
                    // preview restarts here.
                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                        if (!isFinishing()) mScannerView.resumeCameraPreview(ScanActivity.this);
                    }

                    // Called once on subscription, before the request starts, so the dialog covers
                    // the whole lookup.
                    @Override
                    protected void onStart() {
                        progressDialog.show();
                    }

                    // Network, cast and parse failures dismiss the dialog, pass the message to
                    // info and reopen the preview; a null message becomes the text "null" through
                    // the string concatenation.
                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        info("" + e.getMessage());
                        mScannerView.resumeCameraPreview(ScanActivity.this);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        Log.e("datascan", json.toString());
                        try {
                            // Only status "ok" with at least one entry in data_detail ends the
                            // scan; for any other status the reply's pesan is passed to info.
                            if ("ok".equals(json.getString("status"))) {
                                JSONArray data_detail = json.getJSONArray("data_detail");
                                if (data_detail.length() > 0) {
                                    Intent kirim = new Intent();
                                    kirim.putExtra("BARCODE", data);
                                    // Only the first match is returned, serialized as a JSON
                                    // string under data, next to the scanned text under BARCODE.
                                    kirim.putExtra("data", data_detail.getJSONObject(0).toString());
                                    setResult(RESULT_OK, kirim);
                                    finish();
                                }
                            }else{
                                info(json.getString("pesan"));
                            }
                        } catch (Exception e) {
                            // A missing status, data_detail or pesan key throws JSONException,
                            // which is only printed here; onComplete still resumes the preview.
                            e.printStackTrace();
                        }
                    }
                }));
    }

}

/*
 * Binds MainActivity's layout views to its fields and its six buttons to its handler methods, then
 * undoes all of it in unbind. The two-argument constructor does the work, and the one-argument
 * form only supplies the activity's decor view as the place to search. The base class binding is
 * set up first and torn down last: super runs before any lookup, and super.unbind runs after this
 * class has cleared its own fields and listeners. Each button view is kept in a field only so that
 * unbind can reach it again and detach its listener.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled at the start of unbind; a null value marks the bindings as
   * cleared, which makes a second unbind throw.
   */
  private MainActivity target;

  private View btnListAssetView;
  private View btnPerpindahanView;
  private View btnMaintenanceView;
  private View btnStockTakeView;
  private View btnReceiptPerpindahanView;
  private View btnScanView;

  /**
   * Searches the window's decor view, so the views are only found once the activity's content view
   * has been set.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, and the quoted text names the field in that error.
    target.total_assets = Utils.findRequiredViewAsType(source, R.id.total_assets, "field 'total_assets'", TextView.class);
    target.total_pindah_not_done = Utils.findRequiredViewAsType(source, R.id.total_pindah_not_done, "field 'total_pindah_not_done'", TextView.class);
    target.total_main_not_done = Utils.findRequiredViewAsType(source, R.id.total_main_not_done, "field 'total_main_not_done'", TextView.class);
    target.total_stocktake_not_done = Utils.findRequiredViewAsType(source, R.id.total_stocktake_not_done, "field 'total_stocktake_not_done'", TextView.class);
    target.total_pindah_waiting_receive = Utils.findRequiredViewAsType(source, R.id.total_pindah_waiting_receive, "field 'total_pindah_waiting_receive'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    // One local is reused for every button, while each view is also stored in its own field so
    // unbind can reach it.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_list_asset, "method 'list_asset'");
    btnListAssetView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the pending
    // one, so a quick double tap runs list_asset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.list_asset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_perpindahan, "method 'list_perpindahan'");
    btnPerpindahanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.list_perpindahan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_maintenance, "method 'list_maintenance'");
    btnMaintenanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.list_maintenance();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stock_take, "method 'list_stock_take'");
    btnStockTakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.list_stock_take();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_receipt_perpindahan, "method 'list_receipt_perpindahan'");
    btnReceiptPerpindahanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.list_receipt_perpindahan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'btn_scan'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_scan();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.total_assets = null;
    target.total_pindah_not_done = null;
    target.total_main_not_done = null;
    target.total_stocktake_not_done = null;
    target.total_pindah_waiting_receive = null;
    target.refresh = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener holds the activity through the captured target.
    btnListAssetView.setOnClickListener(null);
    btnListAssetView = null;
    btnPerpindahanView.setOnClickListener(null);
    btnPerpindahanView = null;
    btnMaintenanceView.setOnClickListener(null);
    btnMaintenanceView = null;
    btnStockTakeView.setOnClickListener(null);
    btnStockTakeView = null;
    btnReceiptPerpindahanView.setOnClickListener(null);
    btnReceiptPerpindahanView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;

    super.unbind();
  }
}

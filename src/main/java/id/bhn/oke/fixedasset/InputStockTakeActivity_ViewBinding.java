/*
 * Binds the stock-take screen's views into an InputStockTakeActivity and sends clicks on six
 * buttons to the activity's methods of the same names. The constructor finds each view by id under
 * a source view and casts it to the expected widget type. It also keeps each clickable view in a
 * private field so that unbind can detach its listener later. unbind reverses the work: it nulls
 * every injected field, clears each stored listener, and then lets the base binding release its
 * own. The binding is single-use, because a second unbind finds target already null and throws.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputStockTakeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Acts as the "still bound" marker: it is non-null from construction until the first unbind.
   */
  private InputStockTakeActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still reach
   * them to remove listeners. btn_back has only this reference and no activity field.
   */
  private View btnSaveView;
  private View btnPostingView;
  private View btnApprovedView;
  private View btnRejectView;
  private View btnAddItemView;
  private View btnBackView;

  public InputStockTakeActivity_ViewBinding(InputStockTakeActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public InputStockTakeActivity_ViewBinding(final InputStockTakeActivity target, View source) {
    // The base binding runs first and fills the fields it owns before this class fills the
    // stock-take ones.
    super(target, source);

    this.target = target;

    // Required lookups throw IllegalStateException when the id is absent from the layout or the
    // view has a different type. A layout change therefore fails here, at bind time, and not later
    // at a null field.
    target.assetstocktake_no = Utils.findRequiredViewAsType(source, R.id.assetstocktake_no, "field 'assetstocktake_no'", EditText.class);
    target.assetstocktake_tgl = Utils.findRequiredViewAsType(source, R.id.assetstocktake_tgl, "field 'assetstocktake_tgl'", EditText.class);
    target.assetstocktake_status = Utils.findRequiredViewAsType(source, R.id.assetstocktake_status, "field 'assetstocktake_status'", EditText.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.list_status = Utils.findRequiredViewAsType(source, R.id.list_status, "field 'list_status'", RecyclerView.class);
    target.card_detail = Utils.findRequiredViewAsType(source, R.id.card_detail, "field 'card_detail'", CardView.class);
    target.card_status = Utils.findRequiredViewAsType(source, R.id.card_status, "field 'card_status'", CardView.class);
    View view;
    // The description names both the field and the click method so that a missing-view error
    // points at both uses of the id.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'btn_save'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released, so a quick double tap calls btn_save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_save();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_posting, "field 'btn_posting' and method 'btn_posting'");
    target.btn_posting = Utils.castView(view, R.id.btn_posting, "field 'btn_posting'", Button.class);
    btnPostingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_posting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_approved, "field 'btn_approved' and method 'btn_approved'");
    target.btn_approved = Utils.castView(view, R.id.btn_approved, "field 'btn_approved'", Button.class);
    btnApprovedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_approved();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btn_reject' and method 'btn_reject'");
    target.btn_reject = Utils.castView(view, R.id.btn_reject, "field 'btn_reject'", Button.class);
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_reject();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_item, "field 'btn_add_item' and method 'btn_add_item'");
    target.btn_add_item = Utils.castView(view, R.id.btn_add_item, "field 'btn_add_item'", Button.class);
    btnAddItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_add_item();
      }
    });
    // These four fields are bound after the button wiring. Order does not matter here, because
    // every lookup reads the same source view independently.
    target.card_appr = Utils.findRequiredViewAsType(source, R.id.card_appr, "field 'card_appr'", CardView.class);
    target.assetstocktake_log_ket = Utils.findRequiredViewAsType(source, R.id.assetstocktake_log_ket, "field 'assetstocktake_log_ket'", EditText.class);
    target.assetstocktake_jjt_no = Utils.findRequiredViewAsType(source, R.id.assetstocktake_jjt_no, "field 'assetstocktake_jjt_no'", AutoCompleteTextView.class);
    target.assetstocktake_jjt_namajjt = Utils.findRequiredViewAsType(source, R.id.assetstocktake_jjt_namajjt, "field 'assetstocktake_jjt_namajjt'", AutoCompleteTextView.class);
    // btn_back is bound only for its click. The view is neither cast nor assigned to the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
  }

  @Override
  public void unbind() {
    InputStockTakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the remaining work means any later unbind call hits the guard above.
    this.target = null;

    target.assetstocktake_no = null;
    target.assetstocktake_tgl = null;
    target.assetstocktake_status = null;
    target.list = null;
    target.list_status = null;
    target.card_detail = null;
    target.card_status = null;
    target.btn_save = null;
    target.btn_posting = null;
    target.btn_approved = null;
    target.btn_reject = null;
    target.btn_add_item = null;
    target.card_appr = null;
    target.assetstocktake_log_ket = null;
    target.assetstocktake_jjt_no = null;
    target.assetstocktake_jjt_namajjt = null;

    // Each listener is an anonymous class that captures the activity. Removing it stops the button
    // views from keeping the activity reachable.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnPostingView.setOnClickListener(null);
    btnPostingView = null;
    btnApprovedView.setOnClickListener(null);
    btnApprovedView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
    btnAddItemView.setOnClickListener(null);
    btnAddItemView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // The base unbind runs last, after this subclass has released everything it set up.
    super.unbind();
  }
}

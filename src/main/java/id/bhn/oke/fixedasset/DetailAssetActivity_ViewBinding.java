/*
 * Extends the base binding: the superclass first looks up the toolbar views, then this class looks
 * up the twelve asset EditTexts and the back and send buttons under the same source view. All
 * these lookups are required, so a layout missing any of these ids fails at bind time instead of
 * leaving a null field. Clicks on the two buttons are forwarded to btn_back and btn_send. unbind
 * reverses everything, including the listeners, and then lets the superclass clear its own fields.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailAssetActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailAssetActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View btnBackView;
  private View btnSendView;

  public DetailAssetActivity_ViewBinding(DetailAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * super runs first, so the toolbar fields are set before the asset fields;
   * findRequiredViewAsType throws when a view is missing or has the wrong type.
   */
  public DetailAssetActivity_ViewBinding(final DetailAssetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.assetm_no = Utils.findRequiredViewAsType(source, R.id.assetm_no, "field 'assetm_no'", EditText.class);
    target.assetm_description = Utils.findRequiredViewAsType(source, R.id.assetm_description, "field 'assetm_description'", EditText.class);
    target.assetm_search_description = Utils.findRequiredViewAsType(source, R.id.assetm_search_description, "field 'assetm_search_description'", EditText.class);
    target.assetm_description2 = Utils.findRequiredViewAsType(source, R.id.assetm_description2, "field 'assetm_description2'", EditText.class);
    target.assetm_fa_class_code = Utils.findRequiredViewAsType(source, R.id.assetm_fa_class_code, "field 'assetm_fa_class_code'", EditText.class);
    target.assetm_fa_subclass_code = Utils.findRequiredViewAsType(source, R.id.assetm_fa_subclass_code, "field 'assetm_fa_subclass_code'", EditText.class);
    target.assetm_location_code = Utils.findRequiredViewAsType(source, R.id.assetm_location_code, "field 'assetm_location_code'", EditText.class);
    target.assetm_fa_location_code = Utils.findRequiredViewAsType(source, R.id.assetm_fa_location_code, "field 'assetm_fa_location_code'", EditText.class);
    target.assetm_job_no = Utils.findRequiredViewAsType(source, R.id.assetm_job_no, "field 'assetm_job_no'", EditText.class);
    target.assetm_job_task_no = Utils.findRequiredViewAsType(source, R.id.assetm_job_task_no, "field 'assetm_job_task_no'", EditText.class);
    target.assetm_global_dimension_1_code = Utils.findRequiredViewAsType(source, R.id.assetm_global_dimension_1_code, "field 'assetm_global_dimension_1_code'", EditText.class);
    target.assetm_global_dimension_2_code = Utils.findRequiredViewAsType(source, R.id.assetm_global_dimension_2_code, "field 'assetm_global_dimension_2_code'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    btnBackView = view;
    // The debouncing listener drops further clicks that arrive in the same frame, so a fast double
    // tap calls btn_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'btn_send'");
    btnSendView = view;
    // Debouncing here keeps a double tap from opening the confirmation dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_send();
      }
    });
  }

  /**
   * The order matters: this class's fields and listeners are cleared first, then super.unbind
   * clears the toolbar fields using its own separate target field.
   */
  @Override
  public void unbind() {
    DetailAssetActivity target = this.target;
    // Each binding level keeps its own target, so a repeated unbind throws here before the
    // superclass check is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetm_no = null;
    target.assetm_description = null;
    target.assetm_search_description = null;
    target.assetm_description2 = null;
    target.assetm_fa_class_code = null;
    target.assetm_fa_subclass_code = null;
    target.assetm_location_code = null;
    target.assetm_fa_location_code = null;
    target.assetm_job_no = null;
    target.assetm_job_task_no = null;
    target.assetm_global_dimension_1_code = null;
    target.assetm_global_dimension_2_code = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;

    super.unbind();
  }
}

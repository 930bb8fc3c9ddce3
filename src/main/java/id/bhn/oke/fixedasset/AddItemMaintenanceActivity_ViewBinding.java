/*
 * Wires an AddItemMaintenanceActivity to its layout. The constructor looks up each view by
 * resource id, stores it in the activity's fields, and attaches debounced click listeners on ten
 * views that call the activity's handler methods. The parent binding is built first through super.
 * unbind undoes this work: it clears the activity's fields, detaches every listener, and then
 * hands over to the parent's unbind. Between the two calls the binding holds the target and the
 * clickable views, so unbind must run exactly once after binding. A missing or mistyped view makes
 * construction fail instead of leaving a field null.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddItemMaintenanceActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Activity whose fields get filled in. unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private AddItemMaintenanceActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners. For btn_back and
     * btn_scan these fields are the only references, since the activity has no fields for those
     * two views.
     */
    private View assetmaindLocfixNameView;

    private View assetmaindGdNameView;

    private View assetmaindResultfixNameView;

    private View btnResetView;

    private View btnSaveView;

    private View btnStartRepairView;

    private View btnDoneRepairView;

    private View btnPopupView;

    private View btnBackView;

    private View btnScanView;


    /**
     * Uses the window's decor view as the root, so lookups search the whole window. Call it only
     * after the activity's content view is set, or the required views will not be found.
     */
    public AddItemMaintenanceActivity_ViewBinding(AddItemMaintenanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }


    public AddItemMaintenanceActivity_ViewBinding(final AddItemMaintenanceActivity target, View source) {
        // super runs first, so the base class binds its own views onto the same target before this
        // class adds to it.
        super(target, source);
        this.target = target;
        // findRequiredViewAsType finds and casts in one step. The description string goes into the
        // error message when the id is missing or the view has another type.
        target.assetmaind_status = Utils.findRequiredViewAsType(source, R.id.assetmaind_status, "field 'assetmaind_status'", EditText.class);
        target.assetmaind_code = Utils.findRequiredViewAsType(source, R.id.assetmaind_code, "field 'assetmaind_code'", EditText.class);
        target.assetmaind_nama = Utils.findRequiredViewAsType(source, R.id.assetmaind_nama, "field 'assetmaind_nama'", EditText.class);
        target.assetmaind_fa_classcode = Utils.findRequiredViewAsType(source, R.id.assetmaind_fa_classcode, "field 'assetmaind_fa_classcode'", EditText.class);
        target.assetmaind_fa_subclasscode = Utils.findRequiredViewAsType(source, R.id.assetmaind_fa_subclasscode, "field 'assetmaind_fa_subclasscode'", EditText.class);
        target.assetmaind_rusak = Utils.findRequiredViewAsType(source, R.id.assetmaind_rusak, "field 'assetmaind_rusak'", EditText.class);
        target.assetmaind_locfix_id = Utils.findRequiredViewAsType(source, R.id.assetmaind_locfix_id, "field 'assetmaind_locfix_id'", TextView.class);
        // When a view is both a field and a click target, it is fetched once untyped, cast for the
        // field, and the raw reference is kept for the listener. Field and listener therefore
        // share the same object.
        View view = Utils.findRequiredView(source, R.id.assetmaind_locfix_name, "field 'assetmaind_locfix_name' and method 'lokasiPerbaikan'");
        target.assetmaind_locfix_name = Utils.castView(view, R.id.assetmaind_locfix_name, "field 'assetmaind_locfix_name'", TextView.class);
        assetmaindLocfixNameView = view;
        // The debouncing listener ignores a click that arrives right after a handled one, so a
        // quick double tap normally reaches lokasiPerbaikan once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lokasiPerbaikan();
            }
        });
        target.assetmaind_gd_id = Utils.findRequiredViewAsType(source, R.id.assetmaind_gd_id, "field 'assetmaind_gd_id'", TextView.class);
        // The local view variable is reused for each clickable view; its earlier value is already
        // saved in assetmaindLocfixNameView.
        view = Utils.findRequiredView(source, R.id.assetmaind_gd_name, "field 'assetmaind_gd_name' and method 'gudang'");
        target.assetmaind_gd_name = Utils.castView(view, R.id.assetmaind_gd_name, "field 'assetmaind_gd_name'", TextView.class);
        assetmaindGdNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gudang();
            }
        });
        target.assetmaind_resultfix_id = Utils.findRequiredViewAsType(source, R.id.assetmaind_resultfix_id, "field 'assetmaind_resultfix_id'",
            TextView.class);
        view = Utils.findRequiredView(source, R.id.assetmaind_resultfix_name, "field 'assetmaind_resultfix_name' and method 'hasilPerbaikan'");
        target.assetmaind_resultfix_name = Utils.castView(view, R.id.assetmaind_resultfix_name, "field 'assetmaind_resultfix_name'", TextView.class);
        assetmaindResultfixNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hasilPerbaikan();
            }
        });
        target.assetmaind_resultfix_desc = Utils.findRequiredViewAsType(source, R.id.assetmaind_resultfix_desc, "field" +
            " 'assetmaind_resultfix_desc'", EditText.class);
        // The field and the handler method share the name btn_reset. The cast assigns the field,
        // and the listener calls the method.
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'btn_reset'");
        target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
        btnResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_reset();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'btn_save'");
        target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_save();
            }
        });
        target.lblLokasiPerbaikan = Utils.findRequiredViewAsType(source, R.id.lblLokasiPerbaikan, "field 'lblLokasiPerbaikan'", TextView.class);
        target.lblGudang = Utils.findRequiredViewAsType(source, R.id.lblGudang, "field 'lblGudang'", TextView.class);
        target.lblHasilPerbaikan = Utils.findRequiredViewAsType(source, R.id.lblHasilPerbaikan, "field 'lblHasilPerbaikan'", TextView.class);
        target.lblPenjelasanPerbaikan = Utils.findRequiredViewAsType(source, R.id.lblPenjelasanPerbaikan, "field " +
            "'lblPenjelasanPerbaikan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_start_repair, "field 'btn_start_repair' and method 'btn_start_repair'");
        target.btn_start_repair = Utils.castView(view, R.id.btn_start_repair, "field 'btn_start_repair'", Button.class);
        btnStartRepairView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_start_repair();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done_repair, "field 'btn_done_repair' and method 'btn_done_repair'");
        target.btn_done_repair = Utils.castView(view, R.id.btn_done_repair, "field 'btn_done_repair'", Button.class);
        btnDoneRepairView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_done_repair();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_popup, "field 'btn_popup' and method 'btn_popup'");
        target.btn_popup = Utils.castView(view, R.id.btn_popup, "field 'btn_popup'", Button.class);
        btnPopupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_popup();
            }
        });
        // btn_back and btn_scan have click handlers but no activity field, so only
        // findRequiredView is used, with no cast.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_back();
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
        // A local copy keeps the activity reachable, so its fields can still be cleared after
        // this.target is set to null.
        AddItemMaintenanceActivity target = this.target;
        // A second unbind finds target already null and throws, because target is cleared before
        // anything else.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the activity's fields drops its references to the views. Any handler that reads
        // these fields after unbind sees null.
        target.assetmaind_status = null;
        target.assetmaind_code = null;
        target.assetmaind_nama = null;
        target.assetmaind_fa_classcode = null;
        target.assetmaind_fa_subclasscode = null;
        target.assetmaind_rusak = null;
        target.assetmaind_locfix_id = null;
        target.assetmaind_locfix_name = null;
        target.assetmaind_gd_id = null;
        target.assetmaind_gd_name = null;
        target.assetmaind_resultfix_id = null;
        target.assetmaind_resultfix_name = null;
        target.assetmaind_resultfix_desc = null;
        target.btn_reset = null;
        target.btn_save = null;
        target.lblLokasiPerbaikan = null;
        target.lblGudang = null;
        target.lblHasilPerbaikan = null;
        target.lblPenjelasanPerbaikan = null;
        target.btn_start_repair = null;
        target.btn_done_repair = null;
        target.btn_popup = null;
        // Each listener is removed before its view reference is dropped. The anonymous listeners
        // capture target, so leaving them attached would keep the activity reachable from those
        // views.
        assetmaindLocfixNameView.setOnClickListener(null);
        assetmaindLocfixNameView = null;
        assetmaindGdNameView.setOnClickListener(null);
        assetmaindGdNameView = null;
        assetmaindResultfixNameView.setOnClickListener(null);
        assetmaindResultfixNameView = null;
        btnResetView.setOnClickListener(null);
        btnResetView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnStartRepairView.setOnClickListener(null);
        btnStartRepairView = null;
        btnDoneRepairView.setOnClickListener(null);
        btnDoneRepairView = null;
        btnPopupView.setOnClickListener(null);
        btnPopupView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnScanView.setOnClickListener(null);
        btnScanView = null;
        // The parent's unbind runs last, the reverse of the constructor, where super ran first.
        super.unbind();
    }
}

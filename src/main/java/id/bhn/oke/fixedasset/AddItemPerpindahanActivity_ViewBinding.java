/*
 * Connects AddItemPerpindahanActivity's annotated fields and click methods to views in its layout,
 * and releases them again in unbind. The constructor looks up each view by id and assigns the ten
 * field-backed views to the activity. It also sets a DebouncingOnClickListener on seven views that
 * calls the matching method, and it keeps those seven views so unbind can remove the listeners.
 * Superclass bindings are made first and released last.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddItemPerpindahanActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind, which is how a second unbind call is detected.
     */
    private AddItemPerpindahanActivity target;

    private View assetpindahdKondisiNameView;

    private View btnPhotoView;

    private View btnResetView;

    private View btnSaveView;

    private View btnBackView;

    private View btnPopupView;

    private View btnScanView;

    /**
     * Uses the window's decor view as the root for every lookup.
     */
    public AddItemPerpindahanActivity_ViewBinding(AddItemPerpindahanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddItemPerpindahanActivity_ViewBinding(AddItemPerpindahanActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the description text, if the
        // id is missing or the view has a different type.
        target.assetpindahd_code = Utils.findRequiredViewAsType(source, R.id.assetpindahd_code, "field 'assetpindahd_code'", EditText.class);
        target.assetpindahd_nama = Utils.findRequiredViewAsType(source, R.id.assetpindahd_nama, "field 'assetpindahd_nama'", EditText.class);
        target.assetpindahd_fa_classcode = Utils.findRequiredViewAsType(source, R.id.assetpindahd_fa_classcode, "field 'assetpindahd_fa_classcode'", EditText.class);
        target.assetpindahd_fa_subclasscode = Utils.findRequiredViewAsType(source, R.id.assetpindahd_fa_subclasscode, "field 'assetpindahd_fa_subclasscode'", EditText.class);
        target.assetpindahd_kondisi_id = Utils.findRequiredViewAsType(source, R.id.assetpindahd_kondisi_id, "field 'assetpindahd_kondisi_id'", TextView.class);
        // This view is both a field and a click target, so it is found once and then cast, and the
        // view is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.assetpindahd_kondisi_name, "field 'assetpindahd_kondisi_name' and method 'kondisi'");
        target.assetpindahd_kondisi_name = Utils.castView(view, R.id.assetpindahd_kondisi_name, "field 'assetpindahd_kondisi_name'", TextView.class);
        assetpindahdKondisiNameView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one's frame
        // ends, so a double tap runs kondisi() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.kondisi();
            }
        });
        target.assetpindahd_ket = Utils.findRequiredViewAsType(source, R.id.assetpindahd_ket, "field 'assetpindahd_ket'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_photo, "field 'btn_photo' and method 'btn_photo'");
        target.btn_photo = Utils.castView(view, R.id.btn_photo, "field 'btn_photo'", ImageView.class);
        btnPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_photo();
            }
        });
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
        // back, popup and scan have no field, so only the view is kept, for removing its listener
        // in unbind.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_popup, "method 'btn_popup'");
        btnPopupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_popup();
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
        AddItemPerpindahanActivity target = this.target;
        // A second unbind fails fast instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.assetpindahd_code = null;
        target.assetpindahd_nama = null;
        target.assetpindahd_fa_classcode = null;
        target.assetpindahd_fa_subclasscode = null;
        target.assetpindahd_kondisi_id = null;
        target.assetpindahd_kondisi_name = null;
        target.assetpindahd_ket = null;
        target.btn_photo = null;
        target.btn_reset = null;
        target.btn_save = null;

        // Removing each listener stops the view from holding a callback into the activity.
        assetpindahdKondisiNameView.setOnClickListener(null);
        assetpindahdKondisiNameView = null;
        btnPhotoView.setOnClickListener(null);
        btnPhotoView = null;
        btnResetView.setOnClickListener(null);
        btnResetView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnPopupView.setOnClickListener(null);
        btnPopupView = null;
        btnScanView.setOnClickListener(null);
        btnScanView = null;

        // The superclass releases its own bindings after this class's bindings are cleared.
        super.unbind();
    }
}

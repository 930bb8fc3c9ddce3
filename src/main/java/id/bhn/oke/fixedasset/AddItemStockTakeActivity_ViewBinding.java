/*
 * Connects AddItemStockTakeActivity to its layout, in the form of a ButterKnife binding. The
 * constructor finds each view by id, stores it in the activity's field and attaches a debounced
 * click listener that calls the matching activity method. unbind reverses this: it nulls the
 * fields, detaches the listeners and finally lets BaseActivity_ViewBinding release its own views.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddItemStockTakeActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Becomes null in unbind; a later unbind detects that and throws.
     */
    private AddItemStockTakeActivity target;

    /**
     * These references let unbind detach listeners, including for btn_back, btn_popup and
     * btn_scan, which have no activity field.
     */
    private View assetstocktakedKondisiNameView;
    private View btnPhotoView;
    private View btnResetView;
    private View btnSaveView;
    private View btnBackView;
    private View btnPopupView;
    private View btnScanView;

    @UiThread
    public AddItemStockTakeActivity_ViewBinding(AddItemStockTakeActivity target) {
        // Uses the window's decor view as the root, so any id in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddItemStockTakeActivity_ViewBinding(AddItemStockTakeActivity target, View source) {
        // The base binding handles BaseActivity's views before this class binds its own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.assetstocktaked_code = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_code, "field 'assetstocktaked_code'", EditText.class);
        target.assetstocktaked_nama = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_nama, "field 'assetstocktaked_nama'", EditText.class);
        target.assetstocktaked_fa_classcode = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_fa_classcode, "field 'assetstocktaked_fa_classcode'", EditText.class);
        target.assetstocktaked_fa_subclasscode = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_fa_subclasscode, "field 'assetstocktaked_fa_subclasscode'", EditText.class);
        target.assetstocktaked_kondisi_id = Utils.findRequiredViewAsType(source, R.id.assetstocktaked_kondisi_id, "field 'assetstocktaked_kondisi_id'", TextView.class);
        // A single lookup serves both the field and the click method, and castView then checks the
        // type.
        View view = Utils.findRequiredView(source, R.id.assetstocktaked_kondisi_name, "field 'assetstocktaked_kondisi_name' and method 'kondisi'");
        target.assetstocktaked_kondisi_name = Utils.castView(view, R.id.assetstocktaked_kondisi_name, "field 'assetstocktaked_kondisi_name'", TextView.class);
        assetstocktakedKondisiNameView = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // double tap runs kondisi() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.kondisi();
            }
        });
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
        // This button and the next two are bound for clicks only; the activity has no field for
        // them.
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
    @CallSuper
    public void unbind() {
        AddItemStockTakeActivity target = this.target;
        // Reading target into a local and clearing the field first makes a second unbind throw
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.assetstocktaked_code = null;
        target.assetstocktaked_nama = null;
        target.assetstocktaked_fa_classcode = null;
        target.assetstocktaked_fa_subclasscode = null;
        target.assetstocktaked_kondisi_id = null;
        target.assetstocktaked_kondisi_name = null;
        target.btn_photo = null;
        target.btn_reset = null;
        target.btn_save = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // click listeners.
        assetstocktakedKondisiNameView.setOnClickListener(null);
        assetstocktakedKondisiNameView = null;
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

        // @CallSuper requires this call, and it runs last so the base bindings are cleared after
        // this class's bindings.
        super.unbind();
    }
}

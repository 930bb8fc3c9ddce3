/*
 * Connects InputMaintenanceActivity's layout views to its fields and sends button clicks to its
 * handler methods, using Butterknife's lookup helpers. The constructor first runs the base
 * binding. It then finds each view by id under one root view and assigns it to the activity. For
 * each clickable view it keeps the view in a private field and attaches a debouncing listener that
 * calls the matching method on the activity. unbind undoes this: it nulls the activity's view
 * fields, detaches every listener it attached and then calls the base unbind, and a binding can be
 * unbound only once.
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

public class InputMaintenanceActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set only between construction and unbind; null afterwards marks this binding as already
     * cleared.
     */
    private InputMaintenanceActivity target;
    /**
     * The six clickable views are kept so unbind can detach their listeners; the back button is
     * reachable only through btnBackView, because the activity gets no field for it.
     */
    private View btnSaveView;
    private View btnPostingView;
    private View btnApprovedView;
    private View btnRejectView;
    private View btnAddItemView;
    private View btnBackView;

    public InputMaintenanceActivity_ViewBinding(InputMaintenanceActivity target) {
        // Using the window's decor view as the root lets any view anywhere in the activity's
        // window be found by id.
        this(target, target.getWindow().getDecorView());
    }

    public InputMaintenanceActivity_ViewBinding(final InputMaintenanceActivity target, View source) {
        // The base binding runs before any of this class's lookups and uses the same root.
        super(target, source);

        this.target = target;

        // Reused for each clickable view, which is looked up untyped once so the same object can
        // be both cast into the activity's field and given a listener.
        View view;
        // Each required lookup throws an exception naming the field if the id is missing from the
        // layout or the view has a different type, so a layout change that drops or retypes one of
        // these views fails here instead of leaving a null field.
        target.assetmain_no = Utils.findRequiredViewAsType(source, R.id.assetmain_no, "field 'assetmain_no'", EditText.class);
        target.assetmain_tgl = Utils.findRequiredViewAsType(source, R.id.assetmain_tgl, "field 'assetmain_tgl'", EditText.class);
        target.assetmain_status = Utils.findRequiredViewAsType(source, R.id.assetmain_status, "field 'assetmain_status'", EditText.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.list_status = Utils.findRequiredViewAsType(source, R.id.list_status, "field 'list_status'", RecyclerView.class);
        target.card_detail = Utils.findRequiredViewAsType(source, R.id.card_detail, "field 'card_detail'", CardView.class);
        target.card_status = Utils.findRequiredViewAsType(source, R.id.card_status, "field 'card_status'", CardView.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'btn_save'");
        target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
        btnSaveView = view;
        // The debouncing listener ignores clicks that follow an accepted click too quickly, so a
        // fast double tap on save reaches btn_save once; the anonymous listener also captures
        // target, so the view keeps the activity reachable until unbind detaches it.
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
        target.card_appr = Utils.findRequiredViewAsType(source, R.id.card_appr, "field 'card_appr'", CardView.class);
        target.assetmain_log_ket = Utils.findRequiredViewAsType(source, R.id.assetmain_log_ket, "field 'assetmain_log_ket'", EditText.class);
        target.assetmain_jjt_no = Utils.findRequiredViewAsType(source, R.id.assetmain_jjt_no, "field 'assetmain_jjt_no'", AutoCompleteTextView.class);
        target.assetmain_jjt_namajjt = Utils.findRequiredViewAsType(source, R.id.assetmain_jjt_namajjt, "field 'assetmain_jjt_namajjt'", AutoCompleteTextView.class);
        // The description names only a method, so btn_back is bound as a click handler with no
        // matching field on the activity.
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
        // The local copy lets the rest of the method use the activity after this.target is nulled;
        // a second unbind finds null and throws IllegalStateException.
        InputMaintenanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same sixteen fields the constructor filled are nulled here, so any activity code
        // that reads them after unbind gets null; a field added to the constructor needs a
        // matching line here.
        target.assetmain_no = null;
        target.assetmain_tgl = null;
        target.assetmain_status = null;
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
        target.assetmain_log_ket = null;
        target.assetmain_jjt_no = null;
        target.assetmain_jjt_namajjt = null;

        // Clearing each listener removes the link from the view back to the activity that the
        // anonymous listener holds.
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

        // The base unbind runs last, the reverse of construction, where the base binding ran
        // first.
        super.unbind();
    }
}

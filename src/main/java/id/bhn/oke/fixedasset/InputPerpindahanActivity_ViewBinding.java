/*
 * Connects InputPerpindahanActivity's layout views to its fields and sends clicks to its handler
 * methods, using Butterknife's lookup helpers. The constructor runs the base binding and then
 * finds twenty-eight views by id under one root view, assigning each to a field of the activity.
 * Ten of those lookups also attach a debouncing click listener that calls the matching method on
 * the activity, and the view is kept in a private field here. Besides the buttons, three name text
 * views take clicks as well. unbind nulls the activity's fields, detaches all ten listeners and
 * then calls the base unbind, and it may run only once per binding.
 */
package id.bhn.oke.fixedasset;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputPerpindahanActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null only between construction and unbind; the null check in unbind relies on it to
     * reject a second call.
     */
    private InputPerpindahanActivity target;
    /**
     * These three TextViews hold both a field on the activity and a click handler, so unlike the
     * plain id views next to them they are kept here for listener removal.
     */
    private View assetpindahReasonNameView;
    private View assetpindahKeNameView;
    private View assetpindahGudangNameView;
    private View btnSaveView;
    private View btnPostingView;
    private View btnApprovedView;
    private View btnRejectView;
    private View btnAddItemView;
    private View btnReceiveView;
    /**
     * The back button has no activity field, so this is the only reference to it and the only way
     * unbind can detach its listener.
     */
    private View btnBackView;

    public InputPerpindahanActivity_ViewBinding(InputPerpindahanActivity target) {
        // The decor view as root means lookups search the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public InputPerpindahanActivity_ViewBinding(final InputPerpindahanActivity target, View source) {
        // The base binding runs first with the same root, before any lookups below.
        super(target, source);

        this.target = target;

        // Holds each clickable view between its untyped lookup, the cast into the activity's field
        // and the listener attachment.
        View view;
        // A required lookup throws an exception naming the field when the id is absent or the view
        // is not of the requested type, so construction either binds every view or fails.
        target.assetpindah_no = Utils.findRequiredViewAsType(source, R.id.assetpindah_no, "field 'assetpindah_no'", EditText.class);
        target.assetpindah_tgl = Utils.findRequiredViewAsType(source, R.id.assetpindah_tgl, "field 'assetpindah_tgl'", EditText.class);
        target.assetpindah_status = Utils.findRequiredViewAsType(source, R.id.assetpindah_status, "field 'assetpindah_status'", EditText.class);
        // Each id TextView is bound as a plain field with no listener; only the matching name view
        // beside it responds to clicks.
        target.assetpindah_reason_id = Utils.findRequiredViewAsType(source, R.id.assetpindah_reason_id, "field 'assetpindah_reason_id'", TextView.class);
        // The untyped lookup and the following cast resolve the same id twice for two purposes:
        // one typed reference for the activity field and one view to attach the click handler to.
        view = Utils.findRequiredView(source, R.id.assetpindah_reason_name, "field 'assetpindah_reason_name' and method 'assetpindah_reason_name'");
        target.assetpindah_reason_name = Utils.castView(view, R.id.assetpindah_reason_name, "field 'assetpindah_reason_name'", TextView.class);
        assetpindahReasonNameView = view;
        // The listener ignores clicks that follow an accepted click too quickly, so a fast double
        // tap calls assetpindah_reason_name once; it captures target, keeping the activity
        // reachable from the view until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetpindah_reason_name();
            }
        });
        // The AutoCompleteTextView fields are bound without listeners here, so any input handling
        // on them is set up by the activity itself.
        target.assetpindah_jjtno = Utils.findRequiredViewAsType(source, R.id.assetpindah_jjtno, "field 'assetpindah_jjtno'", AutoCompleteTextView.class);
        target.assetpindah_namajjt = Utils.findRequiredViewAsType(source, R.id.assetpindah_namajjt, "field 'assetpindah_namajjt'", AutoCompleteTextView.class);
        target.assetpindah_ke_id = Utils.findRequiredViewAsType(source, R.id.assetpindah_ke_id, "field 'assetpindah_ke_id'", TextView.class);
        view = Utils.findRequiredView(source, R.id.assetpindah_ke_name, "field 'assetpindah_ke_name' and method 'assetpindah_ke_name'");
        target.assetpindah_ke_name = Utils.castView(view, R.id.assetpindah_ke_name, "field 'assetpindah_ke_name'", TextView.class);
        assetpindahKeNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetpindah_ke_name();
            }
        });
        target.assetpindah_gudang_id = Utils.findRequiredViewAsType(source, R.id.assetpindah_gudang_id, "field 'assetpindah_gudang_id'", TextView.class);
        view = Utils.findRequiredView(source, R.id.assetpindah_gudang_name, "field 'assetpindah_gudang_name' and method 'assetpindah_gudang_name'");
        target.assetpindah_gudang_name = Utils.castView(view, R.id.assetpindah_gudang_name, "field 'assetpindah_gudang_name'", TextView.class);
        assetpindahGudangNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetpindah_gudang_name();
            }
        });
        // This pair repeats the lookup pattern used above for assetpindah_jjtno and
        // assetpindah_namajjt, but with separate ids, so both pairs must be present in the layout.
        target.assetpindah_jjtno_tujuan = Utils.findRequiredViewAsType(source, R.id.assetpindah_jjtno_tujuan, "field 'assetpindah_jjtno_tujuan'", AutoCompleteTextView.class);
        target.assetpindah_namajjt_tujuan = Utils.findRequiredViewAsType(source, R.id.assetpindah_namajjt_tujuan, "field 'assetpindah_namajjt_tujuan'", AutoCompleteTextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.list_status = Utils.findRequiredViewAsType(source, R.id.list_status, "field 'list_status'", RecyclerView.class);
        target.card_detail = Utils.findRequiredViewAsType(source, R.id.card_detail, "field 'card_detail'", CardView.class);
        target.card_status = Utils.findRequiredViewAsType(source, R.id.card_status, "field 'card_status'", CardView.class);
        // The five action buttons follow the same pattern: find untyped, cast into a Button field,
        // keep the view and attach a debouncing listener that calls the method of the same name.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'btn_save'");
        target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
        btnSaveView = view;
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
        target.assetpindah_log_ket = Utils.findRequiredViewAsType(source, R.id.assetpindah_log_ket, "field 'assetpindah_log_ket'", EditText.class);
        // btn_receive is bound after the other buttons but gets the same handling as they do.
        view = Utils.findRequiredView(source, R.id.btn_receive, "field 'btn_receive' and method 'btn_receive'");
        target.btn_receive = Utils.castView(view, R.id.btn_receive, "field 'btn_receive'", Button.class);
        btnReceiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_receive();
            }
        });
        // The three label TextViews are bound as fields only and get no listeners.
        target.lbl_gudang = Utils.findRequiredViewAsType(source, R.id.lbl_gudang, "field 'lbl_gudang'", TextView.class);
        target.lbl_no_jjt_tujuan = Utils.findRequiredViewAsType(source, R.id.lbl_no_jjt_tujuan, "field 'lbl_no_jjt_tujuan'", TextView.class);
        target.lbl_nama_jjt_tujuan = Utils.findRequiredViewAsType(source, R.id.lbl_nama_jjt_tujuan, "field 'lbl_nama_jjt_tujuan'", TextView.class);
        // The description names only a method, so btn_back is given a click handler but no
        // activity field.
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
        // The local copy keeps the activity usable below after this.target is nulled; a repeated
        // call sees null and throws IllegalStateException.
        InputPerpindahanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty-eight fields the constructor set are nulled here, so the activity reads null
        // from them after unbind; a field added to the constructor needs a matching line here.
        target.assetpindah_no = null;
        target.assetpindah_tgl = null;
        target.assetpindah_status = null;
        target.assetpindah_reason_id = null;
        target.assetpindah_reason_name = null;
        target.assetpindah_jjtno = null;
        target.assetpindah_namajjt = null;
        target.assetpindah_ke_id = null;
        target.assetpindah_ke_name = null;
        target.assetpindah_gudang_id = null;
        target.assetpindah_gudang_name = null;
        target.assetpindah_jjtno_tujuan = null;
        target.assetpindah_namajjt_tujuan = null;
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
        target.assetpindah_log_ket = null;
        target.btn_receive = null;
        target.lbl_gudang = null;
        target.lbl_no_jjt_tujuan = null;
        target.lbl_nama_jjt_tujuan = null;

        // Each of the ten stored views is non-null here, because the constructor either set all of
        // them or threw before a binding existed; clearing the listener removes the view's link
        // back to the activity.
        assetpindahReasonNameView.setOnClickListener(null);
        assetpindahReasonNameView = null;
        assetpindahKeNameView.setOnClickListener(null);
        assetpindahKeNameView = null;
        assetpindahGudangNameView.setOnClickListener(null);
        assetpindahGudangNameView = null;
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
        btnReceiveView.setOnClickListener(null);
        btnReceiveView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;

        // The base unbind runs last, the reverse of construction, where the base binding ran
        // first.
        super.unbind();
    }
}

/*
 * Shows a list of JSON objects as RecyclerView rows with number, JJT number, JJT name and status.
 * The list methods change the backing list and each calls notifyDataSetChanged, so every row is
 * rebound. On each bind, setModel fills the row's text and sets a click handler that passes the
 * bound object to one static listener.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.bhn.oke.fixedasset.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListPerpindahanAdapter extends RecyclerView.Adapter<ListPerpindahanAdapter.ViewHolder> {

    private List<JSONObject> mDataSet = new ArrayList<>();
    /**
     * Static, so every adapter instance shares the last listener registered through any of them.
     */
    private static ListPerpindahanListener listener;

    public void setList(List<JSONObject> list){
        // The caller's list object is kept, not copied, so later add, removeByIndex and clear
        // change that same list.
        mDataSet = list;
        notifyDataSetChanged();
    }

    public void removeByIndex(int index){
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        mDataSet.remove(index);
        notifyDataSetChanged();
    }

    public interface ListPerpindahanListener{
        void onClick(JSONObject model);
    }
    public void addListPerpindahanListener(ListPerpindahanListener listener){
        // Though written through this, the assignment sets the static field shared by all
        // instances.
        this.listener = listener;
    }

    /**
     * Provide a reference to the type of views you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.assetpindah_no)
        TextView assetpindah_no;
        @BindView(R.id.assetpindah_jjtno)
        TextView assetpindah_jjtno;
        @BindView(R.id.assetpindah_namajjt)
        TextView assetpindah_namajjt;
        @BindView(R.id.assetpindah_status)
        TextView assetpindah_status;

        public ViewHolder(View v) {
            super(v);
            // Fills the @BindView fields from v, failing at once if the row layout lacks any of
            // the four ids.
            ButterKnife.bind(this, v);
        }

        public void setModel(final JSONObject model) {
            // Set on every bind, so a recycled row reports the object bound to it now; the
            // listener is read at click time, and a click does nothing while none is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(model);
                    }
                }
            });

            // A missing key shows as empty, so a recycled row keeps nothing of the previous item's.
            try {
                assetpindah_no.setText(model.optString("assetpindah_no"));

                assetpindah_jjtno.setText("JJT to : " + model.optString("assetpindah_jjtno"));
                assetpindah_namajjt.setText("JJT Name : " + model.optString("assetpindah_namajjt"));
                assetpindah_status.setText("Status : " + model.optString("assetpindah_status"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ListPerpindahanAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_list_pemindahan, viewGroup, false);

        // The row is inflated with the parent only for its layout params and is not attached,
        // since RecyclerView attaches it itself.
        return new ListPerpindahanAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Rebinds both text and click target, so a reused holder shows only the item at this
        // position.
        viewHolder.setModel(getItem(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the current list, so after setList it reports the new list's size.
        return mDataSet.size();
    }

    public void add(JSONObject model) {
        mDataSet.add(model);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Shared by onBindViewHolder and callers; an index outside 0 to size-1 throws.
     */
    public JSONObject getItem(int index){
        return mDataSet.get(index);
    }
}

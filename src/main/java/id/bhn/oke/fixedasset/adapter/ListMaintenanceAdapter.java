package id.bhn.oke.fixedasset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.bhn.oke.fixedasset.R;
import id.bhn.oke.fixedasset.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows one row per JSONObject, reading the number, date and status by key in setModel.
 */
public class ListMaintenanceAdapter extends RecyclerView.Adapter<ListMaintenanceAdapter.ViewHolder> {

    private List<JSONObject> mDataSet = new ArrayList<>();
    /**
     * Static, so one listener is shared by every instance of this adapter, and the last one
     * registered receives all row clicks.
     */
    private static ListMaintenanceListener listener;

    /**
     * Keeps the caller's list itself, so later add, removeByIndex and clear change that list too.
     * A null list makes getItemCount throw.
     */
    public void setList(List<JSONObject> list){
        mDataSet = list;
        notifyDataSetChanged();
    }

    /**
     * The index must be from 0 to size minus 1, or the list throws IndexOutOfBoundsException.
     */
    public void removeByIndex(int index){
        mDataSet.remove(index);
        notifyDataSetChanged();
    }

    public interface ListMaintenanceListener{
        void onClick(JSONObject model);
    }
    public void addListMaintenanceListener(ListMaintenanceListener listener){
        this.listener = listener;
    }

    /**
     * Provide a reference to the type of views you are using (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.assetmain_no)
        TextView assetmain_no;
        @BindView(R.id.assetmain_tgl)
        TextView assetmain_tgl;
        @BindView(R.id.assetmain_status)
        TextView assetmain_status;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void setModel(final JSONObject model) {
            // Set before the text so a row whose JSON cannot be read still reports clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(model);
                    }
                }
            });

            // A missing key shows as empty, and a date that does not parse as it came, so a
            // recycled row keeps nothing of the previous item's.
            try {
                assetmain_no.setText(model.optString("assetmain_no"));
                assetmain_status.setText("Status : " + model.optString("assetmain_status"));
                assetmain_tgl.setText("Date : " + model.optString("assetmain_tgl"));

                Date date = Util.DATE_FORMAT_YYYYMMDD.parse(model.getString("assetmain_tgl"));
                assetmain_tgl.setText("Date : " + Util.DATE_FORMAT_WA.format(date));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ListMaintenanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_list_maintenance, viewGroup, false);

        return new ListMaintenanceAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.setModel(getItem(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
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

    public JSONObject getItem(int index){
        return mDataSet.get(index);
    }
}

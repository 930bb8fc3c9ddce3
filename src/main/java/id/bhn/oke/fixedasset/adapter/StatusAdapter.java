/*
 * Lists status log records, held as JSON objects, in a RecyclerView, one row per record in list
 * order. setList, add, set, removeByIndex and clear edit the backing list, and each redraws the
 * whole list. Rows show four fields, each with a fixed label in front.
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

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {

    private List<JSONObject> mDataSet = new ArrayList<>();

    public void setList(List<JSONObject> list) {
        // The given list is kept as the backing list without copying, so later add, set and remove
        // calls write into the caller's list.
        this.mDataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Uses the index form of remove; an index outside the list throws IndexOutOfBoundsException
     * before anything redraws.
     */
    public void removeByIndex(int index) {
        mDataSet.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_status, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setModel(getItem(i), i);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void add(JSONObject model) {
        mDataSet.add(model);
        notifyDataSetChanged();
    }

    /**
     * Replaces the record at an existing index; set cannot grow the list, so an index equal to its
     * size throws.
     */
    public void set(int index, JSONObject model){
        mDataSet.set(index, model);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public JSONObject getItem(int i) {
        return mDataSet.get(i);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.log_h_nik)
        TextView log_h_nik;
        @BindView(R.id.log_h_status)
        TextView log_h_status;
        @BindView(R.id.log_h_appdate)
        TextView log_h_appdate;
        @BindView(R.id.log_h_ket)
        TextView log_h_ket;

        /**
         * A missing key shows as empty, so no label keeps text from an earlier bind.
         */
        public void setModel(JSONObject model, int position) {

            try {
                log_h_nik.setText("Nik: " + model.optString("log_h_nik"));
                log_h_status.setText("Status: " + model.optString("log_h_status"));
                log_h_appdate.setText("Tanggal: " + model.optString("log_h_appdate"));
                log_h_ket.setText("Keterngan: " + model.optString("log_h_ket"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

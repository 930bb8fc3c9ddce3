/*
 * Shows asset records, held as JSON objects, in a searchable RecyclerView list and hands a tapped
 * record to a listener. add() and clear() change both the full list and the shown list, while a
 * filter pass replaces only the shown list with the records whose search description contains the
 * search text. Each row fills four labels from its record's fields.
 */
package id.bhn.oke.fixedasset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.bhn.oke.fixedasset.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class PopupAssetAdapter extends RecyclerView.Adapter<PopupAssetAdapter.ViewHolder> implements Filterable {

    /**
     * Static so the static ViewHolder can read it; one listener is thus shared by every adapter of
     * this class, and the last one set is used.
     */
    private static PopupAssetListener listener;
    /**
     * suggestions is what the list shows and originalList holds every added record; after a filter
     * pass they are separate lists.
     */
    private ArrayList<JSONObject> suggestions = new ArrayList<>(), originalList = new ArrayList<>();

    @NonNull
    @Override
    public Filter getFilter() {
        return new CustomFilter();
    }

    public void addPopupAssetListener(PopupAssetListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public PopupAssetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_popup_asset, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PopupAssetAdapter.ViewHolder viewHolder, int i) {
        // Position i counts in the shown, filtered list, not in originalList.
        viewHolder.setModel(getItem(i));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * The record goes into the shown list as well, so it appears even when it fails the current
     * search, until the next filter pass.
     */
    public void add(JSONObject model) {
        originalList.add(model);
        suggestions.add(model);
        notifyDataSetChanged();
    }

    public void clear() {
        originalList.clear();
        suggestions.clear();
        notifyDataSetChanged();
    }

    public JSONObject getItem(int i) {
        return suggestions.get(i);
    }

    public interface PopupAssetListener {
        void onClick(JSONObject model);
    }

    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches gather in a list of their own; the shown list changes only in publishResults,
            // on the main thread.
            ArrayList<JSONObject> data = new ArrayList<>();
            // Case is ignored on both sides: a search of "Lap" becomes "lap" and matches a search
            // description of "Office Laptop", read as "office laptop".
            if (originalList != null && constraint != null && !"".equals(constraint.toString())) {
                for (int i = 0; i < originalList.size(); i++) {

                    String deskripsi = "";

                    // A record lacking the search description key makes getString throw; the text
                    // stays empty, so it holds no non-empty search and the record is left out.
                    try {
                        deskripsi = originalList.get(i).getString("assetm_search_description");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (deskripsi.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        data.add(originalList.get(i));
                    }
                }
            } else {
                // A null or empty constraint shows every item, in a copy, so a later add() puts
                // an item in once.
                data.addAll(originalList);
            }

            FilterResults results = new FilterResults();
            results.values = data;
            results.count = data.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here the shown list is the filter's own list, so add() and clear() keep working
            // on two separate lists.
            suggestions = (ArrayList<JSONObject>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.assetm_description)
        TextView assetm_description;
        @BindView(R.id.assetm_no)
        TextView assetm_no;
        @BindView(R.id.assetm_job_no)
        TextView assetm_job_no;
        @BindView(R.id.assetm_job_task_no)
        TextView assetm_job_task_no;

        public void setModel(JSONObject model) {

            // The listener is read at click time, so one set after binding still gets the tap;
            // each bind replaces the click handler, so a reused row reports its current record.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClick(model);
                    }
                }
            });

            // The labels fill in order, and a missing key throws at its label, leaving the labels
            // after it with text from an earlier bind; the exception is only logged.
            try {
                assetm_description.setText(model.getString("assetm_description"));
                assetm_no.setText(model.getString("assetm_no"));
                assetm_job_no.setText(model.getString("assetm_job_no"));
                assetm_job_task_no.setText(model.getString("assetm_job_task_no"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Feeds an autocomplete view with asset suggestions taken from JSON objects. add and clear fill
 * originalList under a lock. The filter's worker-thread pass copies that list and keeps the
 * objects whose "assetm_search_description" contains the typed text, ignoring case. publishResults
 * then swaps the matches into suggestions, which getCount, getItem and getView read. Adding items
 * does not refresh the view; only a new filter pass does.
 */
package id.bhn.oke.fixedasset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import id.bhn.oke.fixedasset.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MasterAssetAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<JSONObject> originalList;
    /**
     * Empty until the first filter pass, so the view shows nothing before the user types.
     */
    private ArrayList<JSONObject> suggestions = new ArrayList<>();
    private Filter filter = new CustomFilter();

    private static class ViewHolder {
        TextView Item;
    }

    public MasterAssetAdapter(Context context) {
        this.context = context;
        this.originalList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        JSONObject model = getItem(position);
        ViewHolder holder;
        // A new row is inflated and its holder stored as the view's tag. A recycled row takes its
        // holder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adpater_master_asset, parent, false);
            holder = new ViewHolder();
            holder.Item = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // getString throws for a missing key; the exception is printed and the row is returned
            // as it stands.
            holder.Item.setText(model.getString("assetm_search_description"));
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    public void clear(){
        // Locks the same object that performFiltering locks while copying, so a clear cannot
        // interleave with that copy.
        synchronized (originalList) {
            originalList.clear();
        }
    }

    public void add(JSONObject json){
        synchronized (originalList) {
            // No notify here, so a new object reaches suggestions only on the next filter pass.
            originalList.add(json);
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches gather in a fresh list, so a null constraint leaves no matches and
            // publishResults, on the main thread, invalidates the list.
            ArrayList<JSONObject> data = new ArrayList<>();

            if (originalList != null && constraint != null) {
                // A copy taken under the lock that clear() and add() hold, so the main thread cannot
                // change the list while this worker thread reads it.
                ArrayList<JSONObject> list;
                synchronized (originalList) {
                    list = new ArrayList<>(originalList);
                }
                for (int i = 0; i < list.size(); i++) {
                    // An object without the key is searched as "", which matches no non-empty
                    // text.
                    String deskripsi = "";
                    try {
                        deskripsi = list.get(i).getString("assetm_search_description");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Both sides are lowercased, so typing "lap" matches "Laptop A" as "laptop a".
                    if (deskripsi.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        data.add(list.get(i));
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = data;
            results.count = data.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // suggestions now refers to this pass's new list; zero matches leave it empty and the
            // view is marked invalid.
            suggestions = (ArrayList<JSONObject>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

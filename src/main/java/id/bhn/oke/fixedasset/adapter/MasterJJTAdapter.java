/*
 * Backs an autocomplete view whose rows and search both use the JSON field named by keySearch. add
 * and clear change originalList under a lock. The filter's worker pass copies that list and keeps
 * the objects whose keySearch value contains the typed text, ignoring case. publishResults on the
 * main thread copies the matches into suggestions, which getCount, getItem and getView read.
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
import java.util.List;

import org.json.JSONObject;

public class MasterJJTAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<JSONObject> originalList;
    private List<JSONObject> suggestions = new ArrayList<>();
    private Filter filter = new CustomFilter();
    /**
     * One field name serves both for what each row displays and for what the filter matches
     * against.
     */
    private String keySearch = "";

    private static class ViewHolder {
        TextView Item;
    }

    public MasterJJTAdapter(Context context, String keySearch) {
        this.context = context;
        this.originalList = new ArrayList<>();
        this.keySearch = keySearch;
    }
    public MasterJJTAdapter(Context context, String keySearch, List<JSONObject> list) {
        this.context = context;
        // The caller's list is adopted without copying, so add and clear here change the caller's
        // list too.
        this.originalList = list;
        this.keySearch = keySearch;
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
        // Inflates and tags a holder for a new row, or reuses the one stored in a recycled row's
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adpater_master_asset, parent, false);
            holder = new ViewHolder();
            holder.Item = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // A missing keySearch field throws; the exception is printed and the row is returned
            // as it stands.
            holder.Item.setText(model.getString(keySearch));
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    public void clear(){
        // Locks on the list object that performFiltering also locks while taking its copy.
        synchronized (originalList) {
            originalList.clear();
        }
    }

    public void add(JSONObject json){
        synchronized (originalList) {
            // The view does not update here; the new object shows only after the next filter pass.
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
            ArrayList<JSONObject> data = new ArrayList<>();

            if (originalList != null && constraint != null) {
                // A copy taken under the lock that clear() and add() hold, so the main thread cannot
                // change the list while this worker thread reads it.
                ArrayList<JSONObject> list;
                synchronized (originalList) {
                    list = new ArrayList<>(originalList);
                }
                for (int i = 0; i < list.size(); i++) {
                    // A missing keySearch field leaves "", so that object matches no non-empty
                    // text.
                    String deskripsi = "";
                    try {
                        deskripsi = list.get(i).getString(keySearch);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // With keySearch "name", typing "bu" matches a value "Budi" because both are
                    // lowercased first.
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
            // The null check guards the cast and addAll below.
            if (results != null && results.count > 0) {
                // Cleared and refilled in place, so suggestions stays the same list object across
                // passes.
                suggestions.clear();
                suggestions.addAll((ArrayList<JSONObject>) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

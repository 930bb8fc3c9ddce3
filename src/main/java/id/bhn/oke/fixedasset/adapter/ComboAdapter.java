/*
 * Backs a picker list with a JSON array: each row is one element of the array, inflated from the
 * platform's one-line list layout and showing that element's string under the configured key. Row
 * views are recycled through convertView.
 */
package id.bhn.oke.fixedasset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list of a DialogPlus picker: one row per object of the array, showing its value under key.
 */
public class ComboAdapter extends BaseAdapter {

    private final Context context;
    private final JSONArray data;
    private final String key;

    public ComboAdapter(Context context, JSONArray data, String key) {
        this.context = context;
        this.data = data;
        this.key = key;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with attachToRoot false lets the list add the row itself; a recycled view
            // is reused as it is and only its text is set again.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).optString(key));
        return convertView;
    }
}

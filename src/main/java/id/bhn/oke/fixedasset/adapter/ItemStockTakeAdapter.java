/*
 * Backs a RecyclerView with a list of JSONObjects and shows the assetstocktaked_code,
 * assetstocktaked_nama and assetstocktaked_kondisi_name strings of each object in a row inflated
 * from adapter_item_stock_take. Each mutator edits mDataSet and then calls notifyDataSetChanged,
 * so every visible row is bound again. onBindViewHolder gives each holder its object and position,
 * and a tap on a row reports both to the listener.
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

public class ItemStockTakeAdapter extends RecyclerView.Adapter<ItemStockTakeAdapter.ViewHolder>{

    /**
     * Static, so it is shared by all instances of this adapter and the last
     * addItemStockTakeListener call on any of them wins; while it is null, taps do nothing.
     */
    private static ItemStockTakeListener listener;
    private List<JSONObject> mDataSet = new ArrayList<>();

    public void setList(List<JSONObject> list){
        // Keeps the caller's list rather than a copy, so later mutators change that list as well,
        // and it must support add, set and remove.
        mDataSet = list;
        notifyDataSetChanged();
    }

    public void removeByIndex(int index){
        // Removes by position and throws IndexOutOfBoundsException for a bad index. The full
        // refresh rebinds all rows, so stored click indexes shift: removing index 0 of two items
        // rebinds the remaining item with index 0.
        mDataSet.remove(index);
        notifyDataSetChanged();
    }

    public void addItemStockTakeListener(ItemStockTakeListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_stock_take, viewGroup, false);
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

    /**
     * Add a new item to the end of the list.
     * @param model the item
     */
    public void add(JSONObject model) {
        mDataSet.add(model);
        notifyDataSetChanged();
    }

    public void set(int index, JSONObject model){
        mDataSet.set(index, model);
        notifyDataSetChanged();
    }

    /**
     * Remove all items.
     */
    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public JSONObject getItem(int index){
        return mDataSet.get(index);
    }

    /**
     * Returns the live list; edits made through it do not notify the RecyclerView, so the caller
     * must trigger a refresh.
     */
    public List<JSONObject> getmDataSet() {
        return mDataSet;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.assetstocktaked_code)
        TextView assetstocktaked_code;
        @BindView(R.id.assetstocktaked_nama)
        TextView assetstocktaked_nama;
        @BindView(R.id.assetstocktaked_kondisi_name)
        TextView assetstocktaked_kondisi_name;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void setModel(final JSONObject model, final int index){

            // The click listener captures the model and index of this bind, so it reports the
            // position the row had when it was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(model,index);
                    }
                }
            });
            try {
                // If any key is missing, getString throws JSONException and the catch only prints
                // it, so that TextView and the ones after it keep the recycled row's previous
                // text.
                assetstocktaked_code.setText(model.getString("assetstocktaked_code"));
                assetstocktaked_nama.setText(model.getString("assetstocktaked_nama"));
                assetstocktaked_kondisi_name.setText(model.getString("assetstocktaked_kondisi_name"));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    public interface ItemStockTakeListener{
        void onClick(JSONObject model, int index);
    }

}

/*
 * Backs a RecyclerView with a list of JSONObjects and shows the assetpindahd_code,
 * assetpindahd_nama and assetpindahd_kondisi_name strings of each object in a row inflated from
 * adapter_item_perpindahan. Every mutator changes mDataSet and then calls notifyDataSetChanged, so
 * all visible rows are rebound. onBindViewHolder passes each holder its object and position, and a
 * tap on a row reports both to the listener.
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

public class ItemPerpindahanAdapter extends RecyclerView.Adapter<ItemPerpindahanAdapter.ViewHolder>{

    /**
     * Static, so the most recent addItemPerpindahanListener call on any instance applies to all
     * instances; while it is null, taps are ignored.
     */
    private static ItemPerpindahanListener listener;
    private List<JSONObject> mDataSet = new ArrayList<>();

    public void setList(List<JSONObject> list){
        // The list reference itself is kept, so the adapter's mutators change the caller's list,
        // and that list must support them.
        mDataSet = list;
        notifyDataSetChanged();
    }

    public void removeByIndex(int index){
        // Removes by position, and an out-of-range index throws IndexOutOfBoundsException. Because
        // every row is rebound, click indexes stay current: with items at 0, 1 and 2, removing 1
        // rebinds the old item 2 at index 1.
        mDataSet.remove(index);
        notifyDataSetChanged();
    }

    public void addItemPerpindahanListener(ItemPerpindahanListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_perpindahan, viewGroup, false);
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
     * Hands out the live list; edits made through it are not followed by notifyDataSetChanged, so
     * the caller must refresh the view.
     */
    public List<JSONObject> getmDataSet() {
        return mDataSet;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.assetpindahd_code)
        TextView assetpindahd_code;
        @BindView(R.id.assetpindahd_nama)
        TextView assetpindahd_nama;
        @BindView(R.id.assetpindahd_kondisi_name)
        TextView assetpindahd_kondisi_name;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void setModel(final JSONObject model, final int index){

            // model and index are captured at bind time, so a tap reports the position the row had
            // when it was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(model,index);
                    }
                }
            });
            try {
                // A missing key makes getString throw JSONException, which is only printed,
                // leaving that field and the ones below it with the recycled row's old text.
                assetpindahd_code.setText(model.getString("assetpindahd_code"));
                assetpindahd_nama.setText(model.getString("assetpindahd_nama"));
                assetpindahd_kondisi_name.setText(model.getString("assetpindahd_kondisi_name"));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    public interface ItemPerpindahanListener{
        void onClick(JSONObject model, int index);
    }

}

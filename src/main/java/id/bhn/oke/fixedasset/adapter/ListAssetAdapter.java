/*
 * Backs a RecyclerView with a list of JSONObjects and shows each object's assetm_description and
 * assetm_no strings in a row inflated from adapter_list_asset. Every mutator edits mDataSet and
 * then calls notifyDataSetChanged, so all visible rows are rebound. A tap on a row passes only
 * that row's object, not its position, to the listener.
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

public class ListAssetAdapter extends RecyclerView.Adapter<ListAssetAdapter.ViewHolder> {

    /**
     * Static, so the last addListAssetListener call on any instance sets it for every instance;
     * while it is null, taps are ignored.
     */
    private static ListAssetListener listener;
    private List<JSONObject> mDataSet = new ArrayList<>();

    public void setList(List<JSONObject> list){
        // The given list is stored as is, not copied, so add, remove and clear later change the
        // caller's list, and that list must support those calls.
        mDataSet = list;
        notifyDataSetChanged();
    }

    public void removeByIndex(int index){
        // Removes by position and throws IndexOutOfBoundsException when the index is out of range.
        mDataSet.remove(index);
        notifyDataSetChanged();
    }

    public void addListAssetListener(ListAssetListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_list_asset, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int  i) {
        // Only the object is passed on, because the listener interface takes no index.
        viewHolder.setModel(getItem(i));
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

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.assetm_description)
        TextView assetm_description;
        @BindView(R.id.assetm_no)
        TextView assetm_no;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void setModel(final JSONObject model){

            // The listener captures the model bound here, so after a rebind the row reports its
            // new object.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(model);
                    }
                }
            });
            try {
                // getString throws JSONException for a missing key, and the catch only prints it,
                // so that field and any after it keep the recycled view's old text.
                assetm_description.setText(model.getString("assetm_description"));
                assetm_no.setText(model.getString("assetm_no"));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    public interface ListAssetListener{
        void onClick(JSONObject model);
    }
}

/*
 * Lets the user pick one asset from a JSON list passed in the listAsset extra, hides assets the
 * calling input screen already holds, and returns the pick as an activity result. The jenis extra
 * decides which screen is asked for its current rows through its static getInstance, and which
 * code field in those rows is compared with each asset's assetm_no. Typing in the search box
 * filters the adapter, and tapping a row sets RESULT_OK with that row under asset and finishes.
 */
package id.bhn.oke.fixedasset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.bhn.oke.fixedasset.adapter.PopupAssetAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopUpAssetActivity extends BaseActivity implements PopupAssetAdapter.PopupAssetListener {

    @BindView(R.id.search_description)
    EditText search_description;
    @BindView(R.id.list)
    RecyclerView list;
    private PopupAssetAdapter adapter = new PopupAssetAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_asset);
        try {
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appBar();
        try {
            // A missing or malformed listAsset extra throws here and is only logged, leaving the
            // list empty; a failure partway keeps the assets added before it.
            JSONArray listAsset = new JSONArray(getIntent().getStringExtra("listAsset"));

            for (int i = 0; i < listAsset.length(); i++) {
                JSONObject data = listAsset.getJSONObject(i);
                // Looked up again for every asset, so the calling screen's live list is used; it
                // stays null when jenis matches none of the three values or that screen is not
                // alive, and then the asset is shown.
                List<JSONObject> listData = null;
                if ("perpindahan".equals(getIntent().getStringExtra("jenis"))) {
                    if (InputPerpindahanActivity.getInstance() != null) {
                        listData = InputPerpindahanActivity.getInstance().getListAset();
                    }
                } else if ("stoktake".equals(getIntent().getStringExtra("jenis"))) {
                    if (InputStockTakeActivity.getInstance() != null) {
                        listData = InputStockTakeActivity.getInstance().getListAset();
                    }
                } else if ("maintenance".equals(getIntent().getStringExtra("jenis"))) {
                    if (InputMaintenanceActivity.getInstance() != null) {
                        listData = InputMaintenanceActivity.getInstance().getListAset();
                    }
                }

                // Skip assets that are already in the calling screen's list
                if (listData != null) {
                    // Linear scan: with assetm_no A1 and existing rows coded A2 then A1, the loop
                    // stops at the second row and the asset is not added.
                    boolean chosen = false;
                    for (JSONObject dataAsset : listData) {
                        String assetm_no = data.getString("assetm_no");
                        if ("perpindahan".equals(getIntent().getStringExtra("jenis"))) {
                            if (assetm_no.equals(dataAsset.getString("assetpindahd_code"))) {
                                chosen = true;
                                break;
                            }
                        } else if ("stoktake".equals(getIntent().getStringExtra("jenis"))) {
                            if (assetm_no.equals(dataAsset.getString("assetstocktaked_code"))) {
                                chosen = true;
                                break;
                            }
                        } else if ("maintenance".equals(getIntent().getStringExtra("jenis"))) {
                            if (assetm_no.equals(dataAsset.getString("assetmaind_code"))) {
                                chosen = true;
                                break;
                            }
                        }
                    }
                    if (!chosen) adapter.add(data);
                } else {
                    adapter.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity itself is the row listener, so a tap lands in onClick below.
        adapter.addPopupAssetListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        this.search_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text sends null rather than an empty string to the adapter's filter.
                    if ("".equals(s.toString())) {
                        adapter.getFilter().filter(null);
                    } else {
                        adapter.getFilter().filter(s.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(JSONObject model) {
        Intent intent = new Intent();
        intent.putExtra("asset", model.toString());
        setResult(Activity.RESULT_OK, intent);
        PopUpAssetActivity.this.finish();
    }
}

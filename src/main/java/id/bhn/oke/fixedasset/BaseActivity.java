/*
 * Reads the signed-in user's record, stored as a JSON string under the "DATA" preference, and
 * exposes it to subclass activities. getNik, getAsset and filterAsset all go through getData, so a
 * missing or unparsable record makes each of them fall back to null, an empty list or an empty
 * string instead of throwing. getAsset and filterAsset walk the same two arrays,
 * EMP_JJT_SUBORDINAT then EMPLOYEE_MULTIPLECOST, and cut the id out of each "costcenter" value the
 * same way. The class also creates a shared non-cancelable progress dialog and wraps the Util
 * dialog helpers.
 */
package id.bhn.oke.fixedasset;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import id.bhn.oke.fixedasset.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Bound as an optional view, so it stays null when a subclass layout has no toolbar; appBar
     * passes it on as it is.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_subtitle)
    TextView toolbar_subtitle;

    /**
     * Created in onCreate, so subclasses can only show or dismiss it after calling super.onCreate.
     */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
    }

    /**
     * Returns null both when the preference cannot be parsed and when the JSONObject constructor
     * throws, so every caller must expect null.
     */
    public JSONObject getData(){
        try{
            return new JSONObject(Util.getStringPreference(this, "DATA"));
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null record from getData throws inside the try and ends up as a null return, the same as a
     * missing EMPLOYEE_NIK key.
     */
    public String getNik(){
        try{
            JSONObject datauser = getData();
            return datauser.getString("EMPLOYEE_NIK");
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the exact string "3" counts; a null or any other LEVEL value returns false.
     */
    public boolean isTeknisi(Context context){
        try{
            String level = Util.getStringPreference(context, "LEVEL");
            if("3".equals(level)){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one {id, deskripsi} object per entry, subordinate entries first and then
     * multiple-cost entries, keeping duplicates.
     */
    public List<JSONObject> getAsset(){
        List<JSONObject> allasset = new ArrayList<>();
        try{
            JSONObject dataUser = this.getData();
            JSONArray EMP_JJT_SUBORDINAT = dataUser.getJSONArray("EMP_JJT_SUBORDINAT");
            JSONArray EMPLOYEE_MULTIPLECOST = dataUser.getJSONArray("EMPLOYEE_MULTIPLECOST");

            for(int i = 0; i < EMP_JJT_SUBORDINAT.length(); i++){
                JSONObject EMP_JJT_SUBORDINAT_i = EMP_JJT_SUBORDINAT.getJSONObject(i);
                String costcenter = EMP_JJT_SUBORDINAT_i.getString("costcenter");
                // For "Office A [CC01]" this gives id "CC01", and the next line gives deskripsi
                // "Office A".
                String costcenterId = costcenter.substring(costcenter.indexOf("[") + 1, costcenter.indexOf("]"));
                String deskripsi = costcenter.substring(0, costcenter.indexOf("[")).trim();

                JSONObject jjtdata = new JSONObject();
                jjtdata.put("id", costcenterId);
                jjtdata.put("deskripsi", deskripsi);
                allasset.add(jjtdata);
            }

            for(int i = 0; i < EMPLOYEE_MULTIPLECOST.length(); i++){
                JSONObject EMPLOYEE_MULTIPLECOST_i = EMPLOYEE_MULTIPLECOST.getJSONObject(i);
                String costcenter = EMPLOYEE_MULTIPLECOST_i.getString("costcenter");
                String costcenterId = costcenter.substring(costcenter.indexOf("[") + 1, costcenter.indexOf("]"));
                String deskripsi = costcenter.substring(0, costcenter.indexOf("[")).trim();

                JSONObject jjtdata = new JSONObject();
                jjtdata.put("id", costcenterId);
                jjtdata.put("deskripsi", deskripsi);
                allasset.add(jjtdata);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return allasset;
    }

    /**
     * Joins every costcenter id as a quoted, comma-separated list, e.g. ids CC01 and CC02 give
     * "'CC01','CC02'"; there are no surrounding parentheses.
     */
    public String filterAsset(){
        String filter = "";
        try{
            JSONObject dataUser = this.getData();
            JSONArray EMP_JJT_SUBORDINAT = dataUser.getJSONArray("EMP_JJT_SUBORDINAT");
            JSONArray EMPLOYEE_MULTIPLECOST = dataUser.getJSONArray("EMPLOYEE_MULTIPLECOST");

            for(int i = 0; i < EMP_JJT_SUBORDINAT.length(); i++){
                JSONObject EMP_JJT_SUBORDINAT_i = EMP_JJT_SUBORDINAT.getJSONObject(i);
                String costcenter = EMP_JJT_SUBORDINAT_i.getString("costcenter");
                String costcenterId = costcenter.substring(costcenter.indexOf("[") + 1, costcenter.indexOf("]"));

                // Only the first id goes in without a leading comma; an id that is itself empty
                // still makes filter non-empty ("''").
                if("".equals(filter)){
                    filter += "'" + costcenterId + "'";
                }else{
                    filter += ",'" + costcenterId + "'";
                }
            }

            for(int i = 0; i < EMPLOYEE_MULTIPLECOST.length(); i++){
                JSONObject EMPLOYEE_MULTIPLECOST_i = EMPLOYEE_MULTIPLECOST.getJSONObject(i);
                String costcenter = EMPLOYEE_MULTIPLECOST_i.getString("costcenter");
                String costcenterId = costcenter.substring(costcenter.indexOf("[") + 1, costcenter.indexOf("]"));

                if("".equals(filter)){
                    filter += "'" + costcenterId + "'";
                }else{
                    filter += ",'" + costcenterId + "'";
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        Log.e("filter", filter);
        return filter;
    }

    public void appBar() {
        setSupportActionBar(this.toolbar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void info(String pesan){
        Util.info(this, pesan);
    }

    public void confirmOk(String pesan, final Util.OkListener okListener){
        Util.okDialog(this, "INFO", pesan, okListener);
    }

    public void confirmDialog(String pesan, final Util.ConfirmListener confirmListener){
        Util.confirmDialog(this, "INFO", pesan, confirmListener);
    }
}

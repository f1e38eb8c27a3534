/*
 * Holds the id and name of a video, set directly or read from a JSON object through Publish.
 */
package ir.velvelin.mstudent.model.api;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class App_Video_Offline implements Serializable {
    public String cnt_id;
    public String cnt_name;

    public int cnt_download_count = 0;

    public App_Video_Offline(String id, String name) {
        cnt_id = id;
        cnt_name = name;
    }

    public App_Video_Offline(JSONObject jsonObject) {
        this.Publish(jsonObject);
    }

    public void Publish(JSONObject jsonObject) {
        try {
            // Values come from the keys prd_id and prd_name, not cnt_*. If prd_id is missing both
            // fields stay as they were, and if only prd_name is missing the id is still set.
            // Errors are only logged.
            cnt_id = jsonObject.getString("prd_id");
            cnt_name = jsonObject.getString("prd_name");
        } catch (Exception e) {
            Log.e(this.getClass().getName(), jsonObject.toString() + "\r\n" + e.getMessage());
        }
    }
}

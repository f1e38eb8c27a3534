/*
 * Holds one setting as a name and value pair, filled from JSON text, from a JSONObject, or
 * directly. Both JSON constructors go through Publish. Parse or key failures are logged to
 * AndroidLogger and to Android's Log, and the fields keep their earlier values.
 */
package ir.velvelin.mstudent.model;

import android.util.Log;

import ir.velvelin.mstudent.tools.AndroidLogger;

import org.json.JSONObject;

public class App_Setting {
    public String stt_name = "";
    public String stt_value = "";

    public App_Setting(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.Publish(jsonObject);
        } catch (Exception e) {
            AndroidLogger.e(getClass().getName(), json + "\r\n" + e.getMessage());
            Log.e(this.getClass().getName(), json + "\r\n" + e.getMessage());
        }
    }

    public App_Setting(JSONObject jsonObject) {
        this.Publish(jsonObject);
    }

    public App_Setting(String name, String value) {
        stt_name = name;
        stt_value = value;
    }

    public void Publish(JSONObject jsonObject) {
        try {
            // getString throws on the first missing key. A missing stt_name leaves both fields
            // unchanged, while a missing stt_value still sets the name.
            stt_name = jsonObject.getString("stt_name");
            stt_value = jsonObject.getString("stt_value");
        } catch (Exception e) {
            AndroidLogger.e(getClass().getName(), jsonObject.toString() + "\r\n" + e.getMessage());
            Log.e(this.getClass().getName(), jsonObject.toString() + "\r\n" + e.getMessage());
        }
    }
}

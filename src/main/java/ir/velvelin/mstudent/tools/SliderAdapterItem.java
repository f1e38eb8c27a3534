/*
 * Holds one slider entry, an image and an action string, read from JSON text or from a JSON
 * object.
 */
package ir.velvelin.mstudent.tools;

import android.util.Log;

import org.json.JSONObject;

public class SliderAdapterItem
{
    public String image = "";
    public String action = "";


    public SliderAdapterItem()
    {

    }

    public SliderAdapterItem(JSONObject json)
    {
        // The object is turned back into text, which populate then parses again.
        populate(json.toString());
    }

    public SliderAdapterItem(String json)
    {
        populate(json);
    }


    private void populate(String json)
    {
        try
        {
            JSONObject jsonObject=new JSONObject(json);

            // action is optional and stays empty when missing.
            image=jsonObject.getString("image");
            action=jsonObject.optString("action");
        }
        catch (Exception e)
        {
            // A missing image key or malformed JSON is logged to both loggers and leaves both
            // fields at their empty defaults.
            AndroidLogger.e(this.getClass().getName(),e.getMessage());
            Log.e(this.getClass().getName(),e.getMessage());
        }

    }

}

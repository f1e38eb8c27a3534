/*
 * Holds one notification read from a database row; unlike the other records here, it is not
 * Serializable.
 */
package ir.velvelin.mstudent.model.api;

import android.database.Cursor;

public class App_Notification {
    public int not_id;
    public String not_guid;
    public int not_channel = 0;
    public String not_title;
    public String not_message;
    public String not_type;
    public String not_date;

    public boolean not_read;
    public String not_read_status;

    /**
     * Reads each column by name from the cursor's current row, so the cursor must already be
     * positioned on a row. not_read is parsed with Boolean.parseBoolean, so only "true" in any
     * letter case gives true, and null or other text gives false. not_read_status is not set here.
     */
    public App_Notification(Cursor cursor) {
        not_id = cursor.getInt(cursor.getColumnIndex("not_id"));
        not_guid = cursor.getString(cursor.getColumnIndex("not_guid"));
        not_channel = cursor.getInt(cursor.getColumnIndex("not_channel"));
        not_title = cursor.getString(cursor.getColumnIndex("not_title"));
        not_message = cursor.getString(cursor.getColumnIndex("not_message"));
        not_type = cursor.getString(cursor.getColumnIndex("not_type"));
        not_date = cursor.getString(cursor.getColumnIndex("not_date"));
        not_read = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("not_read")));
    }
}

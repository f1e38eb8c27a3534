/*
 * Reads and writes the settings, videos and notifications tables defined in SqlLite through the
 * helper's single database. Setting and video writes replace a row by deleting its key and
 * inserting again, while notification writes insert or update depending on whether the id already
 * exists. Reads take the value from the last matching row and fall back to a default ("", 0, null
 * or an empty list) when nothing matches. Each method catches its own exceptions and returns a
 * fallback instead of throwing.
 */
package ir.velvelin.mstudent.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ir.velvelin.mstudent.model.api.App_Notification;
import ir.velvelin.mstudent.tools.AndroidLogger;

import java.util.ArrayList;

public class SqLiteDA extends SqlLite {

    public SqLiteDA(Context context) {
        super(context);
    }

    /**
     * Returns true once both statements run and false after logging any failure. String.valueOf
     * turns a null name or value into the text "null", which is what gets stored; the database is
     * closed only on the success path.
     */
    public boolean setsetting(String name , String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The delete has to come first because stt_name is the primary key, so inserting a
            // second row under the same name would fail.
            db.execSQL( "delete from " + Table_Setting + " WHERE " + STT_NAME + "=?",
                    new Object[]{String.valueOf(name)});
            db.execSQL("insert into " + Table_Setting + "( " +
                    "`" + STT_NAME + "` , `"+ STT_VALUE + "` " +
                    ") values ( " +
                    "? , " +
                    "? " +
                    ")", new Object[]{String.valueOf(name), String.valueOf(value)});
             db.close();
            return true;
        }catch (Exception e){
            AndroidLogger.e(this.getClass().getName() , e + "");
            Log.e(this.getClass().getName() , e + "");
            return false;
        }
    }

    /**
     * Returns "" both when the name is missing and when any error occurs; errors here are
     * swallowed without logging.
     */
    public String getsetting(String name) {
        String result = "";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + Table_Setting + " WHERE " + STT_NAME + "=?",
                    new String[]{String.valueOf(name)});
            if (cursor.moveToFirst()) {
                do {
                    int columnIndex = cursor.getColumnIndex(STT_VALUE);
                    // With select *, stt_value sits at index 1 after stt_name at 0; getColumnIndex
                    // gives -1 for a missing column, which this check skips.
                    if (columnIndex > 0) {
                        result = cursor.getString(columnIndex);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Uses the same delete-then-insert replacement keyed by vid_id; download is an int written
     * into the SQL text as a number, while id and name are bound.
     */
    public boolean setVideo(String id , String name , int download) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("delete from " + Table_Videos + " WHERE " + VID_ID + "=?",
                    new Object[]{String.valueOf(id)});
            db.execSQL("insert into " + Table_Videos + "( " +
                    "`" + VID_ID + "` , " +
                    "`"+ VID_NAME + "` , "+
                    "`"+ VID_DOWNLOAD + "` " +
                    " ) values ( " +
                    "? , " +
                    "?  , " +
                    "" + download + " " +
                    ")", new Object[]{String.valueOf(id), String.valueOf(name)});
            db.close();
            return true;
        }catch (Exception e){
            Log.e(this.getClass().getName() , e + "");
            return false;
        }
    }

    /**
     * Returns the stored name, "" for an unknown id, and the exception's message on failure, so an
     * error text and a name share one return type.
     */
    public String getVideo(String id) {
        String result = "";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + Table_Videos + " WHERE " + VID_ID + "=?",
                    new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(cursor.getColumnIndex(VID_NAME));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(this.getClass().getName() , e + "");
            return e.getMessage();
        }
        return result;
    }

    /**
     * Returns 0 both for an unknown id and for a stored count of 0; -1 marks a failure.
     */
    public int getVideo_download(String id) {
        int result = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + Table_Videos + " WHERE " + VID_ID + "=?",
                    new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getInt(cursor.getColumnIndex(VID_DOWNLOAD));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(this.getClass().getName() , e + "");
            return -1;
        }
        return result;
    }

    /**
     * Returns true only when a new row was inserted; an update of an existing id and a failure
     * both return false. The existence check reads the row through getnotification(int).
     */
    public boolean setnotification (App_Notification notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            if (this.getnotification(notification.not_id) == null) {
                db.execSQL("insert into " + Table_notification + "( " +
                        "`" + N_ID + "` , " +
                        "`" + N_GUID + "`  , " +
                        "`" + N_Title + "`  , " +
                        "`" + N_Message + "`  , " +
                        "`" + N_CHANNEL + "`  , " +
                        "`" + N_Type + "`  , " +
                        "`" + N_Date + "`, " +
                        "`" + N_Read + "` " +
                        " ) values ( " +
                        "? , ? , ? , ? , ? , ? , ? , ? " +
                        ")", new Object[]{
                        String.valueOf(notification.not_id),
                        String.valueOf(notification.not_guid),
                        String.valueOf(notification.not_title),
                        String.valueOf(notification.not_message),
                        String.valueOf(notification.not_channel),
                        String.valueOf(notification.not_type),
                        String.valueOf(notification.not_date),
                        Boolean.toString(notification.not_read)});
                db.close();
                return true;
            }else{
                // An existing row keeps its guid, channel and type; only title, message, read flag
                // and date change. The int id is concatenated into the SQL while the other values
                // are bound.
                db.execSQL("update "+Table_notification+" set " +
                        N_Title + "=? , " +
                        N_Message + "=? , " +
                        N_Read + "=? , " +
                        N_Date + "=?  "+
                        "where "+ N_ID + "="+ notification.not_id +" ", new Object[]{
                        String.valueOf(notification.not_title),
                        String.valueOf(notification.not_message),
                        Boolean.toString(notification.not_read),
                        String.valueOf(notification.not_date)});
                db.close();
                return false;
            }
        }catch (Exception e){
            AndroidLogger.e(this.getClass().getName() , e + "");
            Log.e(this.getClass().getName() , e + "");
            return false;
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails; since not_id is the
     * primary key, at most one row can match.
     */
    public App_Notification getnotification (int id){
        App_Notification result = null;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + Table_notification + " WHERE "+N_ID+"="+ id +" ", null);

            if (cursor.moveToFirst()) {
                do {
                    result = new App_Notification(cursor);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            AndroidLogger.e(this.getClass().getName() , e + "");
            Log.e(this.getClass().getName() , e + "");
            return null;
        }
        return result;
    }

    /**
     * Rows come highest id first; an empty table gives an empty list but a failure gives null, so
     * callers must check for both.
     */
    public ArrayList<App_Notification> getnotification (){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + Table_notification + " ORDER BY "+N_ID+" DESC " , null);

            ArrayList<App_Notification> result = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    result.add(new App_Notification(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        } catch (Exception e) {
            AndroidLogger.e(this.getClass().getName() , e + "");
            Log.e(this.getClass().getName() , e + "");
            return null;
        }
    }

}

/*
 * Defines the schema of the app's SQLite file, master.db: a name-value settings table seeded with
 * a DB_VERSION row, a notifications table keyed by integer id, and a videos table keyed by text
 * id. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when DB_Version is higher than
 * the version stored in an existing file.
 */
package ir.velvelin.mstudent.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLite extends SQLiteOpenHelper {

    public static final String Table_Setting = "Table_Setting";
    public static final String STT_NAME = "stt_name";
    public static final String STT_VALUE = "stt_value";

    // region NOTIFICATIONS
    public final static String Table_notification = "Table_Notification";
    public final static String N_ID = "not_id";
    public final static String N_GUID = "not_guid";
    public final static String N_CHANNEL = "not_channel";
    public final static String N_Title = "not_title";
    public final static String N_Message = "not_message";
    public final static String N_Type = "not_type";
    public final static String N_Date = "not_date";
    public final static String N_Read = "not_read";
    // endregion

    // region VIDEOS
    public final static String Table_Videos = "Table_Videos";
    public final static String VID_ID = "vid_id";
    public final static String VID_NAME = "vid_name";
    public final static String VID_DOWNLOAD = "vid_download";
    // endregion

    //DB
    public static final int DB_Version = 1;
    public static final String DB_Name = "master.db";

    /**
     * Raising DB_Version to 2 makes the helper run onUpgrade the next time an existing version-1
     * database is opened.
     */
    public SqlLite(Context context) {
        super(context, DB_Name, null, DB_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No table here declares foreign keys; this only turns their enforcement off for the
        // connection.
        sqLiteDatabase.execSQL("PRAGMA foreign_keys = false;");
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + Table_Setting + " (  "+
                STT_NAME  + " TEXT(250) PRIMARY KEY  ,  "+
                STT_VALUE + " TEXT    "+
                ")");
        // The seed value is the text '0', separate from DB_Version, and it is the only row
        // onCreate inserts.
        sqLiteDatabase.execSQL( "INSERT INTO \"" + Table_Setting + "\" ( " +
                "`"+ STT_NAME + "` , " +
                "`"+ STT_VALUE + "`) " +
                "VALUES (" +
                "'DB_VERSION' , '0');");

        // not_channel is INTEGER while SqLiteDA binds it as a string; SQLite's integer affinity
        // stores numeric text such as "3" as the number 3.
        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + Table_notification + " (  "+
                N_ID  + " INTEGER PRIMARY KEY  ,  "+
                N_GUID + " TEXT   , "+
                N_CHANNEL + " INTEGER   , "+
                N_Title + " TEXT   , "+
                N_Message + " TEXT   , "+
                N_Type + " TEXT   , "+
                N_Date + " TEXT   , "+
                N_Read + " TEXT   "+
                ")");

        sqLiteDatabase.execSQL( "CREATE TABLE IF NOT EXISTS " + Table_Videos + " (  "+
                VID_ID  + " TEXT(50) PRIMARY KEY  ,  "+
                VID_NAME + " TEXT   , "+
                VID_DOWNLOAD + " INTEGER   "+
                ")");

    }

    /**
     * Only the notification table is rebuilt; the IF NOT EXISTS guards let onCreate skip the kept
     * tables, and the DB_VERSION seed is removed first so onCreate can insert it again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL( "DROP TABLE IF EXISTS "+ Table_notification );
        sqLiteDatabase.delete(Table_Setting, STT_NAME + "=?", new String[]{"DB_VERSION"});
        onCreate(sqLiteDatabase);
    }
}

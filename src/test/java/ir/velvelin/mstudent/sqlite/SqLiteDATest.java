/*
 * Tests of SqLiteDA through the instance shared as StartApp.sqliteCore. They cover settings, which
 * keep one row per key with its last value; notifications, which are inserted and then updated by
 * id and listed newest first; a video's name and download flag; and onUpgrade, which empties the
 * notifications but keeps settings and videos. Notifications are built from a one-row
 * MatrixCursor.
 */
package ir.velvelin.mstudent.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.model.api.App_Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SqLiteDATest {
    private final SqLiteDA store = StartApp.sqliteCore;

    private static App_Notification notification(int id, String title, boolean read) {
        // The column names are the ones App_Notification reads, and not_read is given as the
        // string "true" or "false".
        MatrixCursor cursor = new MatrixCursor(new String[]{"not_id", "not_guid", "not_channel", "not_title", "not_message", "not_type", "not_date", "not_read"});
        cursor.addRow(new Object[]{id, "guid-" + id, 0, title, "متن", "grade", "1405/09/20", Boolean.toString(read)});
        // A cursor starts before its first row, so it must be moved there before App_Notification
        // reads it.
        cursor.moveToFirst();
        return new App_Notification(cursor);
    }

    @Test
    public void aSettingKeepsOneRowWithItsLastValue() {
        assertTrue(store.setsetting("firebase_token", "a"));
        // Both writes return true, and the second replaces the value rather than adding a row.
        assertTrue(store.setsetting("firebase_token", "b"));
        assertEquals("b", store.getsetting("firebase_token"));
        // DB_VERSION reads as "0", and a key that was never set reads as an empty string rather
        // than null.
        assertEquals("0", store.getsetting("DB_VERSION"));
        assertEquals("", store.getsetting("missing"));
    }

    @Test
    public void notificationsAreInsertedThenUpdatedAndListedNewestFirst() {
        assertTrue(store.setnotification(notification(1, "اول", false)));
        assertTrue(store.setnotification(notification(2, "دوم", false)));
        // A notification with an id already stored returns false and updates the row, here
        // changing id 1's title and setting it to read.
        assertFalse(store.setnotification(notification(1, "اول خوانده شد", true)));

        ArrayList<App_Notification> all = store.getnotification();
        assertEquals(2, all.size());
        // Both rows have the same date, and id 2 still comes before id 1.
        assertEquals(2, all.get(0).not_id);
        assertEquals("اول خوانده شد", all.get(1).not_title);
        assertTrue(all.get(1).not_read);
    }

    @Test
    public void videosKeepTheirNameAndDownloadFlag() {
        assertTrue(store.setVideo("711", "کسرها", 1));
        assertEquals("کسرها", store.getVideo("711"));
        assertEquals(1, store.getVideo_download("711"));
        // An unknown id gives a flag of 0 and an empty name.
        assertEquals(0, store.getVideo_download("999"));
        assertEquals("", store.getVideo("999"));
    }

    @Test
    public void anUpgradeEmptiesTheNotificationsAndKeepsTheSettingsAndVideos() {
        store.setnotification(notification(1, "اول", false));
        store.setsetting("firebase_token", "a");
        store.setVideo("711", "کسرها", 1);
        // onUpgrade is called directly, going from the current version to one above it.
        store.onUpgrade(store.getWritableDatabase(), SqlLite.DB_Version, SqlLite.DB_Version + 1);

        assertEquals(0, store.getnotification().size());
        assertEquals("a", store.getsetting("firebase_token"));
        assertEquals("0", store.getsetting("DB_VERSION"));
        assertEquals("کسرها", store.getVideo("711"));
    }
}

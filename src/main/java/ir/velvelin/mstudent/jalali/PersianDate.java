package ir.velvelin.mstudent.jalali;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Date;

/**
 * A day of the Solar Hijri calendar; new PersianDate() is today.
 */
public class PersianDate {
    /**
     * Package-private so PersianDateFormat can read them. month runs 1 to 12.
     */
    final int year;
    final int month;
    final int day;

    public PersianDate() {
        // android.icu needs API 24 or later.
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTime(new Date());
        year = persian.get(Calendar.YEAR);
        // ICU months start at 0.
        month = persian.get(Calendar.MONTH) + 1;
        day = persian.get(Calendar.DAY_OF_MONTH);
    }
}

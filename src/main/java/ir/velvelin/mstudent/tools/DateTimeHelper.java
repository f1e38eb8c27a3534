/*
 * Turns time spans and calendar numbers into Persian display text. Relative picks a wording band
 * by the absolute span, then uses the sign to choose between ago and later. GetMonthName maps
 * Persian solar months 1 to 12, and the two GetDayName overloads map ISO day numbers, Monday as 1
 * to Sunday as 7. Every method is static and keeps no state, and GetMonthName and the int
 * GetDayName return any number outside their table as its plain decimal text.
 */
package ir.velvelin.mstudent.tools;

import java.time.DayOfWeek;

public class DateTimeHelper
{
    // Positive seconds describe the past, negative seconds the future.
    public static String Relative(long seconds) {
        String result;
        // The absolute value picks the band, so past and future spans share the same thresholds;
        // the sign only chooses the wording.
        double secs = Math.abs(seconds);
        if (secs < 60) {
            if (seconds >= 0) {
                result = seconds == 1 ? "یک ثانیه پیش" : seconds + " ثانیه پیش";
            } else {
                result = (seconds == -1) ? "پس از یک ثانیه" : "پس از " + seconds * -1 + " ثانیه";
            }
        } else if (secs < 120) {
            if (seconds >= 0) {
                result = "یک دقیقه پیش";
            } else {
                result = "پس از یک دقیقه";
            }
        } else if (secs < 60 * 45) {
            if (seconds >= 0) {
                // Long division truncates, e.g. 170 seconds gives 2 minutes and 2699 seconds gives
                // 44.
                result = seconds / 60 + " دقیقه پیش";
            } else {
                result = "پس از " + seconds / 60 * -1 + " دقیقه";
            }
        } else if (secs < 60 * 90) {
            if (seconds >= 0) {
                result = "یک ساعت پیش";
            } else {
                result = "پس از یک ساعت";
            }
        } else if (secs < 60 * 60 * 24) {
            if (seconds >= 0) {
                // Hours truncate the same way: 5400 seconds lands here as 1 and 86399 seconds as
                // 23.
                result = seconds / 60 / 60 + " ساعت پیش";
            } else {
                result = "پس از " + seconds / 60 / 60 * -1 + " ساعت";
            }
        } else if (secs < 60 * 60 * 48) {
            // A span of one to two days is named yesterday or tomorrow instead of being counted.
            if (seconds >= 0) {
                result = "دیروز";
            } else {
                result = "فردا";
            }
        } else if (secs < 60 * 60 * 24 * 30) {
            if (seconds >= 0) {
                // From two days on the count is whole days, e.g. 200000 seconds gives 2.
                result = seconds / 60 / 60 / 24 + " روز " + "پیش";
            } else {
                result = "پس از " + seconds / 60 / 60 / 24 * -1 + " روز";
            }
        } else if (secs < 60 * 60 * 24 * 360) {
            // Months are 30 days each. The long division already truncates toward zero, so floor
            // leaves the value unchanged; 40 days past or future gives 1 or -1, which the checks
            // below print as one month.
            int month = (int) Math.floor(seconds / 60 / 60 / 24 / 30);
            if (seconds >= 0) {
                result = month > 1 ? month + " ماه پیش" : "یک ماه پیش";
            } else {
                result = month < -1 ? "پس از " + month * -1 + " ماه" : "پس از یک ماه";
            }
        } else {
            // Years are taken as 12 thirty-day months (360 days); the cast truncates toward zero,
            // so past and future values count alike.
            int year = (int) (seconds / 60 / 60 / 24 / 30 / 12.0);
            if (seconds >= 0) {
                result = year > 1 ? year + " سال پیش" : "یک سال پیش";
            } else {
                result = year < -1 ? "پس از " + year * -1 + " سال" : "پس از یک سال";
            }
        }
        return result;
    }

    public static String GetMonthName(int month) {
        // Preset to the number's text so values outside 1 to 12 come back unchanged, e.g. 13 gives
        // "13".
        String monthName = month + "";
        switch (month) {
            case 1:
                monthName = "فروردین";
                break;
            case 2:
                monthName = "اردیبهشت";
                break;
            case 3:
                monthName = "خرداد";
                break;
            case 4:
                monthName = "تیر";
                break;
            case 5:
                monthName = "مرداد";
                break;
            case 6:
                monthName = "شهریور";
                break;
            case 7:
                monthName = "مهر";
                break;
            case 8:
                monthName = "آبان";
                break;
            case 9:
                monthName = "آذر";
                break;
            case 10:
                monthName = "دی";
                break;
            case 11:
                monthName = "بهمن";
                break;
            case 12:
                monthName = "اسفند";
                break;
        }
        return monthName;
    }

    public static String GetDayName(DayOfWeek dayOfWeek) {
        // getValue follows ISO order, 1 for Monday to 7 for Sunday, so every DayOfWeek constant
        // hits a case.
        String day = dayOfWeek + "";
        switch (dayOfWeek.getValue()) {
            case 1:
                day = "دوشنبه";
                break;
            case 2:
                day = "سه شنبه";
                break;
            case 3:
                day = "چهار شنبه";
                break;
            case 4:
                day = "پنج شنبه";
                break;
            case 5:
                day = "جمعه";
                break;
            case 6:
                day = "شنبه";
                break;
            case 7:
                day = "یکشنبه";
                break;
        }
        return day;
    }
    public static String GetDayName(int dayOfWeek) {
        // Same table as the DayOfWeek overload; a value outside 1 to 7 is returned as its own
        // text.
        String day = dayOfWeek + "";
        switch (dayOfWeek) {
            case 1:
                day = "دوشنبه";
                break;
            case 2:
                day = "سه شنبه";
                break;
            case 3:
                day = "چهار شنبه";
                break;
            case 4:
                day = "پنج شنبه";
                break;
            case 5:
                day = "جمعه";
                break;
            case 6:
                day = "شنبه";
                break;
            case 7:
                day = "یکشنبه";
                break;
        }
        return day;
    }
}

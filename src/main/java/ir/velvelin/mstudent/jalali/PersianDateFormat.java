package ir.velvelin.mstudent.jalali;

import java.util.Locale;

/**
 * Formats a PersianDate by a pattern in which Y is the four-digit year, m the two-digit month and
 * d the two-digit day; other characters stay as they are, e.g. "Y/m/d" gives "1405/09/21".
 */
public class PersianDateFormat {

    /**
     * Only the exact letters Y, m and d are replaced; each one repeated repeats its field, e.g.
     * "YY" gives the year twice. Locale.US keeps the digits ASCII.
     */
    public static String format(PersianDate date, String pattern) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'Y':
                    out.append(String.format(Locale.US, "%04d", date.year));
                    break;
                case 'm':
                    out.append(String.format(Locale.US, "%02d", date.month));
                    break;
                case 'd':
                    out.append(String.format(Locale.US, "%02d", date.day));
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }
}

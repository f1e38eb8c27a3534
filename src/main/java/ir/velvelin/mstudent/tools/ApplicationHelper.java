/*
 * Formats a number with US grouping separators, e.g. 1234.5 becomes 1,234.5.
 */
package ir.velvelin.mstudent.tools;

import java.text.NumberFormat;
import java.util.Locale;

public class ApplicationHelper
{
    public static String currency(double value) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        return format.format(value);
    }
}

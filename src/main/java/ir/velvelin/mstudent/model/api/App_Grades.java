/*
 * Serializable record of one grade, with a numeric grd_value and a helper that maps that value to
 * a colour band.
 */
package ir.velvelin.mstudent.model.api;

import android.graphics.Color;

import java.io.Serializable;

public class App_Grades implements Serializable {
    public String grd_id;
    public String grd_school;
    public String grd_student;
    public String grd_class;
    public String grd_teacher;
    public String grd_lesson;
    public double grd_value = 0.0;
    public String grd_date;
    public String grd_years;
    public String grd_type;
    public String grd_firstname;
    public String grd_lastname;

    /**
     * Bands are tested from the top down: 18 and above is green, 15 to below 18 cyan, 10 to below
     * 15 yellow, 0 to below 10 red, and negatives gray. For example, 14.5 gives yellow. NaN fails
     * every test and gives gray.
     */
    public int grd_value_status() {
        if (grd_value >= 18) {
            return Color.GREEN;
        } else if (grd_value >= 15) {
            return Color.CYAN;
        } else if (grd_value >= 10) {
            return Color.YELLOW;
        } else if (grd_value >= 0) {
            return Color.RED;
        } else {
            return Color.GRAY;
        }
    }
}

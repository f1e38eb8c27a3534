/*
 * Serializable record of one lesson with its teacher details and three lists of App_Absence,
 * App_Grades and App_Video entries.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;
import java.util.ArrayList;

public class App_Lesson implements Serializable {
    public String les_id;
    public String les_class;

    public String les_name;
    public int les_code;
    public String les_fullname;
    public String les_teacher;
    public String les_teacher_phone;

    /**
     * The lists start empty, so a lesson built without these entries iterates over nothing unless
     * a list is later set to null.
     */
    public ArrayList<App_Absence> les_absence = new ArrayList<>();
    public ArrayList<App_Grades> les_grades = new ArrayList<>();
    public ArrayList<App_Video> les_videos = new ArrayList<>();

    public double les_value() {
        double count = 0.0;

        if (les_grades != null) {
            int coun1 = les_grades.size();
        }

        return count;
    }
}

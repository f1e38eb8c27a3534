/*
 * Serializable record of one student with school, class and parent contact details, and lists of
 * notifications and results that start empty.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;
import java.util.ArrayList;

public class App_Student implements Serializable {
    public String stu_id;
    public String stu_reg;
    public String stu_token;
    public String stu_school;
    public String stu_school_id;
    public String stu_school_logo;
    public String stu_class;
    public String stu_years;
    public int stu_years_int;
    public String stu_firstname;
    public String stu_lastname;
    public String stu_father;
    public String stu_birthday;
    public String stu_mobile_father;
    public String stu_mobile_mother;

    /**
     * The three last_* counters start at 0 unless set.
     */
    public int last_android = 0;
    public int last_ios = 0;
    public int last_win = 0;

    /**
     * Joins first and last name with one space. A null part appears as the text "null", so a null
     * first name gives "null " followed by the last name.
     */
    public String stu_fullname() {
        return stu_firstname + " " + stu_lastname;
    }

    public ArrayList<App_Notification> notification = new ArrayList<>();
    public ArrayList<App_Result> results = new ArrayList<>();
}

/*
 * Serializable record of one absence, with every field kept as a string and no behaviour of its
 * own.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_Absence implements Serializable {
    public String abs_id;
    public String abs_school;

    public String abs_student;
    public String abs_class;
    public String abs_teacher;
    public String abs_date;
    public String abs_less;
    public String abs_firstname;
    public String abs_lastname;
    public String abs_years;
}

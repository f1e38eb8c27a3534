/*
 * Serializable record of one discipline entry, holding dis_type and a separate dis_type_name, with
 * every field a string.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_Discipline implements Serializable {
    public String dis_id;
    public String dis_register;
    public String dis_date;
    public String dis_text;
    public String dis_type;
    public String dis_type_name;
    public String dis_fullname;
    public String dis_relative;
}

/*
 * Serializable record of one comment that holds replies of the same type in res_response, so
 * comments nest to any depth.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;
import java.util.ArrayList;

public class App_News_Comment implements Serializable {
    public String res_id;
    public boolean res_enable = false;
    public String res_fullname;
    public String res_email;
    public boolean res_admin = false;

    public String res_message;

    public String res_date;
    public String res_date_relative;

    public ArrayList<App_News_Comment> res_response = new ArrayList<>();
}

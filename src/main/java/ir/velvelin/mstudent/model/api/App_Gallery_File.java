/*
 * Serializable record of one gallery file. Every string field starts empty rather than null and
 * glf_fhost starts true, so fields left unset read as empty strings.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_Gallery_File implements Serializable {
    public String glf_id = "";
    public String glf_gallery = "";
    public boolean glf_fhost = true;
    public String glf_name = "";
    public String glf_ext = "";
    public String glf_filename = "";
    public String glf_title = "";
    public String glf_desc = "";
    public String glf_user = "";
    public String glf_date = "";
    public String glf_date_relative = "";
}

/*
 * Serializable record of one video item, with cnt_view and cnt_download_count starting at 0 and
 * cnt_download starting true.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_Video implements Serializable {
    public String cnt_id;
    public String cnt_class;
    public String cnt_lesson;
    public String cnt_name;
    public String cnt_url;
    public String cnt_type;
    public String cnt_time;
    public String cnt_date;
    public String cnt_relative;
    public int cnt_view = 0;

    public boolean cnt_download = true;
    public int cnt_download_count = 0;
}

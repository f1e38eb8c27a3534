/*
 * Serializable record of one news item, with its comments and attached files in lists that start
 * empty. nws_view starts at 0 and nws_can_comment false.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;
import java.util.ArrayList;

public class App_News implements Serializable {
    public String nws_id;
    public String nws_school;
    public String nws_title;
    public String nws_date;
    public String nws_date_relative;
    public String nws_content_right;
    public String nws_content;
    public String nws_content_html;
    public String nws_pic;
    public String nws_user;
    public int nws_view = 0;
    public boolean nws_can_comment = false;

    /**
     * Each App_News_Comment can hold further comments in res_response, so this list is the top
     * level of a tree.
     */
    public ArrayList<App_News_Comment> nws_comment = new ArrayList<>();

    public ArrayList<App_News_File> nws_file = new ArrayList<>();
}

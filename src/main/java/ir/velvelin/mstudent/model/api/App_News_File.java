/*
 * Serializable record of one attached file, with view starting at 0 and external starting false.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_News_File implements Serializable {
    public String id;
    public String name;
    public String extension;
    public String url;
    public String date;
    public String date_relative;
    public int view = 0;
    public boolean external = false;
}

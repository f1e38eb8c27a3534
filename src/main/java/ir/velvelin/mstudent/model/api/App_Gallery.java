package ir.velvelin.mstudent.model.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gallery with its files. gll_order defaults to 1000.
 */
public class App_Gallery implements Serializable {
    public String gll_id;
    public String gll_school;
    public String gll_name;
    public String gll_desc;
    public int gll_order = 1000;

    public ArrayList<App_Gallery_File> gll_files = new ArrayList<>();

    /**
     * Returns a new list with every file of gll_files, in order. It is empty when gll_files is null
     * or empty.
     */
    public ArrayList<App_Gallery_File> gll_slideview() {
        ArrayList<App_Gallery_File> _files = new ArrayList<>();

        if (gll_files != null && gll_files.size() > 0) {
            for (App_Gallery_File _file : gll_files) {
                _files.add(_file);
            }
        }

        return _files;
    }
}

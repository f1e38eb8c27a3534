/*
 * Serializable record with string fields and an int gll_order that starts at 1000 unless set.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_Consent implements Serializable {
    public String gll_id;
    public String gll_school;
    public String gll_name;
    public String gll_desc;
    public int gll_order = 1000;
}

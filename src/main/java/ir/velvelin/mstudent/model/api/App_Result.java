/*
 * Serializable record pairing a string res_id with a res_name.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_Result implements Serializable {
    public String res_id;
    public String res_name;
}

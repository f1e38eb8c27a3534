/*
 * Serializable record of one message, with msg_read starting false and each date field paired with
 * a _relative string field.
 */
package ir.velvelin.mstudent.model.api;

import java.io.Serializable;

public class App_Message implements Serializable {
    public String msg_id;
    public String msg_sender;
    public String msg_date;
    public String msg_date_relative;
    public String msg_message;
    public boolean msg_read = false;
    public String msg_read_date;
    public String msg_read_date_relative;
}

/*
 * Holds a status code and body text, or 500 with an error message.
 */
package ir.velvelin.mstudent.webcore;

public class WebResponse {
    public int code;
    public String response;

    public WebResponse(int code, String response) {
        this.code = code;
        this.response = response;
    }
}

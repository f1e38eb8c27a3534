/*
 * Callbacks through which a WebCore reports request start, success and failure.
 */
package ir.velvelin.mstudent.webcore;

import ir.velvelin.mstudent.model.App_Service_Response;

public interface WebCoreListener {
    void OnRequestComplete(WebResponse response);

    void OnRequestError(App_Service_Response response);

    void OnRequestPreStart();
}

/*
 * Callback split in two: the App_Finance model on success, the raw response on error.
 */
package ir.velvelin.mstudent.listener;

import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Finance;

public interface ListenerAPI_Finance {
    void WhenAsynComplete(App_Finance finance);

    void WhenAsynError(App_Service_Response response);
}

/*
 * Callback receiving the service response that carries a single App_Student.
 */
package ir.velvelin.mstudent.listener;

import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Student;

public interface ListenerAPI_Student {
    void WhenAsynComplete(App_Service_Response<App_Student> response);
}

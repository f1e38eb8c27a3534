/*
 * Callback receiving the service response that carries a list of App_Grades entries.
 */
package ir.velvelin.mstudent.listener;

import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Grades;

import java.util.ArrayList;

public interface ListenerAPI_Grades {
    void WhenAsynComplete(App_Service_Response<ArrayList<App_Grades>> response);
}

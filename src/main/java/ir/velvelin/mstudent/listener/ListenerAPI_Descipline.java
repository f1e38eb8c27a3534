/*
 * Callback receiving the service response that carries a list of App_Discipline records.
 */
package ir.velvelin.mstudent.listener;

import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Discipline;

import java.util.ArrayList;

public interface ListenerAPI_Descipline {
    void WhenAsynComplete(App_Service_Response<ArrayList<App_Discipline>> response);
}

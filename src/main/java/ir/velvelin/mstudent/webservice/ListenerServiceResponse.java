/*
 * Single-method callback interface through which an implementer receives an App_Service_Response.
 */
package ir.velvelin.mstudent.webservice;

import ir.velvelin.mstudent.model.App_Service_Response;

public interface ListenerServiceResponse {
    public void WhenAsynComplete(App_Service_Response appServiceResponse);
}

package ir.velvelin.mstudent.listener;

import ir.velvelin.mstudent.webservice.ListenerServiceResponse;

/**
 * The listener of replies that carry no model; the same callback as ListenerServiceResponse.
 */
public interface ListenerAPI_Response extends ListenerServiceResponse {
}

/*
 * Carries the outcome of a service call as a status code, a success flag and a message. It can be
 * built by parsing a JSON reply with Gson, or directly from a flag, a status code or an exception.
 */
package ir.velvelin.mstudent.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class App_Service_Response<E> {
    public E model;

    public int code = 0;
    public boolean result = false;
    public String message = "ارتباط برقرار نشد !";

    public App_Service_Response(String json) {
        try {
            Gson gson = new GsonBuilder().create();
            App_Service_Response response = gson.fromJson(json, new TypeToken<App_Service_Response>() {
            }.getType());

            // Only code, result and message are copied from the parsed object.
            code = response.code;
            result = response.result;
            message = response.message;
        } catch (Exception e) {
            // Any failure lands here with code 500 and the raw reply text as the message. This
            // includes malformed JSON, or empty input that Gson reads as null so the field reads
            // above throw.
            code = 500;
            result = false;
            message = json;
        }
    }

    public App_Service_Response(boolean result, String message) {
        this.result = result;

        // true maps to 200 and false to 404.
        if (result) {
            this.code = 200;
        } else {
            this.code = 404;
        }

        this.message = message;
    }

    public App_Service_Response(int status_code, String message) {
        this.code = status_code;

        // Only exactly 200 counts as success; for example 201 or 204 gives result false.
        if (status_code == 200) {
            this.result = true;
        } else {
            result = false;
        }

        this.message = message;
    }

    public App_Service_Response(Exception ex) {
        this.code = 500;
        this.result = false;
        // A null exception message becomes an empty string.
        this.message = (ex.getMessage() != null) ? ex.getMessage() : "";
    }
}

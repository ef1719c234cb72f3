/*
 * Callbacks that ApiProcess.callWebApi fires over a request's life; type echoes the caller's
 * request code.
 */
package com.weldanix.customer.network;

public interface ApiResponse {

    void preRequest();

    void successResponse(Object data, int type);

    void failureResponse(APIError error, int type);

    void noInternet();

    void logout();

}

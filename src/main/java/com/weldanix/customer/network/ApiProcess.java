/*
 * Runs one Retrofit call asynchronously and reports its outcome to an optional ApiResponse
 * listener, passing the caller's type code back with each result. An HTTP success still counts as
 * a failure unless the JSON status field reads 200. Both kinds of failure become an APIError that
 * may be shown, may trigger logout, and then reach failureResponse. Transport errors and having no
 * network both end in noInternet.
 */
package com.weldanix.customer.network;

import android.app.Application;

import com.google.gson.JsonObject;
import com.weldanix.customer.R;
import com.weldanix.customer.utils.Converter;
import com.weldanix.customer.utils.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unchecked")
public class ApiProcess {

    /**
     * responseType tells Converter.convertResponseData what object to build for successResponse.
     * With a null listener the call still runs and errors can still be shown.
     */
    public static void callWebApi(Application app, Call<JsonObject> call, ApiResponse apiResponse, Class responseType,
                                  boolean isShowError, int type) {

        Helper.logDisplay(call.request().url().toString());

        // When offline, the error is shown even if isShowError is false, and the call is never
        // enqueued.
        if (Helper.isNetworkAvailable(app)) {

            if (apiResponse != null)
                apiResponse.preRequest();

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {

                        // The status is compared as text, ignoring case, so a numeric 200 in the
                        // JSON also matches through getAsString.
                        if (response.body().get("status").getAsString().equalsIgnoreCase("200")) {
                            if (apiResponse != null)
                                apiResponse.successResponse(Converter.convertResponseData(response.body(), responseType), type);

                        } else {
                            APIError error = (APIError) Converter.jsonObjectToClass(response.body(),
                                    APIError.class);
                            if (isShowError)
                                Helper.showError(app, error.message());
                            // logout fires before failureResponse, and the listener still receives
                            // the error afterwards.
                            if (error.isLogout() && apiResponse != null)
                                apiResponse.logout();
                            if (apiResponse != null)
                                apiResponse.failureResponse(error, type);
                        }

                    } else {
                        // Non-2xx replies are read from the error body through ErrorUtils rather
                        // than from response.body().
                        APIError error = ErrorUtils.parseError(response);
                        if (isShowError)
                            Helper.showError(app, error.message());
                        if (error.isLogout() && apiResponse != null)
                            apiResponse.logout();
                        if (apiResponse != null)
                            apiResponse.failureResponse(error, type);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A call cancelled with its screen (WebApiRepository.cancelAllApi) reports nothing.
                    if (call.isCanceled())
                        return;
                    if (isShowError)
                        Helper.showError(app, t.getLocalizedMessage());
                    if (apiResponse != null)
                        apiResponse.noInternet();
                }
            });
        } else {
            Helper.showError(app, app.getString(R.string.error_internet_connection));
            if (apiResponse != null)
                apiResponse.noInternet();
        }
    }


}

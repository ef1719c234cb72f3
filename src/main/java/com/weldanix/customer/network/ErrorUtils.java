/*
 * Turns an unsuccessful Retrofit response's error body into an APIError using the shared Retrofit
 * instance's converter, so error JSON is parsed the same way as normal replies.
 */
package com.weldanix.customer.network;

import com.weldanix.customer.app.MyApplication;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    public static APIError parseError(Response<?> response) {
        APIError error;

        Converter<ResponseBody, APIError> converter = MyApplication
                .getRetrofit()
                .responseBodyConverter(APIError.class, new Annotation[0]);

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // A read failure yields an empty APIError instead of throwing.
            return new APIError();
        }

        return error;
    }

}

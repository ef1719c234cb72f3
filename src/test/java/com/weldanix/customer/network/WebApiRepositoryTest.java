/*
 * Checks that WebApiRepository.getCarTypes passes the backend's car types to its ApiResponse
 * listener as parsed CarTypesModel objects. The listener records every callback in one list, and
 * the test waits until that list is not empty. It then expects a success with request type 1009,
 * followed by three types in the seed's order.
 */
package com.weldanix.customer.network;

import com.weldanix.customer.Backend;
import com.weldanix.customer.model.CarTypesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebApiRepositoryTest {

    @Test
    public void carTypesComeFromTheBackend() throws Exception {
        // The backend is started before the request, so the repository has a server to reach.
        Backend.start();
        final List<Object> replies = new ArrayList<>();
        ApiResponse listener = new ApiResponse() {
            public void preRequest() {
            }

            public void successResponse(Object data, int type) {
                replies.add(type);
                replies.add(data);
            }

            // A failure or missing connection records only a string. The assertions below then
            // fail and show what was recorded.
            public void failureResponse(APIError error, int type) {
                replies.add(error.message());
            }

            public void noInternet() {
                replies.add("no internet");
            }

            public void logout() {
            }
        };
        new WebApiRepository(listener, true, RuntimeEnvironment.getApplication()).getCarTypes();
        Backend.await(() -> !replies.isEmpty());
        // 1009 is the request type that successResponse reports for the car types call.
        assertEquals(1009, replies.get(0));
        List<CarTypesModel> types = (List<CarTypesModel>) replies.get(1);
        assertEquals(3, types.size());
        assertEquals("Standard", types.get(0).getCarType());
        assertEquals("Premium", types.get(2).getCarType());
    }
}

/*
 * Requests routes from a directions endpoint, passing origin, destination, optional waypoints and
 * an API key as URL query parameters. Responses are parsed into DirectionResults.
 */
package com.weldanix.customer.network;

import com.weldanix.customer.model.map.DirectionResults;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiMapInterface {



    /**
     * The leading slash resolves the path from the host root, ignoring any path in the base URL.
     * The query goes in the URL of a POST that has no body.
     */
    @POST("/maps/api/directions/json")
    Call<DirectionResults> getMapRoutes(@Query("origin")String origin, @Query("destination")String destination, @Query("key") String apiKey);
    @POST("/maps/api/directions/json")
    Call<DirectionResults> getMapRoutesWithWayPoints(@Query("origin")String origin, @Query("destination")String destination,@Query("waypoints")String waypoints, @Query("key") String apiKey);
    /**
     * Builds exactly the same request as getMapRoutesWithWayPoints.
     */
    @POST("/maps/api/directions/json")
    Call<DirectionResults> getMapRoutesDistance(@Query("origin")String origin, @Query("destination")String destination,@Query("waypoints")String waypoints, @Query("key") String apiKey);


}

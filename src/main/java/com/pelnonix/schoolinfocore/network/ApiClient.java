package com.pelnonix.schoolinfocore.network;

import org.androidannotations.annotations.EBean;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the back end's Retrofit service for the deployment's base URL.
 */
@EBean
public class ApiClient {

    /**
     * The base URL of the last setupInstance call.
     */
    public static String CURRENT_BASE_URL = "https://admin.apphost.example";

    private static ApiService service;

    public void setupInstance(String baseUrl) {
        CURRENT_BASE_URL = baseUrl;
        service = new Retrofit.Builder()
            .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService.class);
    }

    public ApiService instance() {
        if (service == null) {
            setupInstance(CURRENT_BASE_URL);
        }
        return service;
    }
}

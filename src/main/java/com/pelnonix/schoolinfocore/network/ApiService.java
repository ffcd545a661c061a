package com.pelnonix.schoolinfocore.network;

import com.pelnonix.schoolinfocore.model.dto.OrganizationSubscription;
import com.pelnonix.schoolinfocore.model.dto.v2.AppSettings;
import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The back end's calls. An organization id may be the district's or any of its organizations'.
 */
public interface ApiService {

    @GET("api/v2/districts/{orgId}/setup")
    Call<DistrictSetupModel> getDistrictSetup(@Path("orgId") int orgId);

    @GET("api/v2/subscriptions")
    Call<List<OrganizationSubscription>> getOrganizationSubscriptions(@Query("token") String token);

    @GET("api/v2/organizations/{orgId}/settings")
    Call<AppSettings> getAppSettings(@Path("orgId") int orgId);

    /**
     * Content type to the revision hash of its current content.
     */
    @GET("api/v2/organizations/{orgId}/revisions")
    Call<Map<String, String>> getContentRevisions(@Path("orgId") int orgId);
}

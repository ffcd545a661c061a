/*
 * Fetches the current organization's content revision hashes and stores each one with
 * ContentManager.setRevisionHash. A failed or empty response, or an exception, leaves the stored
 * hashes as they were.
 */
package com.pelnonix.schoolinfocore.service;

import com.pelnonix.schoolinfocore.network.ApiClient;

import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit2.Response;

@EBean
public class ContentCheckerService {

    @Bean
    protected ApiClient apiClient;

    @Bean
    protected OrganizationManager organizationManager;

    @Bean
    protected ContentManager contentManager;

    /**
     * Runs on a background thread: asks the back end for the current organization's revision
     * hashes and keeps them.
     */
    @Background
    public void checkContents() {
        try {
            Response<Map<String, String>> response = apiClient.instance().getContentRevisions(organizationManager.getCurrentOrgId()).execute();
            if (response.isSuccessful() && response.body() != null) {
                // There is one call per entry; for example, {"news": "a1b2"} leads to
                // setRevisionHash("news", "a1b2"). Types missing from the response are left
                // untouched.
                for (Map.Entry<String, String> revision : response.body().entrySet()) {
                    contentManager.setRevisionHash(revision.getKey(), revision.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

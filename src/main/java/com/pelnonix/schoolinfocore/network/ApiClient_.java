/*
 * Creates an ApiClient for a context; each getInstance_ call returns a new object, but the
 * Retrofit service field is static and shared.
 */
package com.pelnonix.schoolinfocore.network;

import android.content.Context;

public final class ApiClient_
    extends ApiClient
{

    private Context context_;

    private ApiClient_(Context context) {
        context_ = context;
    }

    public static ApiClient_ getInstance_(Context context) {
        return new ApiClient_(context);
    }

}

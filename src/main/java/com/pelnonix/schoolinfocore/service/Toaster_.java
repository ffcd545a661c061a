/*
 * Builds a Toaster whose root context is the given context, so showToast can be called at once;
 * each getInstance_ call returns a new object.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public final class Toaster_
    extends Toaster
{

    private Context context_;

    private Toaster_(Context context) {
        context_ = context;
        init_();
    }

    public static Toaster_ getInstance_(Context context) {
        return new Toaster_(context);
    }

    private void init_() {
        context = context_;
    }

}

/*
 * Shows a short toast with a string-resource message, using the root context that Toaster_ sets
 * when it builds the object.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;
import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class Toaster {

    @RootContext
    protected Context context;

    public void showToast(int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }
}

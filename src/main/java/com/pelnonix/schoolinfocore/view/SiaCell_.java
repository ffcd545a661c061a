/*
 * Exposes the SiaCell constructor through the static build factory, which returns a new row on
 * each call.
 */
package com.pelnonix.schoolinfocore.view;

import android.content.Context;

public final class SiaCell_
    extends SiaCell
{

    private SiaCell_(Context context) {
        super(context);
    }

    public static SiaCell build(Context context) {
        return new SiaCell_(context);
    }

}

package com.pelnonix.schoolinfocore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner that shows the organization's sponsors below a list. Lists without sponsors hide it.
 */
public class RandomSponsorBannerView extends FrameLayout {

    public RandomSponsorBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHidden(boolean hidden) {
        setVisibility(hidden ? GONE : VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

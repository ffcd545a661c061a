/*
 * Builds a list row in code as a horizontal LinearLayout with a logo image, a title that takes the
 * free width, and a red badge. The constructor creates and lays out the three views once. show
 * fills them for one item, and because it sets every view's text, image and visibility each time,
 * it can be called again when the row is reused.
 */
package com.pelnonix.schoolinfocore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row: an optional logo, the title and the unread badge. Create it with SiaCell_.build.
 */
public class SiaCell extends LinearLayout {

    protected final ImageView logoView;
    protected final TextView titleView;
    protected final TextView badgeView;

    public SiaCell(Context context) {
        super(context);
        // This is 12dp in pixels; at density 2.0 it is 24 px. It serves as the row padding, the
        // logo square is three times it, and the badge sides use half of it.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // RecyclerView.LayoutParams let the row go straight into a RecyclerView at full width,
        // with its height set by its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);

        logoView = new ImageView(context);
        addView(logoView, new LayoutParams(3 * padding, 3 * padding));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#212121"));
        titleView.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 gives the title all the space left over after the logo and the
        // badge.
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.parseColor("#C62828"));
        badgeView.setPadding(padding / 2, 0, padding / 2, 0);
        addView(badgeView);
    }

    /**
     * The logo is the app's drawable of that name; without one the row has no logo. A zero badge
     * count shows no badge.
     */
    public void show(String title, int badgeCount, String logoName) {
        titleView.setText(title);
        badgeView.setText(String.valueOf(badgeCount));
        // The text is set even at zero, but only counts above zero show the badge, so a negative
        // count hides it too.
        badgeView.setVisibility(badgeCount > 0 ? VISIBLE : GONE);
        // An unknown drawable name gives 0, just as a null name does, and the logo is then hidden.
        int logo = logoName == null ? 0 : getResources().getIdentifier(logoName, "drawable", getContext().getPackageName());
        logoView.setImageResource(logo);
        logoView.setVisibility(logo != 0 ? VISIBLE : GONE);
    }
}

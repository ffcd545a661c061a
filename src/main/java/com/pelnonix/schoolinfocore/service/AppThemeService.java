package com.pelnonix.schoolinfocore.service;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;

import com.pelnonix.schoolinfocore.model.dto.v2.AppTheme;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Colours views with the current organization's theme.
 */
@EBean
public class AppThemeService {

    @Bean
    protected OrganizationManager organizationManager;

    public AppTheme getCurrentAppTheme() {
        return organizationManager.getAppTheme();
    }

    /**
     * The navbar colour behind the view, and the navbar text colour on the texts directly inside it.
     */
    public void setTheme(View view) {
        AppTheme appTheme = getCurrentAppTheme();
        view.setBackgroundColor(appTheme.getNavbarColor());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    ((TextView) group.getChildAt(i)).setTextColor(appTheme.getNavbarTextColor());
                }
            }
        }
    }

    /**
     * A white box on the themed filter bar, its search icon in the navbar colour.
     */
    public void setThemeForSearchView(SearchView searchView) {
        searchView.setBackgroundColor(Color.WHITE);
        ImageView icon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        icon.setColorFilter(getCurrentAppTheme().getNavbarColor());
    }

    public void setSearchViewColor(SearchView searchView, int color) {
        TextView text = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        text.setTextColor(color);
        text.setHintTextColor(ColorUtils.setAlphaComponent(color, 128));
    }
}

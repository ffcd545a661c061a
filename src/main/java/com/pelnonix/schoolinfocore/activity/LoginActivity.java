package com.pelnonix.schoolinfocore.activity;

import androidx.appcompat.app.AppCompatActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Stands in for the login screen, which is outside this code. Start it through LoginActivity_.
 */
@EActivity
public class LoginActivity extends AppCompatActivity {

    /**
     * The organization to log in to; LoginActivity_ reads it from the intent.
     */
    @Extra
    protected int startOrgId;
}

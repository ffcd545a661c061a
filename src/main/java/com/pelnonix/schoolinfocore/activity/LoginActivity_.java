/*
 * Fills startOrgId from the launching intent before the screen is created, and supplies a builder
 * that puts that extra into an intent and starts the activity. A caller chains intent(context),
 * startOrgId(id) and then a start call; the key in START_ORG_ID_EXTRA ties the two sides together.
 */
package com.pelnonix.schoolinfocore.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class LoginActivity_ extends LoginActivity {

    public static final String START_ORG_ID_EXTRA = "startOrgId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so startOrgId is already set when creation
        // code runs.
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without the key, startOrgId keeps its default of 0.
        if (extras_ != null && extras_.containsKey(START_ORG_ID_EXTRA)) {
            startOrgId = extras_.getInt(START_ORG_ID_EXTRA);
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can get a result back; from any other context the intent starts
            // without a request code.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ startOrgId(int startOrgId) {
            return super.extra(START_ORG_ID_EXTRA, startOrgId);
        }
    }
}

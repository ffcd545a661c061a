package com.pelnonix.schoolinfocore.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.event.TouchOutsideOfEditTextEvent;
import com.pelnonix.schoolinfocore.fragment.DistrictOrganizationsFragment_;
import com.pelnonix.schoolinfocore.service.Bus;

/**
 * Hosts the organization list screens: My organizations first, the add screens on the back stack.
 */
public class DistrictOrganizationsActivity extends AppCompatActivity {

    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        progress = findViewById(R.id.progress);
        if (savedInstanceState == null && !isFinishing()) {
            openFragment(createFirstFragment(), false, null);
        }
    }

    protected Fragment createFirstFragment() {
        return DistrictOrganizationsFragment_.builder().build();
    }

    public void openFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragmentContainer, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    // Both are also called from background threads.
    public void showProgress() {
        runOnUiThread(() -> progress.setVisibility(View.VISIBLE));
    }

    public void hideProgress() {
        runOnUiThread(() -> progress.setVisibility(View.GONE));
    }

    /**
     * Every touch is posted with its screen position; the list screens drop the search focus when
     * it falls outside their search box.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Bus.post(new TouchOutsideOfEditTextEvent((int) event.getRawX(), (int) event.getRawY()));
        }
        return super.dispatchTouchEvent(event);
    }
}

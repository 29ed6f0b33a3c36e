/*
 * Shows the About Us layout under a toolbar that has a custom back arrow and a title styled by
 * AppUtils. The toolbar arrow and the system Back key both run the same exit step.
 */
package com.zensavel.mobile.operator;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.app.brstravels.R;

/**
 * Static page; both Back and the toolbar home arrow call beforeScreenExit before leaving.
 */
public class ABOperatorAboutActivity extends BaseActivity {

    /**
     * Set in onCreate, which runs before either exit path can use it.
     */
    private AppUtils appUtils;
    @Override
    public void onBackPressed() {
        appUtils.beforeScreenExit(ABOperatorAboutActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_back);
        appUtils = AppUtils.getInstance(this);
        ab.setTitle(appUtils.createRegularSpannable(getString(R.string.about_us)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            appUtils.beforeScreenExit(ABOperatorAboutActivity.this);
            // Calls the parent's onBackPressed, not this class's own, so beforeScreenExit runs
            // once for the arrow. The home item then still falls through to the parent's
            // onOptionsItemSelected for its return value.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Shows the terms-and-conditions layout under a toolbar with a back arrow and the title "Terms &
 * Conditions" in title case. Both the back key and the up arrow call AppUtils.beforeScreenExit on
 * this activity before the normal back handling.
 */
package com.zensavel.mobile.operator;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.app.brstravels.R;

public class ABOperatorTermsConditions extends BaseActivity {

    private AppUtils appUtils;
    @Override
    public void onBackPressed() {
        appUtils.beforeScreenExit(ABOperatorTermsConditions.this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_back);
        // Must be set before any back press, since both exit paths use appUtils.
        appUtils = AppUtils.getInstance(this);
        ab.setTitle(appUtils.createRegularSpannable(appUtils.toTitleCase("Terms & Conditions")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same exit hook and back path as the back key, and the item then
        // still reaches the base class handler.
        if (item.getItemId() == android.R.id.home) {
            appUtils.beforeScreenExit(ABOperatorTermsConditions.this);
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}

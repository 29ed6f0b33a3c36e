package com.zensavel.mobile.operator;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.app.brstravels.R;

/**
 * Shows the booking outcome for the order handed over by ABPaymentActivity_new.
 */
public class ABConfirmationFragment_new extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}

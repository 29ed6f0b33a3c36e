/*
 * Splash screen that asks BookingApiClient for app flags as soon as it is created. Whatever the
 * reply, it opens ABMainActivity after a three-second wait on a background thread. A reply with
 * status "Success" stores the booking window values, loads stations with those flags and hands the
 * flags to the main screen. An error loads stations without flags. A null or unsuccessful reply
 * skips loading.
 */
package com.zensavel.mobile.operator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zensavel.mobile.operator.datamodel.ABInitialFlagsModel;
import com.app.brstravels.R;

import network.BookingApiClient;
import app.task.stations.StationLoadTask;
import app.util.AppUtils;

public class ABSplashActivity extends AppCompatActivity implements BookingApiClient.AppFlagsCallback {

    AppUtils appUtils;
    ABInitialFlagsModel initialFlags = null;
    @Override
    public void onFlags(ABInitialFlagsModel flags) {
        // The flags are kept even when their status is not "Success", so launchMainDelayed still
        // forwards them to the main screen.
        this.initialFlags =  flags;
        if(flags != null){
            // getStatus must not return null here, or this comparison throws.
            if(flags.getStatus().equalsIgnoreCase("Success")){
                // Both booking window values must be present before either one is stored.
                if(flags.getFutureBookingDays() != null && flags.getAllowBookingBefore()!=null){
                    appUtils.setAllowBookingBefore(flags.getAllowBookingBefore());
                    appUtils.setFutureBookingDays(flags.getFutureBookingDays());
                }
                synchronized (this) {
                    new StationLoadTask(this, flags).execute();
                    launchMainDelayed();
                }
            }else {
                launchMainDelayed();
            }
        }else {
            launchMainDelayed();
        }
    }

    void launchMainDelayed() {
        Thread splashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs on its own thread so the UI thread stays free. An interrupt
                    // also ends in the finally block, so the main screen still opens.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    // A splash already finished (Back) opens no main screen.
                    if (!isFinishing()) {
                        Intent intent = new Intent(ABSplashActivity.this, ABMainActivity.class);
                        // initialFlags is null on the error path and for a null reply, and the
                        // extra is then left out.
                        if(initialFlags != null){
                            intent.putExtra("abInitialFlagsModel",initialFlags);
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        splashThread.start();
    }

    @Override
    public void onAppFlagsError(String reason) {
        // Stations still load, just without flags, and the main screen opens after the same delay.
        new StationLoadTask(this).execute();
        launchMainDelayed();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absplash);
        appUtils = AppUtils.getInstance(this);
        BookingApiClient.getInstance(this).fetchAppFlags(ABSplashActivity.this);
    }
}

/*
 * Application object for the process, extending SugarApp, the Sugar ORM application base. onCreate
 * records the system-created instance for getCreatedInstance and installs a process-wide handler
 * for uncaught exceptions. Callers start and stop a one-shot inactivity timer, which sets
 * sessionExpired to true once an hour passes without stopInactivityTimer being called.
 */
package com.zensavel.mobile.operator;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.orm.SugarApp;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ABOperatorMobileApp extends SugarApp {

    public ArrayList items;
    /**
     * Written on the timer's background thread and read from others, hence volatile.
     */
    public volatile boolean sessionExpired;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour.
     */
    private final long timeoutMillis = 1000L*60*60;
    private static ABOperatorMobileApp createdInstance;
    private static ABOperatorMobileApp sharedInstance;
    private TimerTask inactivityTask;
    private Timer inactivityTimer;

    /**
     * Relaunches the splash screen as the root of a new, cleared task, then ends the process with
     * status 1 so none of the crashed state survives. NEW_TASK is required to start an activity
     * from the application context.
     */
    private void handleUncaughtCrash(Thread thread, Throwable e) {
        Intent intent = new Intent(this, ABSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        System.exit(1);

    }

    public static ABOperatorMobileApp getCreatedInstance() {
        return createdInstance;
    }
    /**
     * Lazily creates an instance with new; it is a different object from the one the system
     * creates and onCreate stores in createdInstance.
     */
    public static synchronized ABOperatorMobileApp getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ABOperatorMobileApp();
        }
        return sharedInstance;
    }
    /**
     * Schedules one run after timeoutMillis on a new Timer thread; calling stopInactivityTimer
     * before then keeps the flag from being set.
     */
    public void startInactivityTimer() {
        inactivityTimer = new Timer();
        inactivityTask = new TimerTask() {
            @Override
            public void run() {

                sessionExpired = true;
            }
        };
        inactivityTimer.schedule(inactivityTask, timeoutMillis);
    }

    /**
     * Cancels both the task and the timer and clears the flag. A cancelled Timer cannot be
     * scheduled again, which is why the start method creates a new one each time.
     */
    public void stopInactivityTimer() {
        if (inactivityTask != null)
            inactivityTask.cancel();
        if (inactivityTimer != null)
            inactivityTimer.cancel();
        sessionExpired =false;

    }

    // Called when the application is starting, before any other application
    // objects have been created.
    @Override
    public void onCreate() {
        super.onCreate();
        createdInstance = this;

        // Prints the trace. A VerifyError cause shows a toast (on a thread with a Looper) and exits
        // with -1 without relaunching; any other error relaunches the splash screen.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                }
                if (e != null) {
                    if (e.getCause() != null && e.getCause() instanceof VerifyError) {
                        if (getApplicationContext() != null && Looper.myLooper() != null) {
                            Toast.makeText(getApplicationContext(),
                                    "Sorry for the inconvenience.We encountered an issue with your operation, please wait while we restating the app.",
                                    Toast.LENGTH_LONG).show();
                        }
                        System.exit(-1);
                    }
                }

                handleUncaughtCrash(thread, e);
            }
        });

    }

}

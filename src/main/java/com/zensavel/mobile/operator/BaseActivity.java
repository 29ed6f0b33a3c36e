/*
 * Base activity for screens. It styles the status bar on create and again on every resume, ties
 * the application's inactivity timer to the activity lifecycle, and owns a single progress dialog.
 * onPause starts the timer on ABOperatorMobileApp and onResume stops it, first redirecting to
 * ABSplashActivity if the app's sessionExpired flag is set. showProgress replaces any dialog still
 * showing, and dismissProgress closes it.
 */
package com.zensavel.mobile.operator;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.app.brstravels.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Only one dialog is referenced at a time; showProgress dismisses the old one before creating
     * a new one.
     */
    Dialog progressDialog;

    protected void applyStatusBarStyle() {
        final View decorView = getWindow().getDecorView();
        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // On API level 35 and above, a fixed color is used instead of the resource color and no
        // layout-fullscreen flags are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The color is applied again after layout, since it may be reset on these versions
            getWindow().setStatusBarColor(0xFF004D7A);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            
            // Two more writes follow: one queued to the view's message loop and one delayed by 100
            // ms.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    getWindow().setStatusBarColor(0xFF004D7A);
                }
            });
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setStatusBarColor(0xFF004D7A);
                }
            }, 100);
        } else {
            // Older versions use the resource color, lay content out behind the status bar, and
            // request dark status bar icons.
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
    }

    @Override
    public void onPause() {
        super.onPause();
        ABOperatorMobileApp app = (ABOperatorMobileApp) getApplication();
        // Started each time this activity leaves the foreground; the next onResume stops it.
        app.startInactivityTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        applyStatusBarStyle();

        ABOperatorMobileApp app = (ABOperatorMobileApp) getApplication();
        // finish runs before the splash starts so this activity doesn't stay behind; the intent
        // adds CLEAR_TOP and NEW_TASK.
        if (app.sessionExpired) {
            finish();
            Intent intent = new Intent(this, ABSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Runs whether or not a redirect happened, so the timer is stopped in both cases.
        app.stopInactivityTimer();
    }

    public void showProgress() {
        // Skipped when the activity is finishing.
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // setCancelable(false) below blocks the default back cancel, but this override
            // dismisses the dialog directly, so back still closes it.
            progressDialog = new Dialog(this) {
                @Override
                public void onBackPressed() {
                    progressDialog.dismiss();
                }
            };
            progressDialog.setContentView(R.layout.progress_dialog);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = progressDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            // Full width and content height; with the transparent background, only the layout's
            // own content is visible.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            progressDialog.setCancelable(false);

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

    /**
     * Does nothing once the activity is destroyed; a finishing one still dismisses its dialog.
     */
    public void dismissProgress() {
        if (!isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void showAlert(String title, String message) {

    }

}

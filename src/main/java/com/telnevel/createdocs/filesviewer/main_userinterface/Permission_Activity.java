/*
 * Shows a screen built in code that explains why storage and camera access are needed, with an
 * Allow button that asks for them. On Android 11 (R) and later, storage means all-files access,
 * which is switched on in a system settings page; earlier versions use the read and write runtime
 * permissions. openDashboardWhenGranted runs on the button tap, on every resume and after each
 * runtime permission result. Once storage and camera are both granted, it starts Lanching_Activity
 * and finishes this screen.
 */
package com.telnevel.createdocs.filesviewer.main_userinterface;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnevel.createdocs.filesviewer.databaseactivity.Lanching_Activity;

/**
 * Asks for the storage and camera permissions the dashboard needs. Once all are granted it
 * starts the dashboard again and closes.
 */
public class Permission_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        TextView why = new TextView(this);
        why.setText("This app finds, opens and converts the documents on your storage, and scans "
                + "codes with the camera. Please allow access to all files and to the camera.");
        why.setTextSize(16);
        Button allow = new Button(this);
        allow.setText("Allow");
        allow.setOnClickListener(v -> {
            // A tap rechecks first, so access granted elsewhere opens the dashboard without asking
            // again.
            if (!openDashboardWhenGranted()) {
                askPermissions();
            }
        });
        layout.addView(why);
        layout.addView(allow);
        setContentView(layout);
    }

    private void askPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            if (!Environment.isExternalStorageManager()) {
                // All-files access has no runtime dialog; it is granted in this settings page for
                // the app's package, and onResume checks it when the user comes back.
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the dashboard and closes when every permission is granted; returns whether it did.
     */
    private boolean openDashboardWhenGranted() {
        // On R and later only all-files access counts; the legacy read and write grants are not
        // checked there.
        boolean storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                : granted(Manifest.permission.READ_EXTERNAL_STORAGE) && granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storage && granted(Manifest.permission.CAMERA)) {
            startActivity(new Intent(this, Lanching_Activity.class));
            // Finishing removes this screen from the back stack, so back from the dashboard does
            // not land here.
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This catches grants made in the settings page that askPermissions opened.
        openDashboardWhenGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and the results are ignored; the check rereads every grant itself.
        openDashboardWhenGranted();
    }
}

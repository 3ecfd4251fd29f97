package com.telnevel.createdocs.filesviewer;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric lists one app folder on external storage whatever volumes the device has. A phone
 * lists one per volume: this adds the app's folder on each volume after the first that
 * ShadowEnvironment.addExternalDir gave the device (an SD card).
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowVolumes extends ShadowContextImpl {

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        List<File> dirs = new ArrayList<>();
        dirs.add(getExternalFilesDir(type));
        Object environment = ReflectionHelpers.getStaticField(Environment.class, "sCurrentUser");
        File[] volumes = ReflectionHelpers.callInstanceMethod(environment, "getExternalDirs");
        for (int i = 1; i < volumes.length; i++) {
            File dir = new File(volumes[i], "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
            dir.mkdirs();
            dirs.add(dir);
        }
        return dirs.toArray(new File[0]);
    }
}

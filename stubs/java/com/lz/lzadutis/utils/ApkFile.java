// Stand-in for com.lz.lzadutis.utils.ApkFile (a private utility library no registry serves). Own code
// written from this app's calls: whether an app is installed, asked of the PackageManager.
package com.lz.lzadutis.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkFile {
    public static boolean isAPKinstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Checks whether a package is installed by requesting its package info; any exception from that
 * lookup counts as not installed.
 */
package app.extensions

import android.content.pm.PackageManager

fun PackageManager.isPackageInstalled(packageName: String, flags: Int = PackageManager.GET_META_DATA): Boolean {
    return try {
        this.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        true
    } catch (e: Exception) {
        false
    }
}

/*
 * Asks the platform whether a runtime permission is granted to the app; the camera check is the
 * same call made with the camera permission.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds a runtime permission. */
class PermissionsChecker(private val context: Context) {
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

fun PermissionsChecker.hasCameraPermission(): Boolean = isGranted(Manifest.permission.CAMERA)

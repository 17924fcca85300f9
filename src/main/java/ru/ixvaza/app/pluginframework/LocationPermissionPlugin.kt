/*
 * Tracks the two location permissions for a fragment. requestPermission asks the system for both
 * under one request code. The fragment's lifecycle events are fed into onEvent, and when the
 * result with that code arrives, onEvent reads the current grant count and hands it to the
 * listener set by setResultListener. requirementResult is computed afresh on every read, so it
 * needs the fragment to be attached, because it calls requireContext.
 */
package ru.ixvaza.app.pluginframework

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.lifecycle.events.FragmentEventListener
import app.lifecycle.events.LifecycleEvent

/**
 * A fragment's plugin for the location permissions: asks for them, tells how many the app holds
 * ([requirementResult]) and passes that on to the result listener once the user has answered.
 */
class LocationPermissionPlugin(private val fragment: Fragment) : FragmentEventListener {

    /** None, some (coarse location only) or all of the location permissions are granted. */
    enum class RequirementResult { NONE, PARTIAL, ALL }

    /**
     * Defaults to a no-op, so a result that arrives before setResultListener is called is dropped.
     */
    private var resultListener: (RequirementResult) -> Unit = {}

    /**
     * Counts the granted entries of PERMISSIONS. For example, coarse granted and fine denied gives
     * 1, which matches neither 0 nor the size 2, so the result is PARTIAL.
     */
    val requirementResult: RequirementResult
        get() = when (PERMISSIONS.count { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            0 -> RequirementResult.NONE
            PERMISSIONS.size -> RequirementResult.ALL
            else -> RequirementResult.PARTIAL
        }

    fun setResultListener(listener: (RequirementResult) -> Unit) {
        resultListener = listener
    }

    @Suppress("DEPRECATION")
    fun requestPermission() {
        // The fragment's own requestPermissions is used, so the answer comes back to the fragment,
        // and onEvent reacts to it only once it is passed on as an OnRequestPermissionsResult
        // event.
        fragment.requestPermissions(PERMISSIONS, REQUEST_CODE)
    }

    /** Opens the app's page in the system settings, where a refused permission can be granted. */
    fun openSettings() {
        fragment.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.requireContext().packageName, null))
        )
    }

    override fun onEvent(event: LifecycleEvent) {
        // The listener gets the grant state at this moment, not the per-permission answers carried
        // by the event. Requests made with any other code are ignored.
        if (event is LifecycleEvent.OnRequestPermissionsResult && event.requestCode == REQUEST_CODE) {
            resultListener(requirementResult)
        }
    }

    private companion object {
        /**
         * Must differ from the other request codes this fragment uses, or their results would fire
         * the listener too.
         */
        const val REQUEST_CODE = 4301
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

package v90

import y90.DebugTextField
import y90.FeatureFlag

/** The source of remote config values that RemoteConfigHandler reads. */
interface RemoteConfigTemplate {
    fun debugText(field: DebugTextField): String

    fun flag(flag: FeatureFlag): Boolean

    /** [listener] runs once the next fetch of remote values has completed. */
    fun addUpdateListener(listener: () -> Unit)
}

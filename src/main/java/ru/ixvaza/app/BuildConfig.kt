/*
 * Holds fixed build values as compile-time constants that callers read directly.
 */
package ru.ixvaza.app

/** Build constants that the Android Gradle plugin would generate; this build is a debug one. */
object BuildConfig {
    const val BUILD_TYPE = "debug"
    /** The manifest's versionName. */
    const val VERSION_NAME = "1.0.0"
}

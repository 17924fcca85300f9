package ru.ixvaza.app

/** Build constants that the Android Gradle plugin would generate; this build is a debug one. */
object BuildConfig {
    const val BUILD_TYPE = "debug"
}

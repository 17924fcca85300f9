package buildmode

import ru.ixvaza.app.BuildConfig

/** What the build type allows: remote config is read only by release builds; others use the values kept locally. */
object BuildMode {
    /**
     * Compares the build type string, so only a build type named exactly "release" turns remote
     * config on.
     */
    fun isRemoteConfigEnabled(): Boolean = BuildConfig.BUILD_TYPE == "release"
}

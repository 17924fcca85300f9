/*
 * Reports the compiled build type by comparing BuildConfig.BUILD_TYPE with fixed names; any other
 * build type makes all three flags false.
 */
package app.config

import ru.ixvaza.app.BuildConfig

class BuildVariant {

    val isDebug: Boolean
        get() = BuildConfig.BUILD_TYPE == "debug"

    val isRelease: Boolean
        get() = BuildConfig.BUILD_TYPE == "release"

    val isInternal: Boolean
        get() = BuildConfig.BUILD_TYPE == "internal"

    companion object
}

/*
 * Context helpers for colors, two-part styled text, resource URIs, ru-locale resources, window
 * size, theme dimensions, browser discovery and app restart. Each one reads only the receiver
 * context and system services, so they share no state and need no call order.
 * getLocalizedResources builds on getRussianConfiguration, and buildStyledText builds on
 * getCompatColor.
 */
package app.extensions

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.text.color
import ru.ixvaza.app.R
import java.util.Locale
import kotlin.system.exitProcess

fun Context.getCompatColor(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getBrowserPackages(): List<String> {
    // A generic http VIEW intent finds every activity that claims to open web links, which are the
    // installed browsers.
    val browserActivityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))

    val resolvedActivityList = packageManager.queryIntentActivities(browserActivityIntent, 0)

    val webBrowserList = mutableListOf<ResolveInfo>()

    // Keep only browsers that provide a Custom Tabs service
    for (info in resolvedActivityList) {
        Intent().apply {
            action = "android.support.customtabs.action.CustomTabsService"
            setPackage(info.activityInfo.packageName)
            // A null result means the package exposes no Custom Tabs service, so it is left out.
            // The order from queryIntentActivities is kept.
            if (packageManager.resolveService(this, 0) != null) {
                webBrowserList.add(info)
            }
        }
    }

    return webBrowserList.map {
        it.activityInfo.packageName
    }
}

fun Context.buildStyledText(
    firstText: String,
    secondText: String,
    firstStyle: Int = R.style.FontStyleBody_Small_Medium,
    secondStyle: Int = R.style.FontStyleBody_Small_Regular,
): CharSequence {
    val builder = SpannableStringBuilder()

    // The first text gets the white foreground color and the firstStyle appearance, then a single
    // space follows, then the second text gets the secondary color and secondStyle. For example,
    // "Total" and "5 items" give "Total 5 items".
    builder.color(getCompatColor(R.color.white)) {
        append(firstText, TextAppearanceSpan(this@buildStyledText, firstStyle), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    builder.append(" ")
    builder.color(getCompatColor(R.color.secondary)) {
        append(secondText, TextAppearanceSpan(this@buildStyledText, secondStyle), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return builder
}

fun Context.getResourceUriPrefix(): String = ContentResolver.SCHEME_ANDROID_RESOURCE + "://$packageName/"

/**
 * Builds a configuration context with the ru locale, so strings resolve in that language whatever
 * the device locale is. The receiver's own configuration is copied first and is not changed.
 */
fun Context.getLocalizedResources(): Resources = createConfigurationContext(getRussianConfiguration()).resources

fun Context.getRussianConfiguration(): Configuration {
    val config = Configuration(this.resources.configuration)
    config.setLocale(Locale("ru"))
    return config
}

/**
 * A null context yields 0. On API 30 and above it takes the window bounds minus the top and bottom
 * system-bar insets, for example 2400 - 80 - 48 = 2272. Older versions read heightPixels from the
 * default display's metrics.
 */
fun Context?.getWindowHeight(): Int {
    if (this == null) return 0

    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager?.currentWindowMetrics
        val insets =
            windowMetrics?.windowInsets?.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val height = windowMetrics?.bounds?.height() ?: 0
        height - (insets?.top ?: 0) - (insets?.bottom ?: 0)
    } else {
        val dm = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(dm)
        dm.heightPixels
    }
}

/**
 * Mirrors getWindowHeight on the horizontal axis. On API 30 and above it subtracts the left and
 * right system-bar insets from the bounds width; otherwise it reads widthPixels.
 */
fun Context?.getWindowWidth(): Int {
    if (this == null) return 0

    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager?.currentWindowMetrics
        val insets =
            windowMetrics?.windowInsets?.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val width = windowMetrics?.bounds?.width() ?: 0
        width - (insets?.left ?: 0) - (insets?.right ?: 0)
    } else {
        val dm = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(dm)
        dm.widthPixels
    }
}

fun Context.getThemeDimensionPixelSize(attrRes: Int): Int {
    return TypedValue().let {
        // resolveAttribute follows references to the final value. An attribute that does not
        // resolve gives 0 instead of throwing.
        if (theme.resolveAttribute(attrRes, it, true)) {
            TypedValue.complexToDimensionPixelSize(it.data, resources.displayMetrics)
        } else 0
    }
}

/**
 * The restart intent clears the task and opens the package's launch activity. exitProcess runs
 * only after startActivity, so the current process ends once the relaunch is requested.
 */
fun Context.restartApp() {
    val pm: PackageManager = packageManager
    val mStartActivity = pm.getLaunchIntentForPackage(packageName)
    val mIntent = Intent.makeRestartActivityTask(mStartActivity?.component)
    startActivity(mIntent)
    exitProcess(0)
}

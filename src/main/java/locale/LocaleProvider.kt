/*
 * Chooses the locale used to format amounts.
 */
package locale

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/** The locale the payment sheet formats amounts in: the first of the context's configuration. */
object LocaleProvider {
    /**
     * An empty locale list yields null here, so the JVM default locale is used instead.
     */
    fun locale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
}

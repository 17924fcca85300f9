/*
 * Holds the application context, used to open private preference files by name, and the Gson used
 * for stored objects. init must run before store, or reading the lateinit context throws.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * The app-wide preferences store, set up once with the application context.
 */
object Preferences {
    lateinit var context: Context
        private set

    /** Serialises the stored objects; set after [init]. */
    var gson: Gson = Gson()
        set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun store(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}

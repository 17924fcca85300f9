/*
 * One shared log that writes every message to the local Logger and, after init with isLoggable
 * true, to Crashlytics as well. Callers reach it through the companion's instance or its helpers;
 * until init runs, messages go only to the local log.
 */
package ru.ixvaza.app.managers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import logging.Logger

/**
 * The app's remote log: messages go to Crashlytics once [init] turns it on, and to the local log
 * always.
 */
class RemoteLog private constructor() {
    private var isLoggable = false
    private var gson: Gson? = null

    fun init(isLoggable: Boolean, gson: Gson) {
        this.isLoggable = isLoggable
        this.gson = gson
    }

    /** Logs each move of the observed lifecycle, e.g. the app going to the background. */
    fun registerLifecycle(lifecycle: Lifecycle) {
        // The observer stays attached, and each event is written by its enum name, such as
        // "lifecycle: ON_STOP".
        lifecycle.addObserver(LifecycleEventObserver { _, event -> write("lifecycle: $event") })
    }

    private fun write(message: String) {
        Logger.debug(message)
        // Messages written before init turned logging on are not sent to Crashlytics later.
        if (isLoggable) FirebaseCrashlytics.getInstance().log(message)
    }

    /**
     * A null error prints as nothing, so url "u", code 404, screen "Web" and a null error write
     * "Web: u 404 " with a trailing space.
     */
    companion object {
        /**
         * The constructor is private, so this is the only instance, and init on it affects every
         * log call.
         */
        val instance = RemoteLog()

        fun log(message: String) = instance.write(message)

        /** A web page's load result: its URL, status code (200 on success) and error, from [screen]. */
        fun logWebViewError(url: String?, statusCode: Int?, screen: String, error: String?) =
            instance.write("$screen: $url $statusCode ${error.orEmpty()}")
    }
}

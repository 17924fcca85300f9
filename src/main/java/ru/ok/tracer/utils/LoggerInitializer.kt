/*
 * An androidx.startup Initializer with no dependencies whose create does no other work than return
 * the TracerInitResult object.
 */
package ru.ok.tracer.utils

import android.content.Context
import androidx.startup.Initializer
import logging.TracerInitResult

class LoggerInitializer : Initializer<TracerInitResult> {
    override fun create(context: Context): TracerInitResult = TracerInitResult
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

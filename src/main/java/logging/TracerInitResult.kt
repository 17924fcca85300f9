package logging

/** What the tracer's LoggerInitializer hands to androidx.startup once it has run. */
object TracerInitResult

package errors

/** An error parsed for display; screens branch on its subclasses. */
open class ErrorState(message: String? = null) : Exception(message)

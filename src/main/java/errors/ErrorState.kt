package errors

/** An error parsed for display; screens branch on its subclasses; a server error keeps its code and extensions. */
open class ErrorState(message: String? = null, val code: String? = null, val extensions: Map<String, Any?>? = null) : Exception(message)

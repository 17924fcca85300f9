package app.core.result

/**
 * Must be assigned before first read, or access throws UninitializedPropertyAccessException.
 */
lateinit var DEFAULT_ERROR_MESSAGE: String

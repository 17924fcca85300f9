package errors

/** A GraphQL error as BaseRepository puts it, as JSON, into the message of the exception it throws. */
data class GeneralError(
    val code: String,
    val message: String,
    val extensions: Map<String, Any?>?,
)

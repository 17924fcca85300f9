package gb0

/** A file sent with a mutation (the order claim's photos): its name and its content as Base64. */
data class UploadFile(val name: String, val content: String)

package analytics

/** Kind of content an analytics action refers to; no constant is named by the code yet. */
enum class ContentType

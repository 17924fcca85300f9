package inputs

/** A gift chosen in a gift bundle and how many of it (GraphQL input GiftSelection). */
data class GiftSelection(
    val id: String,
    val count: Int,
)

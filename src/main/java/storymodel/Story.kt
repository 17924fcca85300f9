package storymodel

/** A story as the profile and stories screens show it. */
data class Story(
    val id: String,
    val imageUrl: String,
    val isNew: Boolean,
    val name: String = "",
    val slides: List<SlideModel> = emptyList(),
)

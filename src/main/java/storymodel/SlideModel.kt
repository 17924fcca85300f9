/*
 * Sealed slide types share id and storyId. Image keeps both as given, while Video computes its id
 * from the video's url.
 */
package storymodel

/** A slide of a story: an image or a video, with an optional button; Placeholder frames the stories screen's pages. */
sealed class SlideModel {
    abstract val id: String
    abstract val storyId: String

    object Placeholder : SlideModel() {
        override val id: String = ""
        override val storyId: String = ""
    }

    data class Image(override val id: String, override val storyId: String, val image: Media, val button: Button?) : SlideModel()

    /** Its id is the video's url, which the player reports its progress under. */
    data class Video(override val storyId: String, val video: Media, val button: Button?) : SlideModel() {
        /**
         * The id is computed on every read, so it follows the video's url; orEmpty turns a null
         * url into a non-null id.
         */
        override val id: String get() = video.url.orEmpty()
    }

    data class Media(val url: String?, val alt: String = "")

    data class Button(val text: String?, val url: String?)
}

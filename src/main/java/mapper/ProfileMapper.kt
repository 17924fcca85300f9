/*
 * Builds profile and story models from the GraphQL answers, replacing missing values with empty
 * defaults. Loyalty is passed through and may stay null.
 */
package mapper

import model.UserProfile
import operations.StoriesQuery
import operations.UserProfileQuery
import storymodel.SlideModel
import storymodel.Story

/** Maps the profile and stories answers to the models ProfileRepository caches. */
class ProfileMapper {

    /** No profile in the answer (a guest) maps to null; missing fields become "", 0 or false. */
    fun map(profile: UserProfileQuery.UserProfile?): UserProfile? = profile?.let {
        UserProfile(
            id = it.id,
            name = it.name.orEmpty(),
            lastName = it.lastName.orEmpty(),
            secondName = it.secondName.orEmpty(),
            email = it.email.orEmpty(),
            phone = it.phone.orEmpty(),
            loyalty = it.loyalty,
            activeOrderCount = it.activeOrderCount ?: 0,
            isEmployee = it.isEmployee ?: false,
            companiesAvailable = it.companiesAvailable ?: false,
            privileges = it.privileges.orEmpty(),
        )
    }

    /**
     * A missing story list gives an empty list, and a missing slide list gives a story with no
     * slides.
     */
    fun mapStories(response: StoriesQuery.Data): List<Story> =
        response.stories.orEmpty().map {
            // Inside the inner lambda, it still refers to the story, so every slide receives its
            // story's id.
            Story(id = it.id, imageUrl = it.imageUrl.orEmpty(), isNew = it.isNew ?: false, name = it.name.orEmpty(),
                slides = it.slides.orEmpty().map { slide -> mapSlide(it.id, slide) })
        }

    /** A slide of an unknown type is shown as an image. */
    private fun mapSlide(storyId: String, slide: StoriesQuery.Slide): SlideModel {
        // A button exists only when the slide has button text, and its URL is passed as is.
        val button = slide.buttonText?.let { SlideModel.Button(it, slide.buttonUrl) }
        // Only the exact string "VIDEO" selects a video. Any other type, or none, takes the image
        // branch.
        return if (slide.type == "VIDEO") {
            SlideModel.Video(storyId, SlideModel.Media(slide.videoUrl), button)
        } else {
            // Unlike the video branch, the image keeps the slide's own id and defaults missing alt
            // text to "".
            SlideModel.Image(slide.id, storyId, SlideModel.Media(slide.imageUrl, slide.imageAlt.orEmpty()), button)
        }
    }
}

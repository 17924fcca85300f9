package mapper

import model.UserProfile
import operations.StoriesQuery
import operations.UserProfileQuery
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

    fun mapStories(response: StoriesQuery.Data): List<Story> =
        response.stories.orEmpty().map { Story(id = it.id, imageUrl = it.imageUrl.orEmpty(), isNew = it.isNew ?: false) }
}

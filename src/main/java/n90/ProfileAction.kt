/*
 * Gathers every profile screen action into one sealed type, so a when over it can cover each case
 * without an else branch.
 */
package n90

import ru.ixvaza.profile.profile.ProfileEvent
import storymodel.Story

/** What the profile screen and its fragment send to ru.ixvaza.profile.profile.ProfileViewModel. */
sealed class ProfileAction {
    /**
     * Carries the tapped story itself, not its position.
     */
    data class ItemClick(val story: Story) : ProfileAction()
    /**
     * Wraps a ProfileEvent, the same type as the menu rows in ProfileState.items.
     */
    data class Event(val event: ProfileEvent) : ProfileAction()
    /**
     * The remaining cases carry no data, so each is a single shared object.
     */
    object AuthSuccess : ProfileAction()
    object Feed : ProfileAction()
    object Authorization : ProfileAction()
    object Home : ProfileAction()
    object Settings : ProfileAction()
    object Support : ProfileAction()
    object WebLink : ProfileAction()
    object Register : ProfileAction()
    object ShowRefresh : ProfileAction()
    object HideRefresh : ProfileAction()
    object Refresh : ProfileAction()
    object DeepLink : ProfileAction()
}

/*
 * Two user actions: tapping a messenger, identified by its SocialType, or tapping a support phone
 * number given as raw text.
 */
package z70

import ru.ixvaza.rest.data.SocialType

/** What the personal consultant sheet sends to its view model (ru.ixvaza.personalconsultant.PersonalConsultantViewModel). */
sealed class PersonalConsultantAction {
    data class SocialClick(val type: SocialType) : PersonalConsultantAction()
    data class PhoneClick(val phone: String) : PersonalConsultantAction()
}

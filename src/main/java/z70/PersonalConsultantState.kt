package z70

import ru.ixvaza.personalconsultant.model.SupportPhone

/** The personal consultant sheet's state: the consultant's picture and the support phones of the user's city. */
data class PersonalConsultantState(
    val avatarUrl: String? = null,
    val supportPhones: List<SupportPhone> = emptyList(),
)

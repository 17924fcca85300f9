/*
 * Converts network answers into the consultant's models without nulls: a missing icon, transport
 * list, url, item list or description becomes an empty value.
 */
package consultantcore

import graphqlqueries.SupportPhonesQuery
import ru.ixvaza.personalconsultant.model.SupportPhone
import ru.ixvaza.rest.data.PersonalConsultant
import ru.ixvaza.rest.data.PersonalConsultantResponse
import ru.ixvaza.rest.data.SocialButton
import ru.ixvaza.rest.data.SocialType

/** Turns the chat widget's settings and the support phones' answer into the personal consultant's models. */
class PersonalConsultantMapper {
    fun toPersonalConsultant(pc: PersonalConsultantResponse): PersonalConsultant = PersonalConsultant(
        iconUrl = pc.widgetSettings?.customIcon.orEmpty(),
        buttonsUrls = pc.transportsFulData.orEmpty().map { transport ->
            SocialButton(
                type = SocialType.values().firstOrNull { it.name.equals(transport.type, ignoreCase = true) } ?: SocialType.UNKNOWN,
                url = transport.url.orEmpty(),
            )
        },
    )

    /**
     * A null list gives an empty list; each phone is passed through unchanged.
     */
    fun toPhones(items: List<SupportPhonesQuery.Item>?): List<SupportPhone> =
        items.orEmpty().map { SupportPhone(phone = it.phone, description = it.description.orEmpty()) }
}

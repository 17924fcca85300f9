/*
 * Declares the Gson shapes of partners' loyalty programs: each Card needs a name, while its logo,
 * code and nested program image, link and index may be missing.
 */
package ax

import ru.ixvaza.type.PartnersLoyaltyProgramCodesEnum

/** The partners' loyalty programs offered for a cart (payload.items of operations.PartnersLoyaltyProgramsQuery), as CartMapper.mapLoyaltyPrograms reads them. */
class LoyaltyCardsResponse {
    data class Card(
        val name: String,
        val logo: String?,
        val code: PartnersLoyaltyProgramCodesEnum?,
        val info: Info?,
    )

    data class Info(val loyaltyProgramInfo: ProgramInfo?)

    data class ProgramInfo(
        val image: String?,
        val link: String?,
        val index: String?,
    )
}

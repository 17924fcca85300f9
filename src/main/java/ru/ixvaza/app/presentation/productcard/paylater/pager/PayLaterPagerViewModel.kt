/*
 * Holds the product and credit program identifiers for a pay-later pager screen and turns them
 * into navigation, either to an authorization destination or to the pay-later destination.
 * setCreditData has to run before openCredit, because openCredit returns without doing anything
 * while any of the three values is empty. The credit flow runs in viewModelScope and polls the
 * repository for the user's phone and name. It then builds a web link from them, hands it to the
 * deep-link manager and navigates.
 */
package ru.ixvaza.app.presentation.productcard.paylater.pager

import androidx.lifecycle.viewModelScope
import app.navigation.PayLaterDestinations
import kotlinx.coroutines.launch
import app.navigation3.WebsiteUrlProvider
import ru.ixvaza.app.data.model.auth.AuthorizationType
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel
import ru.ixvaza.app.utils.trySeveralTimes

class PayLaterPagerViewModel(
    private val authorizeRepository: AuthorizeRepository,
    private val payLaterDestinations: PayLaterDestinations,
    private val deepLinkManager: DeepLinkManager,
    private val webViewLinkManager: WebsiteUrlProvider,
) : BaseViewModel() {

    fun isAuthorized() = authorizeRepository.isAuthorized()

    /**
     * All three values start empty and can only be changed through setCreditData; openCredit
     * treats an empty value as not yet set.
     */
    var creditProgramId = ""
        private set

    var creditProgramSlug = ""
        private set

    var productId = ""
        private set

    fun openAuthorization(authType: AuthorizationType) {
        navigate(payLaterDestinations.authorizationDestination(authType))
    }

    fun openCredit() {
        // These checks run before any coroutine is launched, so a missing value means no link and
        // no navigation.
        if (productId.isEmpty()) return
        if (creditProgramId.isEmpty()) return
        if (creditProgramSlug.isEmpty()) return

        viewModelScope.launch {
            // Wait until both user credentials are available before building the link
            trySeveralTimes(
                retryNumber = 50,
                delayPeriodMs = 20L,
                condition = {
                    authorizeRepository.userPhoneOrDefault().isNotEmpty() && authorizeRepository.userNameOrDefault().isNotEmpty()
                },
                action = {
                    val link = webViewLinkManager.getPayLaterUrl(
                        productId,
                        authorizeRepository.userPhoneOrDefault(),
                        authorizeRepository.userNameOrDefault(),
                        creditProgramId,
                        creditProgramSlug,
                    )
                    deepLinkManager.applyLink(link)
                    navigate(payLaterDestinations.payLaterDestination())
                },
            )
        }
    }

    /**
     * No validation is done here, so passing an empty string leaves openCredit inert.
     */
    fun setCreditData(productId: String, creditProgramId: String, creditProgramSlug: String) {
        this.productId = productId
        this.creditProgramId = creditProgramId
        this.creditProgramSlug = creditProgramSlug
    }
}

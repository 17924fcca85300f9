/*
 * Builds absolute website URLs by joining the configured endpoint with page paths taken from
 * string resources. Most getters concatenate the two strings directly, and the help sub-pages
 * append fixed segments to helpLink. The brand and blog post getters add path segments through the
 * endpoint's URI builder, and getPayLaterUrl assembles its query string by hand.
 */
package app.navigation3

import app.config.Endpoints
import app.config.ResourcesRepository
import ru.ixvaza.app.R
import java.net.URLEncoder

class WebsiteUrlProvider(
    private val endpointRepository: Endpoints,
    private val resourcesRepository: ResourcesRepository
) {
    /**
     * The private setter only blocks reassignment; anyone holding the reference can still add or
     * remove entries.
     */
    var urlCache: MutableMap<Int, String> = mutableMapOf()
        private set

    /**
     * Endpoint and path are joined with plain +, so the slash between them has to come from one of
     * the two strings; the same holds for the other concatenating getters.
     */
    fun getBonusesUrl(): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_mobileapp_bonuses
        )
    }

    /** The site's main page: the configured endpoint itself. */
    fun mainPageUrl(): String = endpointRepository.provideEndpoint()

    fun getBrandsUrl(): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_brands
        )
    }

    /**
     * Returns four URLs in fixed order: QR, cart, catalog, profile.
     */
    fun getMenuUrls(): List<String> {
        return listOf(
            endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(R.string.website_mobileapp_qr),
            endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(R.string.website_mobileapp_cart),
            endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(R.string.website_mobileapp_catalog),
            endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(R.string.website_mobileapp_profile)
        )
    }

    /** The site's profile page (the profile screen's link to it). */
    fun profileLink(): String = endpointRepository.provideEndpoint() +
        resourcesRepository.getStringWithArgs(R.string.website_mobileapp_profile)

    /** The site's help page (the profile's web link). */
    fun helpLink(): String = endpointRepository.provideEndpoint() + resourcesRepository.getStringWithArgs(R.string.website_help)

    /** The site's gift cards page (the gift cards screen's link to it). */
    fun giftCardsLink(): String = endpointRepository.provideEndpoint() + resourcesRepository.getString(R.string.website_gift_cards)
    /** The help screen's pages (ru.ixvaza.help.presentation.HelpViewModel), under the site's help page. */
    fun getUserAgreementTerms(): String = helpLink() + "user-agreement/"
    /**
     * Each help getter recomputes helpLink() and appends a segment ending in a slash. For example,
     * a help link of base/help/ gives base/help/prices/ for getPrices.
     */
    fun getPrivacyPolicyTerms(): String = helpLink() + "privacy-policy/"
    fun getAlphaContent(): String = helpLink() + "alpha/"
    fun getSystemRequirements(): String = helpLink() + "system-requirements/"
    fun getNewOnPlatform(): String = helpLink() + "new/"
    fun getHadNotReviewedCourses(): String = helpLink() + "not-reviewed/"
    fun getNeedHelpWithInternship(): String = helpLink() + "internship/"
    fun getTeacherOrStudentDispute(): String = helpLink() + "dispute/"
    fun getPrices(): String = helpLink() + "prices/"
    fun getApplicationInstallation(): String = helpLink() + "installation/"
    fun getNeedPersonalConsultation(): String = helpLink() + "consultation/"

    /** The site's chat with the support (the personal consultant's tech chat). */
    fun getTechChatLink(): String = helpLink() + "chat/"

    fun getFavoritesUrl(): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_mobileapp_favorites
        )
    }

    fun getCartUrl(): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_mobileapp_cart
        )
    }

    fun getInnovationsCenterUrl(): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_mobileapp_innovations_center
        )
    }

    /**
     * removePrefix strips only one leading slash: "/brands/x" and "brands/x" both give endpoint +
     * "brands/x", while "//x" keeps one slash.
     */
    fun buildUrlFromPath(
        url: String
    ): String {
        return this.endpointRepository.provideEndpoint() + url.removePrefix("/")
    }

    /**
     * Unlike the concatenating getters, this appends the brands path and the slug as two path
     * segments on the endpoint's URI builder.
     */
    fun getBrandUrl(slug: String): String {
        return this.endpointRepository.endpointUriBuilder().apply {
            appendPath(
                this@WebsiteUrlProvider.resourcesRepository.getStringWithArgs(
                    R.string.website_brands
                )
            )
            appendPath(slug)
        }.build().toString()
    }

    fun getNewsUrl(
    ): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_news
        )
    }

    /**
     * Built from segments the same way as getBrandUrl, with the tech blog path placed before the
     * slug.
     */
    fun getBlogPostUrl(
        slug: String
    ): String {
        return this.endpointRepository.endpointUriBuilder().apply {
            appendPath(
                this@WebsiteUrlProvider.resourcesRepository.getStringWithArgs(
                    R.string.website_mobileapp_techno_blog
                )
            )
            appendPath(slug)
        }.build().toString()
    }

    fun getBlogUrl(
    ): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_mobileapp_techno_blog
        )
    }

    fun getPersonalDataUrl(): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_personal_data
        )
    }

    fun getCompareUrl(): String {
        return this.endpointRepository.provideEndpoint() + this.resourcesRepository.getStringWithArgs(
            R.string.website_mobileapp_compare
        )
    }

    /**
     * Only userName is URL-encoded, with URLEncoder in UTF-8, so a name "a b" becomes "a+b"; the
     * other four values are inserted as given.
     */
    fun getPayLaterUrl(
        productId: String,
        phone: String,
        userName: String,
        creditProgramId: String,
        creditProgramSlug: String
    ): String {
        // Here the endpoint comes from the URI builder's string form rather than provideEndpoint,
        // and the path is appended to it with no separator.
        val url: String = endpointRepository.endpointUriBuilder().toString()
        val path =
            resourcesRepository.getStringWithArgs(R.string.website_mobileapp_pay_later)

        val parameter1 = "productId=$productId"
        val parameter2 = "phone=$phone"
        val parameter3 = "userName=${URLEncoder.encode(userName, Charsets.UTF_8.name())}"
        val parameter4 = "creditProgramId=$creditProgramId"
        val parameter5 = "creditProgramSlug=$creditProgramSlug"

        // The result has the shape
        // base+path?productId=…&phone=…&userName=…&creditProgramId=…&creditProgramSlug=…, with the
        // parameters in that fixed order.
        return "$url$path?$parameter1&$parameter2&$parameter3&$parameter4&$parameter5"
    }
}

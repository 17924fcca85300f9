/*
 * Chooses the server the app talks to and builds its web, API and GraphQL URLs. Release builds are
 * pinned to the stable site, while other builds read the chosen endpoint from a private
 * SharedPreferences file. The setters write to that file, and serverItems reads it back to mark
 * the selected entry. isStable, urlPattern, host, appId and domainSuffix all call provideEndpoint
 * on every access, so they follow a newly saved endpoint at once.
 */
package app.config

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import java.util.regex.Pattern
import ru.ixvaza.app.data.model.debug.ServerItem

class Endpoints(
    context: Context,
    private val resourcesRepository: ResourcesRepository,
    private val appInfoProvider: BuildVariant
) {
    /**
     * Built once at construction, with the test login and password from string resources embedded
     * as URL user info.
     */
    val stageUrl =
        String.format(
            "https://%s:%s@www.stage.store-test.example/",
            resourcesRepository.testLogin,
            resourcesRepository.testPassword
        )

    val stableUrl
        get() = "https://www.store.example/"

    val stableDomain
        get() = "store.example/"

    /**
     * Any endpoint other than the stable one, including the suffix stands, gets the test domain.
     */
    val domainSuffix
        get() = when {
            isStable() -> ".store.example"
            isStage() -> ".store-test.example"
            else -> ".store-test.example"
        }

    private val stageSuffixUrl =
        String.format(
            "https://%s:%s@www.SUFFIX.store-test.example/",
            resourcesRepository.testLogin,
            resourcesRepository.testPassword
        )

    private val graphqlUrl =
        "https://www.SUFFIX.store-test.example/graphql/"

    fun apiUrl(suffix: String) = "https://api.SUFFIX.store-test.example/".replace("SUFFIX", suffix)

    fun graphqlUrlFor(suffix: String) = graphqlUrl.replace("SUFFIX", suffix)

    fun stageUrlFor(suffix: String) = stageSuffixUrl.replace("SUFFIX", suffix)

    /**
     * Falls back to stableUrl when no endpoint has been saved yet.
     */
    val savedEndpoint: String?
        get() = preferences.getString(KEY_ENDPOINT, stableUrl)

    /**
     * Release builds ignore the saved choice entirely, while other builds use it and fall back to
     * stageUrl only if the stored value is null.
     */
    fun provideEndpoint(): String =
        when (appInfoProvider.isRelease) {
            true -> stableUrl
            else -> savedEndpoint ?: stageUrl
        }

    val urlPattern: Pattern
        get() = if (isStable()) stableUrlPattern else testUrlPattern

    /**
     * Stable and stage get fixed GraphQL URLs, and any other endpoint uses the saved Apollo
     * endpoint, which defaults to the stable GraphQL URL.
     */
    val graphqlEndpoint: String
        get() = when {
            isStable() -> stableUrl + "graphql/"
            isStage() -> String.format(
                "https://www.stage.store-test.example/graphql/",
                resourcesRepository.testLogin,
                resourcesRepository.testPassword
            )
            else -> apolloEndpoint ?: stableUrl + "graphql/"
        }

    /**
     * Compares the whole string exactly, so a suffix stand counts as neither stable nor stage.
     * Pass an endpoint to test it instead of the current one.
     */
    fun isStable(endpoint: String? = null) = (endpoint ?: provideEndpoint()) == stableUrl

    fun isStage(endpoint: String? = null) = (endpoint ?: provideEndpoint()) == stageUrl

    fun endpointUriBuilder(): Uri.Builder = Uri.parse(provideEndpoint()).buildUpon()

    val host: String
        get() = provideEndpoint().replace("https://www.", "").dropLast(1)

    /**
     * STABLE_APP_ID is returned only while the current endpoint equals stableUrl.
     */
    val appId: String
        get() = when (isStable()) {
            true -> STABLE_APP_ID
            else -> SANDBOX_APP_ID
        }

    /**
     * Builds a fresh list on every access: Stable, Stage, one entry per known suffix, then an
     * empty-suffix entry flagged as user input, 21 entries in all. Only the first entry whose
     * endpoint equals the saved endpoint is marked selected; if none matches, no entry is
     * selected.
     */
    val serverItems: List<ServerItem>
        get() {
            val serverList = mutableListOf<ServerItem>()

            serverList += arrayOf(
                ServerItem(
                    endpoint = stableUrl,
                    endpointName = "Stable",
                    apiEndpoint = STABLE_API_URL,
                    apolloEndpoint = "https://www.store.example/graphql/",
                    isSelected = false
                ),
                ServerItem(
                    endpoint = stageUrl,
                    endpointName = "Stage",
                    apiEndpoint = "https://api.stage.store-test.example/",
                    apolloEndpoint = String.format(
                        "https://www.stage.store-test.example/graphql/",
                        resourcesRepository.testLogin,
                        resourcesRepository.testPassword
                    ),
                    isSelected = false
                )
            )

            serverList += KNOWN_SUFFIXES
                                    .map { suffix ->
                    ServerItem(
                        endpoint = stageUrlFor(suffix),
                        endpointName = suffix,
                        apiEndpoint = apiUrl(suffix),
                        apolloEndpoint = graphqlUrlFor(suffix),
                        isSelected = false
                    )
                }

            serverList += ServerItem(
                endpoint = stageUrlFor(""),
                endpointName = "",
                apiEndpoint = apiUrl(""),
                apolloEndpoint = graphqlUrlFor(""),
                isSelected = false,
                isUserInput = true
            )

            serverList.firstOrNull { item -> item.endpoint == savedEndpoint }?.isSelected = true

            return serverList
        }

    /**
     * Has the same shape as the per-suffix entries of serverItems, but the entry is neither added
     * to that list nor marked selected.
     */
    fun buildServerItem(suffix: String) = ServerItem(
        endpoint = stageUrlFor(suffix),
        endpointName = suffix,
        apiEndpoint = apiUrl(suffix),
        apolloEndpoint = graphqlUrlFor(suffix),
        isSelected = false
    )

    @SuppressLint("ApplySharedPref")
    fun setApiEndpoint(newApiEndpoint: String) {
        preferences.edit().putString(KEY_API_ENDPOINT, newApiEndpoint).commit()
    }

    /**
     * commit() writes synchronously and blocks until the value is stored; the lint suppression
     * covers that choice. provideEndpoint picks up the value on its next call.
     */
    @SuppressLint("ApplySharedPref")
    fun setEndpoint(newEndpoint: String) {
        preferences.edit().putString(KEY_ENDPOINT, newEndpoint).commit()
    }

    /**
     * Read only by graphqlEndpoint, and only when the current endpoint is neither stable nor
     * stage.
     */
    private val apolloEndpoint: String?
        get() = preferences.getString(KEY_APOLLO_ENDPOINT, "https://www.store.example/graphql/")

    @SuppressLint("ApplySharedPref")
    fun setApolloEndpoint(newApolloEndpoint: String) {
        preferences.edit().putString(KEY_APOLLO_ENDPOINT, newApolloEndpoint).commit()
    }

    private val testUrlPattern =
        Pattern.compile("(http|https)://.*\\.store-test\\.example(/.*)?")

    private val stableUrlPattern =
        Pattern.compile("(http|https)://.*\\.store\\.example(/.*)?")

    /**
     * Declared last. Kotlin runs initializers in declaration order, so only getters and methods
     * may read preferences, never an initializer above this one.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val APP_PREFS_NAME = "endpoint_prefs"
        private const val KEY_ENDPOINT = "key_endpoint"
        private const val KEY_API_ENDPOINT = "key_api_endpoint"
        private const val KEY_APOLLO_ENDPOINT = "key_apollo_endpoint"
        private const val STABLE_API_URL = "https://api.store.example/"
        private const val STABLE_APP_ID = "APP_ID"
        private const val SANDBOX_APP_ID = "APP_ID_SANDBOX"
        // Each suffix becomes one server entry in serverItems, so adding a suffix here adds an
        // entry to that list.
        private val KNOWN_SUFFIXES = listOf(
            "tupa", "kipv", "vik", "bees",
            "vpu", "sms", "shagv", "kalev", "yara",
            "cheda", "vtr", "gai", "gaea", "koia", "govv", "savdv",
            "pavn", "kias"
        )
    }
}

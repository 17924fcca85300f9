/*
 * Sorts a link into a CodeKindWrapper type. getCodeKind first tries fixed path markers and
 * qyronUrlHandler's checks locally. Any link that matches none of them goes to the server as a
 * CodeKindRequest, run through the inherited execute helper with the user id and city code.
 * codeKindMapper then maps the returned fragment. Links to a foreign host are sent as given, and
 * others may first be cut down to a relative path.
 */
package ru.ixvaza.codekind

import android.net.Uri
import domain.CodeKindRepository
import domain.QyronUrlHandler
import endpoint.EndpointProvider
import mapper.CodeKindMapper
import o8.b_2
import query.CodeKindRequest
import ru.ixvaza.common.model.codekind.CodeKindType
import ru.ixvaza.common.model.codekind.CodeKindWrapper
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.type.CodeKindEnum
import util.PairFactory

class CodeKindRepositoryImpl(
    private val apolloClient: b_2,
    private val preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val endpointProvider: EndpointProvider,
    private val codeKindMapper: CodeKindMapper,
    private val qyronUrlHandler: QyronUrlHandler,
) : BaseRepository(apolloClient, preferences, encryptedPreferences),
    CodeKindRepository {

    override suspend fun getCodeKind(url: String): CodeKindWrapper {
        var realUrl = url

        // The local checks run in order and the first match wins, with no network call. A URL
        // holding both markers is classed as BROWSER because this check comes first.
        if (realUrl.contains("/1r/")) {
            return CodeKindWrapper(
                url = realUrl,
                baseUrl = "",
                codeKindType = CodeKindType.BROWSER,
            )
        }
        if (realUrl.contains("/sbercredit/")) {
            return CodeKindWrapper(
                url = realUrl,
                baseUrl = "",
                codeKindType = CodeKindType.EXTERNAL,
            )
        }
        if (qyronUrlHandler.isMain(url)) {
            return CodeKindWrapper(
                url = realUrl,
                baseUrl = "",
                codeKindType = CodeKindType.MAIN,
            )
        }
        if (qyronUrlHandler.isStore(url)) {
            return CodeKindWrapper(
                url = realUrl,
                baseUrl = "",
                codeKindType = CodeKindType.STORE,
            )
        }
        // UNKNOWN is the only local case that replaces the URL, using the handler's getUnknownUrl.
        if (qyronUrlHandler.isUnknown(url)) {
            return CodeKindWrapper(
                url = qyronUrlHandler.getUnknownUrl(url),
                baseUrl = "",
                codeKindType = CodeKindType.UNKNOWN,
            )
        }

        // The site URL is used twice: as the host to compare against and as the prefix stripped
        // further down.
        val defaultBaseUrl = endpointProvider.getSiteUrl()
        // runCatching turns a failure while building the pair into null, which skips the
        // foreign-host branch.
        val uriPair = runCatching { PairFactory.create(Uri.parse(url), Uri.parse(defaultBaseUrl)) }.getOrNull()
        if (uriPair != null) {
            // Links to a foreign host are resolved as they are
            if ((uriPair.first.authority != null) && (uriPair.first.authority != uriPair.second.authority)) {
                val response = execute {
                    apolloClient.l(
                        CodeKindRequest(
                            url = url,
                            uid = getPublicUserIdOrEmpty(),
                            locationCode = getCityCode(),
                        )
                    ).c()
                }
                return codeKindMapper.map(response.codeKind.fragment, realUrl)
            }
        }

        // Shortening applies when the URL does not start with the base URL, or when it contains
        // the listed host.
        if (!realUrl.startsWith(endpointProvider.getBaseUrl()) || realUrl.contains("team.store.example")) {
            val location = preferences.getUserSavedLocation()
            val subdomain = location?.subdomain ?: ""

            realUrl = realUrl.replace(defaultBaseUrl, "")
            if (subdomain.isNotEmpty()) realUrl = realUrl.replace(defaultBaseUrl.replace("www", subdomain), "")
            // Together with the next line, this removes exactly one leading slash if present and
            // leaves the string unchanged otherwise.
            if (!realUrl.startsWith("/")) realUrl = "/$realUrl"
            if (realUrl.startsWith("/")) realUrl = realUrl.drop(1)
        }

        val response = execute {
            apolloClient.l(
                CodeKindRequest(
                    url = realUrl,
                    uid = getPublicUserIdOrEmpty(),
                    locationCode = getCityCode(),
                )
            ).c()
        }
        val result = response.codeKind.fragment
        // EXTERNAL results are mapped with the original url. Every other type is mapped with the
        // possibly shortened path.
        val baseUrl = if (result.type == CodeKindEnum.EXTERNAL) {
            codeKindMapper.map(result, url)
        } else {
            codeKindMapper.map(result, realUrl)
        }
        return baseUrl
    }
}

/*
 * One Retrofit GET, relative to the Retrofit base URL, with the response body converted into a
 * DictionaryContainer.
 */
package app.bank

import app.dictionary.DictionaryContainer
import retrofit2.http.GET

/**
 * The NSPK directory of banks that take SBP payments (BankAppsRepository reads its dictionary).
 */
interface BankApi {

    @GET("proxyapp/c2bmembers.json")
    suspend fun getBanks(): DictionaryContainer
}

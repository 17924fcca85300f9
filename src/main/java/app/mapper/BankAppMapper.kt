/*
 * Turns bank entries from the SBP bank list into NspkBank models and builds a launchable
 * BankAppWrapper whose deep link uses the bank's own scheme. mapNspkBank drops entries lacking
 * schema or packageName, and buildBankAppWrapper then takes a non-null NspkBank.
 */
package app.mapper

import android.content.Context
import ru.ixvaza.repo.sbp.model.ApiNspkBank
import ru.ixvaza.app.data.model.sbp.BankAppWrapper
import ru.ixvaza.app.data.model.sbp.NspkBank

class BankAppMapper(
    private val context: Context,
) {

    /**
     * Every occurrence of "https" is replaced, not only the leading one; with scheme "foo",
     * "https:..." becomes "foo:...".
     */
    private fun replaceScheme(link: String, scheme: String): String {
        return link.replace("https", scheme)
    }

    fun mapNspkBank(api: ApiNspkBank?): NspkBank? {
        // schema and packageName are required; name and logo may be missing and become empty
        // strings.
        val schema = api?.schema
        val packageName = api?.packageName
        // schema != null already implies api is non-null, but the explicit check lets the compiler
        // smart-cast api for bankName and logoUrl.
        return if (api != null && schema != null && packageName != null) {
            NspkBank(
                bankName = api.bankName ?: "",
                logoUrl = api.logoUrl ?: "",
                schema = schema,
                packageName = packageName,
            )
        } else {
            null
        }
    }

    fun buildBankAppWrapper(nspkBank: NspkBank, link: String): BankAppWrapper {
        return BankAppWrapper(
            packageName = nspkBank.packageName,
            name = nspkBank.bankName,
            deepLink = replaceScheme(link, nspkBank.schema),
            logoUrl = nspkBank.logoUrl,
        )
    }
}

package app.mapper

import android.content.Context
import nspk.ApiNspkBank
import ru.ixvaza.app.data.model.sbp.BankAppWrapper
import ru.ixvaza.app.data.model.sbp.NspkBank

class BankAppMapper(
    private val context: Context,
) {

    /**
     * Replaces every occurrence of "https" in the link, not just the leading scheme, so an "https"
     * inside a path or query is rewritten too.
     */
    private fun replaceScheme(link: String, scheme: String): String {
        return link.replace("https", scheme)
    }

    fun mapNspkBank(api: ApiNspkBank?): NspkBank? {
        // id, scheme and packageName are required; name alone may be missing and becomes an empty
        // string.
        return if (api != null && api.id != null && api.scheme != null && api.packageName != null) {
            NspkBank(
                id = api.id,
                name = api.name ?: "",
                scheme = api.scheme,
                packageName = api.packageName,
            )
        } else {
            // Incomplete entries are dropped as null so callers can filter them out.
            null
        }
    }

    fun buildBankAppWrapper(nspkBank: NspkBank, link: String): BankAppWrapper {
        return BankAppWrapper(
            packageName = nspkBank.packageName,
            bankId = nspkBank.id,
            payUrl = replaceScheme(link, nspkBank.scheme),
            appName = nspkBank.name,
        )
    }
}

/*
 * Gets the bank list from the NSPK API and keeps only banks whose app package is installed on this
 * device. Each remaining bank is wrapped together with the caller's link. Bank entries that the
 * mapper turns into null are dropped, and a missing dictionary gives an empty list.
 */
package ru.ixvaza.app.domain.repository

import android.app.Application
import android.content.pm.PackageManager
import app.bank.BankApi as NspkBankApi
import app.extensions.isPackageInstalled
import app.mapper.BankAppMapper
import ru.ixvaza.app.data.model.sbp.BankAppWrapper
import ru.ixvaza.app.data.model.sbp.NspkBank

class BankAppsRepository(
    appContext: Application,
    private val apiService: NspkBankApi,
    private val mapper: BankAppMapper
) {

    val packageManager: PackageManager = appContext.packageManager

    suspend fun getBankApps(link: String): List<BankAppWrapper> {
        // The list is filtered before mapping, so wrappers are built only for installed apps.
        return getNspkBanks()
            .filter { packageManager.isPackageInstalled(it.packageName) }
            .map { mapper.buildBankAppWrapper(it, link) }
    }

    private suspend fun getNspkBanks(): List<NspkBank> {
        return apiService.getBanks().dictionary?.mapNotNull(mapper::mapNspkBank) ?: emptyList()
    }
}

/*
 * Loads bank apps into a private LiveData exposed read-only as result, and turns a chosen app into
 * navigation to its destination.
 */
package ru.ixvaza.app.presentation.sbp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import navigation.Destinations
import app.core.result.Result2 as Result
import ru.ixvaza.app.data.model.sbp.BankAppWrapper
import ru.ixvaza.app.domain.repository.BankAppsRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class SbpViewModel(
    private val bankAppsRepository: BankAppsRepository,
    private val destinations: Destinations,
) : BaseViewModel() {

    private val mutableResult = MutableLiveData<Result<List<BankAppWrapper>>>()
    val result: LiveData<Result<List<BankAppWrapper>>> = mutableResult

    fun loadBankApps(link: String) {
        // Called both on first setup and on retry, each time with the link from the sheet's
        // arguments.
        mutableResult.launchLoadData {
            bankAppsRepository.getBankApps(link)
        }
    }

    fun selectBankApp(bankAppWrapper: BankAppWrapper) {
        navigate(destinations.bankAppDestination(bankAppWrapper))
    }
}

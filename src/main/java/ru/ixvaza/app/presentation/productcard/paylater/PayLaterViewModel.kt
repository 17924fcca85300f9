/*
 * Loads the credit groups for a product article and publishes them twice: wrapped in a Result2
 * through the base class's launchLoadData, and as the raw list through a signal LiveData. The two
 * helper methods work on lists the caller passes in, not on the loaded state. selectProgram marks
 * one program as expanded, and resolveStartTab chooses tab 0 for credits or tab 1 for deferred
 * payments. Both match programs by name, ignoring case.
 */
package ru.ixvaza.app.presentation.productcard.paylater

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import navigation.SignalLiveData
import app.core.result.Result2
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class PayLaterViewModel(
    private val repository: ProductRepository
) : BaseViewModel() {
    private val _creditsResult = MutableLiveData<Result2<List<ProductV2CreditGroup>>>()
    val creditsResult: LiveData<Result2<List<ProductV2CreditGroup>>>
        get() = _creditsResult

    private val _credits = SignalLiveData<List<ProductV2CreditGroup>>()
    val credits: LiveData<List<ProductV2CreditGroup>>
        get() = _credits

    /**
     * Flattens groups into vendors and then into programs, keeping group order and vendor order.
     */
    private fun List<ProductV2CreditGroup>.programs(): List<ProductV2CreditProgram> {
        return flatMap { it.vendors }.flatMap { it.programs }
    }

    fun selectProgram(
        credits: List<ProductV2CreditGroup>,
        deferredPayments: List<ProductV2CreditGroup>,
        programId: String?,
    ) {
        // A null id changes nothing. Otherwise the program's name, not its id, is compared with
        // programId, and the matching program object is changed in place.
        if (programId == null) return
        // Credits are searched first, so a name found in both lists expands only the credit
        // program. Only the first match in each list is expanded.
        for (it in credits.programs()) {
            if (it.name.equals(programId, ignoreCase = true)) {
                it.expanded = true
                return
            }
        }
        for (it in deferredPayments.programs()) {
            if (it.name.equals(programId, ignoreCase = true)) {
                it.expanded = true
                break
            }
        }
    }

    fun resolveStartTab(
        credits: List<ProductV2CreditGroup>,
        deferredPayments: List<ProductV2CreditGroup>,
        startInfo: PayLaterStartInfo,
    ): Int {
        // An explicit start type decides the tab before any name lookup. For example, with neither
        // type and a specificItemName of "X" found only among deferred payments, the result is 1.
        // A null or unmatched name gives 0.
        return when {
            startInfo.type == PayLaterStartInfo.PayLaterStartType.OPEN_CREDIT_TAB -> 0
            startInfo.type == PayLaterStartInfo.PayLaterStartType.OPEN_DEFERRED_PAYMENT_TAB -> 1
            startInfo.specificItemName == null -> 0
            credits.programs().any { it.name.equals(startInfo.specificItemName, ignoreCase = true) } -> 0
            deferredPayments.programs().any { it.name.equals(startInfo.specificItemName, ignoreCase = true) } -> 1
            else -> 0
        }
    }

    fun load(article: String) {
        _creditsResult.launchLoadData(withDelay = false) {
            repository.getCreditGroups(article).also {
                // The raw list is stored inside the loading block, so observers of credits get it
                // alongside the Result2 that creditsResult carries.
                _credits.value = it
            }
        }
    }
}

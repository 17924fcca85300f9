/*
 * Builds a start-transaction request body around a cart config made from the given id, and
 * serializes it with one Gson created on first use.
 */
package ru.ixvaza.services.facade.model

import mindbox.Operation
import mindbox.StartTrxUseCase
import mindbox.CartConfig

import com.google.gson.Gson

private val gson by lazy { Gson() }

fun createOperationBody(id: String): StartTrxUseCase {
    return StartTrxUseCase(
        operation = Operation(
            trxId = CartConfig(id)
        )
    )
}

fun StartTrxUseCase.toJson(): String {
    return gson.toJson(this)
}

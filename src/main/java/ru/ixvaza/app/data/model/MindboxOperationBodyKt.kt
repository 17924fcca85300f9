/*
 * Builds a Mindbox operation body by nesting one identifier through customer and ids.
 */
@file:JvmName("MindboxOperationBodyKt")

package ru.ixvaza.app.data.model

fun createOperationBody(id: String) =
    MindboxOperationBody(MindboxCustomer(IxvazaIdBody(id)))

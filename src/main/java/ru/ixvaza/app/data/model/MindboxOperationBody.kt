/*
 * Operation body for the Mindbox SDK, with the customer serialized under the "customer" key.
 */
package ru.ixvaza.app.data.model

import cloud.mindbox.mobile_sdk.models.OperationBody
import com.google.gson.annotations.SerializedName

class MindboxOperationBody(
    @SerializedName("customer") private val customer: MindboxCustomer
) : OperationBody()

/*
 * Customer object whose "ids" key holds the body carrying the website identifier.
 */
package ru.ixvaza.app.data.model

import com.google.gson.annotations.SerializedName

data class MindboxCustomer(
    @SerializedName("ids")
    val ids: IxvazaIdBody
)

/*
 * Gson envelope mapping the JSON "dictionary" array to list, which stays null if that key is
 * absent.
 */
package ru.ixvaza.repo.sbp.model

import com.google.gson.annotations.SerializedName

class NspkBankListResponse {
    @SerializedName("dictionary")
    var list: List<ApiNspkBank>? = null
        private set
}

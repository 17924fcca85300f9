package app.dictionary

import com.google.gson.annotations.SerializedName
import ru.ixvaza.repo.sbp.model.ApiNspkBank

class DictionaryContainer {
    /**
     * The list is filled only through the SerializedName mapping, since the setter is private.
     */
    @SerializedName("dictionary")
    var dictionary: List<ApiNspkBank>? = null
        private set
}

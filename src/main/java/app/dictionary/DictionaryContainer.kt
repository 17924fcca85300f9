package app.dictionary

import com.google.gson.annotations.SerializedName as c_2
import ru.ixvaza.repo.sbp.model.ApiNspkBank

class DictionaryContainer {
    /**
     * The list is filled only through the c_2 mapping, since the setter is private.
     */
    @c_2("dictionary")
    var dictionary: List<ApiNspkBank>? = null
        private set
}

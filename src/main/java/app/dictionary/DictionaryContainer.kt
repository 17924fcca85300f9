package app.dictionary

import bank.ApiNspkBank
import vc.c_2

class DictionaryContainer {
    /**
     * The list is filled only through the c_2 mapping, since the setter is private.
     */
    @c_2("dictionary")
    var dictionary: List<ApiNspkBank>? = null
        private set
}

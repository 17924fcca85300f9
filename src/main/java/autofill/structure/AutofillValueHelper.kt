/*
 * Wraps Android autofill calls in one-line helpers, for nodes of a ViewStructure (reading or
 * assigning the autofill id, hints and type) and for an AutofillValue (testing its kind and
 * reading its text).
 */
package autofill.structure

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

/**
 * Хелпер для работы с [AutofillValue] (описание текущих значений автозаполнения)
 */
object AutofillValueHelper {
    fun getAutofillId(structure: ViewStructure): AutofillId? = structure.autofillId

    fun isDate(value: AutofillValue): Boolean = value.isDate

    fun isList(value: AutofillValue): Boolean = value.isList

    fun isText(value: AutofillValue): Boolean = value.isText

    fun isToggle(value: AutofillValue): Boolean = value.isToggle

    fun setAutofillHints(
        structure: ViewStructure,
        hints: Array<String>
    ) { structure.setAutofillHints(hints) }

    /**
     * Gives the node a virtual id under the parent's AutofillId, the form the platform uses for
     * child nodes that are not real views.
     */
    fun setAutofillId(
        structure: ViewStructure,
        parent: AutofillId,
        virtualId: Int
    ) { structure.setAutofillId(parent, virtualId) }

    fun setAutofillType(
        structure: ViewStructure,
        type: Int
    ) { structure.setAutofillType(type) }

    /**
     * The platform throws for a value that is not text, so check isText first.
     */
    fun getTextValue(value: AutofillValue): CharSequence = value.textValue
}

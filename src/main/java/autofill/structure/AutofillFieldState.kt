/*
 * Holds one autofill field's accepted types, its focus state and its fill callback, with value
 * equality over all three properties.
 */
package autofill.structure

import androidx.compose.ui.autofill.AutofillType
import focus.FocusState

class AutofillFieldState(
    var autofillTypes: List<AutofillType>,
    var focusState: FocusState?,
    var onFill: ((String) -> Unit)?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillFieldState) return false
        if (autofillTypes != other.autofillTypes) return false
        if (focusState != other.focusState) return false
        if (onFill != other.onFill) return false
        return true
    }

    /**
     * Hashes the same three properties that equals compares, with the usual multiplier of 31 and a
     * null focus state or callback counting as 0; since all three are var, the hash changes when
     * any of them is reassigned.
     */
    override fun hashCode(): Int {
        var result = autofillTypes.hashCode()
        result = 31 * result + (focusState?.hashCode() ?: 0)
        result = 31 * result + (onFill?.hashCode() ?: 0)
        return result
    }

    companion object
}

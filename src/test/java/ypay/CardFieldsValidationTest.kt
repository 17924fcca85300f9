package com.yandex.pay.base.presentation.views.cardbinding

import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ColorRes

/** The card form's fields mark only an invalid (blank) value: red label, CVV error message. */
@RunWith(RobolectricTestRunner::class)
class CardFieldsValidationTest {

    private val context = RuntimeEnvironment.getApplication()
    private val invalid = ContextCompat.getColor(context, ColorRes.dashboard_invalid_field_color)

    @Test
    fun cardNumberLabelTurnsRedOnlyWhenBlank() {
        val input = CardNumberInput(context)
        input.binding.cardInput.setText("4111111111111111")
        assertTrue(input.isValid())
        assertNotEquals(invalid, input.binding.cardNumberLabel.currentTextColor)

        input.binding.cardInput.setText(" ")
        assertFalse(input.isValid())
        assertEquals(invalid, input.binding.cardNumberLabel.currentTextColor)
    }

    @Test
    fun expirationDateLabelTurnsRedOnlyWhenBlank() {
        val input = ExpirationDateInput(context)
        input.setTextIfNew("1229")
        assertTrue(input.validate())
        assertNotEquals(invalid, input.binding.label.currentTextColor)

        input.setTextIfNew("")
        assertFalse(input.validate())
        assertEquals(invalid, input.binding.label.currentTextColor)
    }

    @Test
    fun cvvReportsItsErrorOnlyWhenBlank() {
        val input = CvvInput(context)
        val errors = mutableListOf<String?>()
        input.onError = { errors += it }
        input.setTextIfNew("123")
        assertTrue(input.validate())
        assertNull(errors.last())
        assertNotEquals(invalid, input.binding.cvvLabel.currentTextColor)

        input.setTextIfNew("")
        assertFalse(input.validate())
        assertEquals(context.getString(res.Strings.ypl_Invalid_cvv_text), errors.last())
        assertEquals(invalid, input.binding.cvvLabel.currentTextColor)
    }
}

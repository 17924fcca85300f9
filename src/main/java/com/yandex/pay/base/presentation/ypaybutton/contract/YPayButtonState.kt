/*
 * Holds what the pay button shows (a display mode, user information and an optional cashback) with
 * value equality, so states with equal fields compare and hash alike.
 */
package com.yandex.pay.base.presentation.ypaybutton.contract

import cashback.ButtonCashback
import user.UserInformation

public class YPayButtonState(
    public val buttonState: ButtonState,
    public val userInformation: UserInformation,
    public val buttonCashback: ButtonCashback?,
) {

    /**
     * A null cashback equals only another null cashback.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YPayButtonState) return false

        if (buttonState != other.buttonState) return false
        if (userInformation != other.userInformation) return false
        if (buttonCashback != other.buttonCashback) return false

        return true
    }

    /**
     * Mixes the three hashes with the multiplier 31 so the result agrees with equals; a missing
     * cashback adds 0.
     */
    public override fun hashCode(): Int {
        var result = buttonState.hashCode()
        result = 31 * result + userInformation.hashCode()
        result = 31 * result + (buttonCashback?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "YPayButtonState(" +
            "buttonState=$buttonState, " +
            "userInformation=$userInformation, " +
            "buttonCashback=$buttonCashback" +
            ")"
    }

    public enum class ButtonState {
        LOADING,
        MESSAGE,
        PERSONALIZED
    }
}

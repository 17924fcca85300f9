/*
 * Carries a cart total amount, serialized as a string under "amount".
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class WebOrderCartTotalDto(@SerialName("amount") public val amount: String)

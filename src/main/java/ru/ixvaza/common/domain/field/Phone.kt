/*
 * Wraps a raw phone string as an inline, parcelable value type.
 */
package ru.ixvaza.common.domain.field

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class Phone(val rawValue: String) : Parcelable

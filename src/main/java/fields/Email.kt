package fields

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An e-mail address as entered, unvalidated; parcels as its String. */
@Parcelize
@JvmInline
value class Email(val rawValue: String) : Parcelable

package fields

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A person's name as entered, unvalidated; parcels as its String. */
@Parcelize
@JvmInline
value class Name(val rawValue: String) : Parcelable

/*
 * Wraps one non-null string so it can travel in a Parcel as a single string field;
 * PaymentData.CartFlowData embeds it inline behind its own presence flag.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

public class Metadata public constructor(
    public val value: String,
) : Parcelable {

    @Keep
    public override fun describeContents(): Int = 0

    @Keep
    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    public companion object {

        @Keep
        @JvmField
        public val CREATOR: Parcelable.Creator<Metadata> = object : Parcelable.Creator<Metadata> {

            @Keep
            override fun createFromParcel(parcel: Parcel): Metadata {
                // The !! throws if the string read here is null, since value cannot hold null.
                return Metadata(
                    value = parcel.readString()!!,
                )
            }

            @Keep
            override fun newArray(size: Int): Array<Metadata?> = arrayOfNulls(size)
        }
    }
}

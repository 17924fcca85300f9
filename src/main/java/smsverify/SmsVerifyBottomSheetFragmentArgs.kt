/*
 * Reads the SMS sheet's navigation arguments back out of a Bundle and checks them. The flag is
 * optional and falls back to false. Both strings are required and must be non-null, and any gap
 * throws IllegalArgumentException, so no partly filled object is ever returned.
 */
package smsverify

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the SMS sheet, as the product card (ProductCardDirections.smsVerifyBottomSheet) and the
 * listing (CatalogListingRouter.smsVerify) put them: isFirstLaunch, authId, formattedPhone.
 */
data class SmsVerifyBottomSheetFragmentArgs(
    val isFirstLaunch: Boolean,
    val authId: String,
    val formattedPhone: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmsVerifyBottomSheetFragmentArgs {
            // The class loader is set before any get call, so any parcelled values are read with
            // this class's loader.
            bundle.classLoader = SmsVerifyBottomSheetFragmentArgs::class.java.classLoader
            val isFirstLaunch = if (bundle.containsKey("isFirstLaunch")) bundle.getBoolean("isFirstLaunch") else false
            if (!bundle.containsKey("authId"))
                throw IllegalArgumentException("Required argument \"authId\" is missing and does not have an android:defaultValue")
            // containsKey and this null check test different things: a key stored with a null
            // value passes the first and fails here.
            val authId = bundle.getString("authId")
                ?: throw IllegalArgumentException("Argument \"authId\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("formattedPhone"))
                throw IllegalArgumentException("Required argument \"formattedPhone\" is missing and does not have an android:defaultValue")
            val formattedPhone = bundle.getString("formattedPhone")
                ?: throw IllegalArgumentException("Argument \"formattedPhone\" is marked as non-null but was passed a null value.")
            return SmsVerifyBottomSheetFragmentArgs(isFirstLaunch, authId, formattedPhone)
        }
    }
}

/*
 * Holds a Mindbox ExceptionHandler and a Gson instance created only on first access.
 */
package ru.ixvaza.app.managers.push

import cloud.mindbox.mobile_sdk.utils.ExceptionHandler
import com.google.gson.Gson

class FirebaseRemoteMessageTransformer
    (private val exceptionHandler: ExceptionHandler)
{

    private val gson: Gson by lazy { Gson() }

    companion object
}

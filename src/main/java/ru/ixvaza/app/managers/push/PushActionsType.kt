/*
 * TypeToken that keeps the type List<PushAction> so Gson can deserialize the list despite generic
 * erasure.
 */
package ru.ixvaza.app.managers.push

import cloud.mindbox.mobile_sdk.pushes.PushAction
import com.google.gson.reflect.TypeToken

class PushActionsType : TypeToken<List<PushAction>>() {
}

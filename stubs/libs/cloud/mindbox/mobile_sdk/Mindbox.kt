// Stand-in for the Mindbox mobile SDK (cloud.mindbox:mobile-sdk), which no registry here serves:
// only the members the app calls. It sends nothing; it keeps the last configuration and events.
package cloud.mindbox.mobile_sdk

import android.content.Context
import cloud.mindbox.mobile_sdk.models.OperationBody

object Mindbox {
    var configuration: MindboxConfiguration? = null
        private set
    val events = mutableListOf<String>()

    fun init(context: Context, configuration: MindboxConfiguration) {
        this.configuration = configuration
    }

    fun onPushReceived(context: Context, uniqKey: String): Boolean {
        events += "received:$uniqKey"
        return true
    }

    fun onPushClicked(context: Context, uniqKey: String, buttonUniqKey: String) {
        events += "clicked:$uniqKey:$buttonUniqKey"
    }

    fun updateFmsToken(context: Context, token: String) {
        events += "token:$token"
    }

    fun executeAsyncOperation(context: Context, operationSystemName: String, operationBody: OperationBody) {
        events += "operation:$operationSystemName"
    }
}

class MindboxConfiguration private constructor(
    val domain: String,
    val endpointId: String,
    val subscribeCustomerIfCreated: Boolean,
) {
    class Builder(private val context: Context, private val domain: String, private val endpointId: String) {
        private var subscribe = false

        fun subscribeCustomerIfCreated(subscribe: Boolean) = apply { this.subscribe = subscribe }

        fun build() = MindboxConfiguration(domain, endpointId, subscribe)
    }
}

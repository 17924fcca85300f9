// Stand-in for the Mindbox SDK's operation body base class (cloud.mindbox:mobile-sdk is not served).
package cloud.mindbox.mobile_sdk.models

open class OperationBody

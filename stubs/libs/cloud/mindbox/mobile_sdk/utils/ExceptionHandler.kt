// Stand-in for the Mindbox SDK's exception handler type (cloud.mindbox:mobile-sdk is not served):
// the app only names it as a constructor parameter.
package cloud.mindbox.mobile_sdk.utils

class ExceptionHandler

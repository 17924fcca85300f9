/*
 * Builds MenuItemInfo values for screen and geo-permission analytics events. Error and permission
 * views carry only a name, while the system and button permission events carry the key "action"
 * with true for granted and false for denied. Each call returns a new instance.
 */
package app.navigation3

class ScreenEventFactory {
    fun internetErrorView(): MenuItemInfo {
        return MenuItemInfo("errorInternetView")
    }

    fun serverErrorView(): MenuItemInfo {
        return MenuItemInfo("errorServerView")
    }

    fun geoPermissionSystemDenied(): MenuItemInfo {
        return MenuItemInfo("geoPermissionSystem", "action", false)
    }

    fun geoPermissionSystemGranted(): MenuItemInfo {
        return MenuItemInfo("geoPermissionSystem", "action", true)
    }

    fun geoPermissionButtonDenied(): MenuItemInfo {
        return MenuItemInfo("geoPermissionButton", "action", false)
    }

    fun geoPermissionButtonGranted(): MenuItemInfo {
        return MenuItemInfo("geoPermissionButton", "action", true)
    }

    fun geoPermissionView(): MenuItemInfo {
        return MenuItemInfo("geoPermissionView")
    }
    companion object

}

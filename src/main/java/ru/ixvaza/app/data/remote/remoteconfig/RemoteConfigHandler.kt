/*
 * Adapts a FeatureFlags source into RemoteConfigData snapshots built from the five flag getters.
 */
package ru.ixvaza.app.data.remote.remoteconfig

import app.remoteconfig.FeatureFlags
import ru.ixvaza.app.data.model.firebase.RemoteConfigData

class RemoteConfigHandler constructor(
    private val remoteConfigTemplate: FeatureFlags
) {
    fun getConfigData(): RemoteConfigData =
        RemoteConfigData(
            remoteConfigTemplate.isForceUpdateEnabled(),
            remoteConfigTemplate.isUpdateAvailable(),
            remoteConfigTemplate.isReviewsEnabled(),
            remoteConfigTemplate.isPushEnabled(),
            remoteConfigTemplate.isAnalyticsEnabled()
        )

    fun requestForceUpdate(onDataUpdated: (RemoteConfigData) -> Unit) {
        // The snapshot is built inside the fetch callback, so onDataUpdated sees the values as
        // they are after fetch completes, not before.
        remoteConfigTemplate.fetch { onDataUpdated.invoke(getConfigData()) }
    }
}

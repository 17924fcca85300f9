/*
 * Adapts AnalyticsManager to the app's event logger, turning each action into one logged event
 * with one parameter.
 */
package analytics

import app.navigation3.AnalyticsManager as FirebaseEvents
import ru.ixvaza.app.managers.EventParam
import ru.ixvaza.facade.models.nativ.AnalyticsAction

/**
 * The app's [AnalyticsManager]: each action goes to the analytics the app already starts, as an
 * event named after the action's kind with the whole action as its event_action.
 */
class AppAnalyticsManager(private val events: FirebaseEvents) : AnalyticsManager {
    override fun track(action: AnalyticsAction) {
        // For an action of class AddToCart the event name is "AddToCart", and the parameter holds
        // the action's toString.
        events.logEventParam(action.javaClass.simpleName, EventParam.EVENT_ACTION.title, action.toString())
    }
}

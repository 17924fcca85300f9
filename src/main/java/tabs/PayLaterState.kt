/*
 * Wraps a sealed tab hierarchy. TabGroup holds its sub-tabs and selectedIndex, the position of the
 * chosen one in that list.
 */
package tabs

/** The sections of the order's pay-later screen as PayLaterOrderViewModel builds them: a header, the tab group, a footer. */
class PayLaterState {
    sealed class PayLaterTab {
        class Header : PayLaterTab()

        class TabGroup(val tabs: List<SubTab>, val selectedIndex: Int) : PayLaterTab() {
            sealed class SubTab {
                class Item : SubTab()
                class Extra : SubTab()
            }
        }

        class Footer : PayLaterTab()
    }
}

package gp

import androidx.annotation.AnimRes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

/** What the navigator needs of its host: the activity, the nav controller and the screen change animations. */
internal class NavigatorHostAdapter(
    val navHost: () -> FragmentActivity,
    @AnimRes val enterAnim: Int,
    @AnimRes val exitAnim: Int,
    val navController: NavController,
)

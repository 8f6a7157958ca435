package androidx.navigation.ui

import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationView

/**
 * Forwards this view and the controller to NavigationUI unchanged.
 */
fun NavigationView.setupWithNavController(
    navController: NavController
) = NavigationUI.setupWithNavController(this, navController)

package androidx.navigation.ui

import androidx.navigation.NavController

/**
 * Forwards this receiver, the controller and configuration to NavigationUI unchanged.
 */
fun androidx.appcompat.app.AppCompatActivity.setupActionBarWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration
) = NavigationUI.setupActionBarWithNavController(this, navController, configuration)

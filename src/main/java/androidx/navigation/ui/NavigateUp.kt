package androidx.navigation.ui

import androidx.navigation.NavController

/**
 * Returns whatever NavigationUI.navigateUp yields for this controller and configuration.
 */
fun NavController.navigateUp(appBarConfiguration: AppBarConfiguration) = NavigationUI
    .navigateUp(this, appBarConfiguration)

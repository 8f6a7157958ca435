@file:JvmName("c")

package androidx.navigation.c0

import androidx.navigation.NavController

/**
 * Forwards this receiver, the controller and configuration to f_2.g unchanged.
 */
fun androidx.appcompat.app.d_2.setupActionBarWithNavController(
    navController: NavController,
    configuration: d_2
) = f_2.g(this, navController, configuration)

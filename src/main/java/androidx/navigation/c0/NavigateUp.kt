@file:JvmName("e_2")

package androidx.navigation.c0

import androidx.navigation.NavController

/**
 * Returns whatever f_2.e yields for this controller and configuration.
 */
fun NavController.navigateUp(appBarConfiguration: d_2) = f_2
    .e(this, appBarConfiguration)

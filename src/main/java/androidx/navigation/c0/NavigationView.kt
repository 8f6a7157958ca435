@file:JvmName("g_2")

package androidx.navigation.c0

import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationView

/**
 * Forwards this view and the controller to f_2.h unchanged.
 */
fun NavigationView.setupWithNavController(
    navController: NavController
) = f_2.h(this, navController)

@file:JvmName("AppBarConfigurationKt")

package androidx.navigation.ui

import androidx.customview.widget.Openable
import com.brilalia.volumebooster.ui.activity.PredicateAdapter

/**
 * Builds an AppBarConfiguration from the top-level destination ids, the drawer (if any) and a
 * fallback for up presses the graph cannot handle.
 */
fun AppBarConfiguration(
    topLevelDestinationIds: Set<Int>,
    drawerLayout: Openable? = null,
    fallbackOnNavigateUpListener: () -> Boolean = { false }
): AppBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
    .setOpenableLayout(drawerLayout)
    .setFallbackOnNavigateUpListener(PredicateAdapter(fallbackOnNavigateUpListener))
    .build()

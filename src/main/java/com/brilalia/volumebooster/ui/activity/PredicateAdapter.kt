/*
 * Adapts a Boolean lambda into AppBarConfiguration's navigate-up listener.
 */
package com.brilalia.volumebooster.ui.activity

import androidx.navigation.ui.AppBarConfiguration

class PredicateAdapter(private val function: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = function()
}

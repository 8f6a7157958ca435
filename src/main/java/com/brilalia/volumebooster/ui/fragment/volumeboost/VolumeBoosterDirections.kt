/*
 * Wraps the fixed equalizer action id in an argument-free NavDirections, which the booster
 * fragment's nav controller navigates with.
 */
package com.brilalia.volumebooster.ui.fragment.volumeboost

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brilalia.volumebooster.R

class VolumeBoosterDirections {
    companion object {
        fun createEqualizerAction() : NavDirections {
            return ActionOnlyNavDirections(R.id.action_nav_home_to_equalizerActivity)
        }
    }
}

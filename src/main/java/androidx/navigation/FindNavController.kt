/*
 * Activity extension that passes itself and the view id to Navigation.findNavController.
 */
package androidx.navigation

import android.app.Activity

fun Activity.findNavController(viewId: Int): NavController = Navigation.findNavController(this, viewId)

@file:JvmName("h_2")

package androidx.navigation

import android.os.Bundle
import java.lang.reflect.Method
import kotlin.reflect.KClass

/**
 * Maps each KClass of an f_2 subtype to the Method resolved for it.
 */
internal val b = d.e.a<KClass<out f_2>, Method>()

/**
 * Single-element parameter type array holding only the Bundle class.
 */
internal val a = arrayOf(Bundle::class.java)

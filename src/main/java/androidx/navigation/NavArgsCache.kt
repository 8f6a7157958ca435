package androidx.navigation

import android.os.Bundle
import java.lang.reflect.Method
import kotlin.reflect.KClass

/**
 * Maps each KClass of a NavArgs subtype to the Method resolved for it.
 */
internal val methodMap = androidx.collection.ArrayMap<KClass<out NavArgs>, Method>()

/**
 * Single-element parameter type array holding only the Bundle class.
 */
internal val methodSignature = arrayOf(Bundle::class.java)

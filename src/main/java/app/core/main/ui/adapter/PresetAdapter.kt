package app.core.main.ui.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.brilalia.volumebooster.R

/**
 * The equalizer's preset spinner: the built-in presets of EqPresets in order, then "Custom" last
 * (R.array.preset, the names the notification shows).
 */
class PresetAdapter(context: Context) : ArrayAdapter<String>(
    context, android.R.layout.simple_spinner_item, context.resources.getStringArray(R.array.preset)
) {
    val presets: Array<String> = context.resources.getStringArray(R.array.preset)

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}

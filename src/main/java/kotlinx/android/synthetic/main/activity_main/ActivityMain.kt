// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_main (the
// compiler plugin is not available to this build): the views MainActivity2 reads, found by id
// through the activity's view cache as the plugin's are, so that a list row's view of the same id
// shown later does not stand in for the panel's.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.activity.BaseActivity
import com.brilalia.volumebooster.ui.widget.CircleImageView
import com.brilalia.volumebooster.ui.widget.playpause.MaterialPlayPauseButton

val Activity.myTextViewMediaTitle: TextView get() = view(R.id.myTextViewMediaTitle)
val Activity.myTextViewMediaDes: TextView get() = view(R.id.myTextViewMediaDes)
val Activity.myImageViewIcon: CircleImageView get() = view(R.id.myImageViewIcon)
val Activity.myLayoutBottom: View get() = view(R.id.myLayoutBottom)
val Activity.mSmallSeekbar: SeekBar get() = view(R.id.mSmallSeekbar)
val Activity.myProgressBarLoading: ProgressBar get() = view(R.id.myProgressBarLoading)
val Activity.myImageButtonPlaying: MaterialPlayPauseButton get() = view(R.id.myImageButtonPlaying)
val Activity.myImageButtonQueue: ImageButton get() = view(R.id.myImageButtonQueue)
val Activity.myLayoutOffsetPanel: View get() = view(R.id.myLayoutOffsetPanel)

@Suppress("UNCHECKED_CAST")
private fun <T : View> Activity.view(id: Int): T = (this as BaseActivity).findCachedView(id) as T

// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_main (the
// compiler plugin is not available to this build): the views MiniPlayerActivity reads, found by id in the
// mini player panel (the list rows of the screens above it reuse some of these ids).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.ui.widget.CircleImageView
import com.brilalia.volumebooster.ui.widget.playpause.MaterialPlayPauseButton

private val Activity.panel: View get() = findViewById(R.id.myLayoutBottom)
val Activity.myTextViewMediaTitle: TextView get() = panel.findViewById(R.id.myTextViewMediaTitle)
val Activity.myTextViewMediaDes: TextView get() = panel.findViewById(R.id.myTextViewMediaDes)
val Activity.myImageViewIcon: CircleImageView get() = panel.findViewById(R.id.myImageViewIcon)
val Activity.myLayoutBottom: View get() = findViewById(R.id.myLayoutBottom)
val Activity.mSmallSeekbar: SeekBar get() = panel.findViewById(R.id.mSmallSeekbar)
val Activity.myProgressBarLoading: ProgressBar get() = panel.findViewById(R.id.myProgressBarLoading)
val Activity.myImageButtonPlaying: MaterialPlayPauseButton get() = panel.findViewById(R.id.myImageButtonPlaying)
val Activity.myImageButtonQueue: ImageButton get() = panel.findViewById(R.id.myImageButtonQueue)
val Activity.myLayoutOffsetPanel: View get() = panel.findViewById(R.id.myLayoutOffsetPanel)

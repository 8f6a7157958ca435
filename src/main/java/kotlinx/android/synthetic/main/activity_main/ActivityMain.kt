// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_main (the
// compiler plugin is not available to this build): the views MainActivity2 reads, found by id.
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

val Activity.myTextViewMediaTitle: TextView get() = findViewById(R.id.myTextViewMediaTitle)
val Activity.myTextViewMediaDes: TextView get() = findViewById(R.id.myTextViewMediaDes)
val Activity.myImageViewIcon: CircleImageView get() = findViewById(R.id.myImageViewIcon)
val Activity.myLayoutBottom: View get() = findViewById(R.id.myLayoutBottom)
val Activity.mSmallSeekbar: SeekBar get() = findViewById(R.id.mSmallSeekbar)
val Activity.myProgressBarLoading: ProgressBar get() = findViewById(R.id.myProgressBarLoading)
val Activity.myImageButtonPlaying: MaterialPlayPauseButton get() = findViewById(R.id.myImageButtonPlaying)
val Activity.myImageButtonQueue: ImageButton get() = findViewById(R.id.myImageButtonQueue)
val Activity.myLayoutOffsetPanel: View get() = findViewById(R.id.myLayoutOffsetPanel)

/*
 * Drives the bottom mini-player bar: its title, artist and artwork, a play/pause button, a small
 * seek bar and a rotating cover icon. Media session callbacks feed it. onMetadataChanged fills the
 * bar and sets the seek bar's max to the track duration. onPlaybackStateChanged then sets the
 * button and spinner and starts a linear ValueAnimator that moves the bar from the reported
 * position to max, frame by frame through onAnimationUpdate. The saved item id in settings decides
 * whether the bar may show at all. Navigation and screen openings are wrapped as BooleanAction
 * objects and handed to runAction. setupViews needs the activity_main layout set by onCreate,
 * since it binds listeners on its views.
 */
package com.brilalia.volumebooster.ui.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import app.callback.ActionCallback
import app.callback.listener.CollectionCallback
import com.bumptech.glide.Glide
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.ImageTarget
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.BaseDetailFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.DetailAlbumFragment
import com.brilalia.volumebooster.ui.fragment.library.detail.SearchFragment
import com.brilalia.volumebooster.ui.fragment.other.player.MusicPlayerFragment
import com.brilalia.volumebooster.ui.widget.playpause.PlayPauseDrawable
import com.squareup.picasso.Picasso
import common.base.action.callback.BooleanAction
import kotlinx.android.synthetic.main.activity_main.*

abstract class MiniPlayerActivity : BaseActivity(), View.OnClickListener, ValueAnimator.AnimatorUpdateListener, ActionCallback {

    // Moves the seek bar from the current position to max between playback state updates. Each
    // state change cancels it and may start a new one, and onDestroy cancels it.
    private var progressAnimator: ValueAnimator? = null

    private var playerFragment: MusicPlayerFragment? = null

    // Slide animations for showing and hiding myLayoutBottom; they stay null until setupViews
    // calls loadAnimations.
    private var slideUpAnimation: Animation? = null
    private var slideDownAnimation: Animation? = null

    private fun loadAnimations() {
        this.slideDownAnimation =
            AnimationUtils.loadAnimation(this.applicationContext, R.anim.slide_down)
        this.slideUpAnimation =
            AnimationUtils.loadAnimation(this.applicationContext, R.anim.slide_up)
    }

    // Fills the bar from a queued song, or resets it to the app name, a generic artist string and
    // the default cover when song is null. Artwork comes from Glide for local songs, from Picasso
    // when coverUrl is non-empty, and otherwise is the default cover; both loaders show the
    // default cover while loading and on error.
    private fun showSong(song: Song?) {
        if (song != null) {
            // showBottomBar shows the bar only when a saved item id exists, so a non-null song
            // does not on its own make the bar visible.
            showBottomBar()
            myTextViewMediaTitle.text = song.title
            myTextViewMediaDes.text = song.artist

            if (song.isLocal) {
                // GlideRequestBuilder is given the song itself, and the load is requested as a
                // bitmap into an ImageTarget on myImageViewIcon; onColorReady ignores the color it
                // reports.
                GlideRequestBuilder.from(Glide.with(this), song).apply {
                    withContext(this@MiniPlayerActivity)
                }.asBitmap().build().apply {
                    placeholder(R.drawable.ic_default_album)
                    error(R.drawable.ic_default_album)
                }.into(object : ImageTarget(myImageViewIcon) {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        super.onLoadCleared(placeholder)
                    }

                    override fun onColorReady(color: Int) {}
                })
            } else if (song.coverUrl != null && song.coverUrl?.length != 0) {
                Picasso.get()
                    .load(song.coverUrl)
                    .error(R.drawable.ic_default_album)
                    .placeholder(R.drawable.ic_default_album)
                    .into(myImageViewIcon)
            } else {
                myImageViewIcon.setImageResource(R.drawable.ic_default_album)
            }
        } else {
            myTextViewMediaTitle.text = getString(R.string.app_name)
            myTextViewMediaDes.text = getString(R.string.artist)
            myImageViewIcon.setImageResource(R.drawable.ic_default_album)
            if (myLayoutBottom.visibility != View.GONE) {
                myLayoutBottom.visibility = View.GONE
                hideBottomBar()
            }
        }
    }

    // Each navigate method only builds the matching action object and passes it to runAction; the
    // destination checks live in the action classes.
    fun navigateSearchResult(fragment: SearchFragment, id: Int, albumId: Int) {
        runAction(NavigateSearchResultAction(id, albumId, fragment))
    }

    fun navigateAlbumDetail(fragment: DetailAlbumFragment, id: Int) {
        runAction(NavigateDetailAlbumAction(fragment, id))
    }

    fun navigateSearchTab(fragment: SearchFragment, artistId: Int) {
        runAction(NavigateSearchTabAction(fragment, artistId))
    }

    // Starts MusicPlayerActivity; onClick reaches it through runAction when the offset panel is
    // tapped.
    protected fun openPlayer() {
        val intent = Intent(this@MiniPlayerActivity, MusicPlayerActivity::class.java)
        startActivity(intent)
    }

    // Hides the bar with the slide-down animation only when it is not already GONE, so repeated
    // calls do not replay the animation.
    fun hideBottomBar() {
        if (myLayoutBottom.visibility != View.GONE) {
            myLayoutBottom.visibility = View.GONE
            myLayoutBottom.startAnimation(slideDownAnimation)
        }
    }

    // Binds the three clickable views to onClick, fills the bar from the saved song, selects the
    // title view (a TextView needs to be selected for marquee scrolling) and loads the slide
    // animations.
    protected open fun setupViews() {
        myImageButtonPlaying.setOnClickListener(this)
        myImageButtonQueue.setOnClickListener(this)
        myLayoutOffsetPanel.setOnClickListener(this)
        loadCurrentSong()
        myTextViewMediaTitle.isSelected = true
        loadAnimations()
    }

    // An empty saved item id resets the bar through showSong(null). Otherwise the view model looks
    // the id up in the queue, and showSong receives whatever it returns, including null.
    protected fun loadCurrentSong() {
        if (settings!!.getItemId()!!.length != 0) {
            viewModel!!.findQueuedSong(settings!!.getItemId(), object : CollectionCallback {
                override fun onSongLoaded(song: Song?) {
                    showSong(song)
                }
            })
        } else {
            showSong(null)
        }
    }

    // Shows the bar and slides it up only when it is not already VISIBLE and a non-empty item id
    // is saved. With no saved id the bar stays hidden, even when this is called from
    // onMetadataChanged.
    fun showBottomBar() {
        if (myLayoutBottom.visibility != View.VISIBLE && settings!!.getItemId()!!.length != 0) {
            myLayoutBottom.visibility = View.VISIBLE
            myLayoutBottom.startAnimation(slideUpAnimation)
        }
    }

    // Opens QueueActivity with no_animation for both enter and exit, so the screen appears without
    // a transition. The work runs inside a BooleanAction given to runAction.
    protected fun openQueue() {
        runAction(object : BooleanAction {
            override fun onAction(result: Boolean) {
                val intent = Intent(context, QueueActivity::class.java)
                this@MiniPlayerActivity.startActivity(intent)
                this@MiniPlayerActivity.overridePendingTransition(R.anim.no_animation, R.anim.no_animation)
            }
        })
    }

    // navigateToAlbum and navigateToArtist come from ActionCallback and, like the other navigate
    // methods, only pass the matching action to runAction.
    override fun navigateToAlbum(fragment: LibraryFragment, id: Int, albumId: Int) {
        runAction(NavigateLibraryAction(fragment, id, albumId))
    }

    override fun navigateToArtist(fragment: LibraryFragment, artistId: Int) {
        runAction(NavigateLibraryTabAction(fragment, artistId))
    }

    fun navigateDetailArtist(fragment: BaseDetailFragment, artistId: Int, albumId: Int) {
        runAction(NavigateDetailArtistAction(fragment, artistId, albumId))
    }

    // Sets the title, the artist and either the art bitmap or the default cover. The seek bar max
    // comes from METADATA_KEY_DURATION and its position from the saved timePos. The view model
    // then reloads the favorite state and looks up the queued song with a listener that drops the
    // result.
    override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {
        playerFragment?.updateMetadata(mediaMetadata)
        showBottomBar()
        myTextViewMediaTitle.text = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        myTextViewMediaDes.text = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        val bitmap = mediaMetadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
        if (bitmap != null) {
            myImageViewIcon.setImageBitmap(bitmap)
        } else {
            myImageViewIcon.setImageResource(R.drawable.ic_default_album)
        }
        applyArtwork(bitmap)
        // The duration is in milliseconds and is truncated to Int. For example, 215000 sets max to
        // 215000, the same unit as the playback positions that onPlaybackStateChanged measures
        // against it.
        val duration = mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
        mSmallSeekbar.max = duration
        mSmallSeekbar.progress = settings!!.getTimePos()
        viewModel!!.loadFavorite(settings!!.getItemId())
        viewModel!!.findQueuedSong(settings!!.getItemId(), NoOpSongListener())
    }

    // The button and cover rotation follow the inherited playing flag rather than the state
    // itself, while the spinner follows STATE_BUFFERING. After the views are set, the progress
    // animator is restarted from the new position.
    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        // When the state is 6 (buffering) the loading spinner shows, and the button keeps the PAUSE icon even
        // though playing is false.
        val isLoading = playbackState.state == PlaybackStateCompat.STATE_BUFFERING
        myProgressBarLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (playing) {
            myImageButtonPlaying.state = PlayPauseDrawable.PlayPauseState.PAUSE
            mSmallSeekbar.visibility = View.VISIBLE
            myImageViewIcon.startRotation()
        } else {
            if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
                mSmallSeekbar.visibility = View.VISIBLE
                myImageButtonPlaying.state = PlayPauseDrawable.PlayPauseState.PAUSE
            } else {
                myImageButtonPlaying.state = PlayPauseDrawable.PlayPauseState.PLAY
                mSmallSeekbar.visibility = View.VISIBLE
            }
            // Rotation stops whenever playing is false, including the buffering state 6.
            myImageViewIcon.stopRotation()
        }

        // The running animator is cancelled first, so two animators never write to the seek bar at
        // once.
        progressAnimator?.apply {
            cancel()
            progressAnimator = null
        }

        var progress = playbackState.position.toInt()
        // A non-positive position falls back to the saved timePos when that is positive. For
        // example, a position of 0 with timePos 42000 puts the bar at 42000.
        if (progress <= 0 && settings!!.getTimePos() > 0) {
            progress = settings!!.getTimePos()
        }

        mSmallSeekbar.progress = progress
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            // The remaining distance is divided by the playback speed and truncated. For example, max
            // 200000, progress 50000 and speed 2.0 give 75000, so the bar runs to max over 75 s.
            val timeUntilEnd = ((mSmallSeekbar.max - progress) / playbackState.playbackSpeed).toInt()
            // No animator starts when the position is negative or the result truncates to 0 or less, such
            // as progress already at max. The bar then stays at progress.
            if (playbackState.position >= 0 && timeUntilEnd > 0) {
                // The animation is linear from progress to max, so the bar advances at a constant
                // rate; this activity receives each frame through onAnimationUpdate.
                progressAnimator = ValueAnimator.ofInt(progress, mSmallSeekbar.max).setDuration(timeUntilEnd.toLong())
                progressAnimator!!.interpolator = LinearInterpolator()
                progressAnimator!!.addUpdateListener(this)
                progressAnimator!!.start()
            }
        }

        playerFragment?.updatePlaybackState(playbackState)
    }

    // Delegates to onItemsDeleted, so a lost media connection gets the same handling as deleted
    // items.
    override fun onConnectionLost() {
        onItemsDeleted()
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Stop driving the progress while the user is seeking in the player.
        if (playerFragment != null) {
            if (playerFragment!!.isSeeking()) {
                valueAnimator.cancel()
                return
            }
        }

        // The animator is built with ofInt, so animatedValue is an Int and the cast holds.
        val animatedValue = valueAnimator.animatedValue as Int
        mSmallSeekbar.progress = animatedValue
        playerFragment?.updateProgress(animatedValue)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    protected override fun onPlaylistChanged() {
        super.onPlaylistChanged()
        playerFragment?.updateShuffleIcon()
    }

    protected override fun onPlaybackUpdated() {
        super.onPlaybackUpdated()
    }

    // Play/pause toggles on the inherited playing flag, the queue button opens the queue, and the
    // offset panel opens the full player through runAction; other ids are ignored.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.myImageButtonPlaying -> try {
                // The icon flips before pause() or play() is called. If mediaBrowserHelper or its
                // transport controls is null, the !! throws and the catch sets PLAY.
                if (playing) {
                    if (myImageButtonPlaying.state === PlayPauseDrawable.PlayPauseState.PAUSE) {
                        myImageButtonPlaying.state = PlayPauseDrawable.PlayPauseState.PLAY
                    }
                    mediaBrowserHelper!!.getTransportControls()!!.pause()
                } else {
                    if (myImageButtonPlaying.state === PlayPauseDrawable.PlayPauseState.PLAY) {
                        myImageButtonPlaying.state = PlayPauseDrawable.PlayPauseState.PAUSE
                    }
                    mediaBrowserHelper!!.getTransportControls()!!.play()
                }
            } catch (e: NullPointerException) {
                myImageButtonPlaying.state = PlayPauseDrawable.PlayPauseState.PLAY
            }

            R.id.myImageButtonQueue -> openQueue()
            R.id.myLayoutOffsetPanel -> runAction(object : BooleanAction {
                override fun onAction(result: Boolean) {
                    openPlayer()
                }
            })
            else -> {
            }
        }
    }

    // Sets activity_main, whose views the synthetic properties in this class refer to; it must
    // come before setupViews or any other view access.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onPlayerReady() {}

    // Cancels the animator before teardown, so it stops writing to the seek bar and calling back
    // into this activity.
    override fun onDestroy() {
        progressAnimator?.cancel()
        super.onDestroy()
    }

    private fun applyArtwork(bitmap: Bitmap?) {
    }
}

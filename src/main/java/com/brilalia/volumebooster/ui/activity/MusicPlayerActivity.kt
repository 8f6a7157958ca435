/*
 * Hosts a MusicPlayerFragment and keeps its progress display moving between playback callbacks.
 * Each playback-state change cancels the previous ValueAnimator. While playing, it starts a linear
 * animator from the current position to the track end, and the activity forwards every frame's
 * value to the fragment until the fragment reports a seek. Metadata changes go to the fragment and
 * refresh the like button: its visibility comes from findQueuedSong and its liked state from
 * favoriteLiveData, which initViews observes. Views are looked up through a lazily built
 * id-to-view cache, so initViews must run after setContentView.
 */
package com.brilalia.volumebooster.ui.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.like.LikeButton
import com.like.OnLikeListener
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.FavoriteSong
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment
import com.brilalia.volumebooster.ui.fragment.other.player.MusicPlayerFragment
import app.callback.listener.BooleanCallback
import app.callback.listener.CollectionCallback

class MusicPlayerActivity : BaseActivity(),
    ValueAnimator.AnimatorUpdateListener, View.OnClickListener {

    private var playerFragment: MusicPlayerFragment? = null

    /**
     * Created on first use by findCachedView and maps a view id to the view found for it; a
     * missing view is looked up again on every call, because a stored null reads the same as an
     * absent key.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * At most one animator is held; onPlaybackStateChanged cancels and replaces it, and onDestroy
     * cancels it.
     */
    private var progressAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_player)
        initViews()
    }

    /**
     * replace drops whatever fragment the container already held, so calling this again swaps in a
     * fresh fragment and loses the old reference.
     */
    private fun addPlayingFragment() {
        playerFragment = MusicPlayerFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.myContentPlaying, playerFragment!!)
            .commit()
    }

    /**
     * Called on every animation frame; while the user is seeking, the animator is cancelled so it
     * stops overwriting the dragged position, and only the next playback-state change starts a new
     * one.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        if (playerFragment?.isSeeking() == true) {
            valueAnimator!!.cancel()
            return
        }

        // The value is an Int because the animator is built with ofInt.
        val progress = valueAnimator!!.animatedValue as Int
        playerFragment?.updateProgress(progress)
    }

    override fun onClick(view: View?) {
        // Only the down button is handled; clicks from any other view are ignored.
        when (view!!.id) {
            R.id.myImageButtonDown -> {
                onBackPressed()
            }
        }
    }

    /**
     * The like button is shown only when findQueuedSong finds a song for the current item id.
     * loadFavorite then refreshes favoriteLiveData, which sets the liked state.
     */
    override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {
        (findCachedView(R.id.myLikeButton) as LikeButton).isEnabled = true
        playerFragment?.updateMetadata(mediaMetadata)
        viewModel!!.findQueuedSong(settings!!.getItemId(), object : CollectionCallback {
            override fun onSongLoaded(song: Song?) {
                if (song != null) {
                    (findCachedView(R.id.myLikeButton) as LikeButton).visibility = View.VISIBLE
                } else {
                    (findCachedView(R.id.myLikeButton) as LikeButton).visibility = View.GONE
                }
            }
        })
        // Called right after findQueuedSong returns, without waiting for its callback.
        viewModel!!.loadFavorite(settings!!.getItemId())
    }

    override fun navigateToAlbum(fragment: LibraryFragment, id: Int, albumId: Int) {
        TODO("not implemented")
    }

    override fun navigateToArtist(fragment: LibraryFragment, artistId: Int) {
        TODO("not implemented")
    }

    override fun onPlayerReady() {}

    override fun onPlaylistChanged() {
        super.onPlaylistChanged()
        // The shuffle icon is refreshed after the base class has handled the playlist change.
        playerFragment?.updateShuffleIcon()
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        if (progressAnimator != null) {
            progressAnimator!!.cancel()
            progressAnimator = null
        }

        // Example: a restored session reports position 0 while the saved time position is 30000,
        // so the animation starts from 30000 ms instead of 0.
        var startProgress = playbackState.position.toInt()
        if (startProgress <= 0 && settings!!.getTimePos() > 0) {
            startProgress = settings!!.getTimePos()
        }

        // While playing, animate the progress up to the track end at the playback speed
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            // Example: a track of 180000 ms, a start of 30000 and a speed of 1.0 give 150000 ms of
            // animation; a speed of 2.0 gives 75000 ms.
            val duration =
                ((playerFragment!!.getDuration() - startProgress) / playbackState.playbackSpeed).toInt()
            // When the start is already at or past the track end, the duration is not positive and
            // no animator is started.
            if (playbackState.position >= 0L && duration > 0) {
                progressAnimator = ValueAnimator
                    .ofInt(startProgress, playerFragment!!.getDuration().toInt())
                    .setDuration(duration.toLong())
                // A linear interpolator makes the value advance at a constant rate, in step with
                // real playback.
                progressAnimator!!.interpolator = LinearInterpolator()
                progressAnimator!!.addUpdateListener(this@MusicPlayerActivity)
                progressAnimator!!.start()
            }
        }

        // The fragment gets every state, whether or not an animator was started.
        playerFragment?.updatePlaybackState(playbackState)
    }

    override fun onDestroy() {
        // Cancelling before super stops further frame updates from reaching the fragment once the
        // activity is going away.
        progressAnimator?.cancel()
        super.onDestroy()
    }

    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view
    }

    fun initViews() {
        // The fragment is added before any listeners are wired, so that playerFragment is set when
        // callbacks arrive.
        addPlayingFragment()
        (findCachedView(R.id.myImageButtonDown) as ImageButton).setOnClickListener(this)
        val onLikeListener: OnLikeListener = object : OnLikeListener {
            // Liking loads the song for the current item and prepares it. The library refresh
            // waits for markFavorite and runs whatever its result.
            override fun liked(likeButton: LikeButton?) {
                viewModel!!.findQueuedSong(settings!!.getItemId(), object : CollectionCallback {
                    override fun onSongLoaded(song: Song?) {
                        // With no queued song, markFavorite and onLibraryChanged are both skipped.
                        if (song != null) {
                            viewModel!!.markFavorite(song, object : BooleanCallback {
                                override fun onResult(success: Boolean) {
                                    onLibraryChanged()
                                }
                            })
                        }
                    }
                })
            }

            // Unliking refreshes the library after removeFavorite, whether or not it succeeded.
            override fun unLiked(likeButton: LikeButton?) {
                viewModel!!.removeFavorite(settings!!.getItemId(), object : BooleanCallback {
                    override fun onResult(success: Boolean) {
                        onLibraryChanged()
                    }
                })
            }
        }
        (findCachedView(R.id.myLikeButton) as LikeButton)
            .setOnLikeListener(onLikeListener)
        val changeObserver: Observer<FavoriteSong?> = object : Observer<FavoriteSong?> {
            override fun onChanged(favorite: FavoriteSong?) {
                // The button shows liked exactly when a favorite record exists for the item.
                if (favorite == null) {
                    (findCachedView(R.id.myLikeButton) as LikeButton)
                        .isLiked = false
                } else {
                    (findCachedView(R.id.myLikeButton) as LikeButton)
                        .isLiked = true
                }
            }
        }
        // Observing with the activity as lifecycle owner delivers changes only while it is at
        // least started and removes the observer on destroy.
        viewModel!!.favoriteLiveData.observe(this, changeObserver)
    }
}

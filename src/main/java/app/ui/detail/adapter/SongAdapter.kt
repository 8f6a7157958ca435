/*
 * Shows a song queue and turns swipe and drag gestures into edits of that list; the gestures come
 * from an ItemTouchHelper built on SwipeDragCallback with this adapter as its contract. A swipe
 * asks the activity's view model to remove the song, then drops the row. Each move relocates the
 * song and finds the playing song's index again by id. When a drag ends, the whole list is saved,
 * the media browser is resubscribed and the playing song's id is stored. A drag begins when the
 * reorder button is pressed, and each drag start schedules a warning toast after REMOVE_DELAY.
 */
package app.ui.detail.adapter

import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.SwipeDragCallback
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.activity.BaseActivity
import com.squareup.picasso.Picasso

import app.callback.ActionCallback
import app.common.listener.ItemClickListener
import app.callback.listener.BooleanCallback
import app.util.AppPrefs

import es.dmoral.toasty.Toasty

/**
 * Reorderable song list that edits songs in place and keeps prefs.currentSong on the same song
 * through swipes and moves. currentSong must stay a valid index into songs because the move and
 * drag-end paths read songs at it.
 */
class SongAdapter(
    private val activity: BaseActivity,
    private val songs: MutableList<Song>,
    private val listener: ItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeDragCallback.ItemTouchContract {

    private val inflater: LayoutInflater
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the adapter;
     * it only carries removeRunnable.
     */
    val handler: Handler = Handler()
    private val removeRunnable: Runnable
    private val prefs: AppPrefs? = AppPrefs.from(activity)
    val touchHelper: ItemTouchHelper

    init {
        inflater = LayoutInflater.from(activity)
        // delay to remove
        removeRunnable = object : Runnable {
            override fun run() {
                Toasty.warning(
                    activity,
                    activity.getString(R.string.can_not_remove_item)
                ).show()
                handler.removeCallbacks(this)
            }
        }
        // Swipe and drag events reach onItemSwiped, onItemMoved, onDragStart and onDragEnd of this
        // adapter through SwipeDragCallback.
        touchHelper = ItemTouchHelper(SwipeDragCallback(this))
    }

    /**
     * The row is removed only once removeFromQueue calls back, whatever the result. position is the
     * index at swipe time.
     */
    override fun onItemSwiped(position: Int) {
        val viewModel = activity.viewModel!!
        viewModel.removeFromQueue(songs[position].id, object : BooleanCallback {
            override fun onResult(result: Boolean) {
                // Removing a row before the current index shifts that index down so it keeps the
                // same song: current 4, swipe 2 gives current 3. Swiping the current row itself
                // leaves the index on the song that slides into its place.
                songs!!.removeAt(position)
                val currentSong = prefs!!.getCurrentSong()
                if (position < currentSong)
                    prefs.setCurrentSong(currentSong - 1)
                notifyItemRemoved(position)
            }
        })
    }

    override fun onDragEnd() {
        val viewModel = activity.viewModel!!
        viewModel.saveSongs(songs!!, object : ActionCallback {
            override fun onComplete() {
                // After the media browser loads its children, the stored item id is taken from the
                // song at the current index. notifyDataSetChanged then rebinds every row so the
                // play highlight matches.
                activity.mediaBrowserHelper!!.subscribe(object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                        super.onChildrenLoaded(parentId, children)
                        prefs!!.setItemId(songs!![prefs.getCurrentSong()].id)
                        notifyDataSetChanged()
                    }
                })
            }
        })
    }

    override fun onItemMoved(from: Int, to: Int) {
        val moveSong = songs!![from]
        // A new Song with the same field values is inserted at the target, not the removed
        // instance.
        val songCopy = Song(
            moveSong.id(),
            moveSong.title,
            moveSong.trackNumber,
            moveSong.year,
            moveSong.duration,
            moveSong.path,
            moveSong.dateAdded,
            moveSong.albumId,
            moveSong.album,
            moveSong.artistId,
            moveSong.artist,
            moveSong.id,
            moveSong.coverUrl,
            moveSong.playCount,
            moveSong.favoriteCount,
            moveSong.isLocal,
            moveSong.isRemote,
            moveSong.mediaId()
        )
        // The playing id is read before the move because indexes shift. With [A,B,C,D] and current
        // 1, moving 0 to 3 gives [B,C,D,A], and the scan sets current to 0, where B now sits. If
        // ids repeat, the first match wins.
        val nowPlaying = songs.get(prefs!!.getCurrentSong()).id
        songs.removeAt(from)
        songs.add(to, songCopy)
        for (i in 0 until songs.size) {
            if (songs[i].id.equals(nowPlaying)) {
                prefs.setCurrentSong(i)
                break
            }
        }
        notifyItemMoved(from, to)
    }

    override fun onDragStart() {
        // Removing the pending post first restarts the 500 ms timer on each drag start, so
        // repeated starts leave one pending toast, not several.
        handler.removeCallbacks(removeRunnable)
        handler.postDelayed(removeRunnable, REMOVE_DELAY)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongViewHolder
        if (songs == null) return

        val song = songs.get(position)

        // Every bind resets the count row, description and title because holders are recycled
        // between songs.
        songHolder.countLayout.setVisibility(View.GONE)
        songHolder.description.setVisibility(View.VISIBLE)
        songHolder.description.setText(song.artist)
        songHolder.title.setText(song.title)

        // Local songs load their cover through Glide into AlbumArtTarget. Online songs use Picasso
        // with the default album art as placeholder and error image, or show that art alone when
        // the URL is null or empty.
        if (song.isLocal) {
            // local song
            val requestBuilder = GlideRequestBuilder.from(Glide.with(activity), song)
            requestBuilder.withContext(activity)
            requestBuilder.asBitmap().build().into(AlbumArtTarget(songHolder, songHolder.cover))
        } else {
            // online song
            if (song.coverUrl != null && song.coverUrl.length != 0) {
                Picasso.get().load(song.coverUrl).error(R.drawable.ic_default_album)
                    .placeholder(R.drawable.ic_default_album).into(songHolder.cover)
            } else {
                songHolder.cover.setImageResource(R.drawable.ic_default_album)
            }
        }

        // set color playing song
        if ((position == prefs!!.getCurrentSong()) && activity.isPlaying) {
            songHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        } else {
            songHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
        }
        songHolder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // adapterPosition is read at click time, so a row that was dragged reports its new
                // index; it is RecyclerView.NO_POSITION while the holder has no adapter position.
                if (listener != null) listener.onItemClick(view, songHolder.adapterPosition)
            }
        })
        // Pressing the reorder button starts a drag at once. Returning false leaves the event
        // unconsumed.
        songHolder.optionsButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    if (touchHelper != null) {
                        touchHelper.startDrag(songHolder)
                    }
                }
                return false
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SongViewHolder(inflater.inflate(R.layout.item_song_layout, parent, false))
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class SongViewHolder : RecyclerView.ViewHolder {
        val root: LinearLayout
        val title: TextView
        val description: TextView
        val cover: RoundedImageView
        private val playCountView: TextView
        private val favoriteView: TextView
        val countLayout: LinearLayout
        val optionsButton: ImageButton

        constructor(itemView: View) : super(itemView) {
            root = itemView.findViewById(R.id.root)
            title = itemView.findViewById(R.id.myTextViewTitle)
            description = itemView.findViewById(R.id.myTextViewDes)
            cover = itemView.findViewById(R.id.myImageViewIcon)
            playCountView = itemView.findViewById(R.id.myTextViewPlayCount)
            favoriteView = itemView.findViewById(R.id.myTextViewFavorite)
            countLayout = itemView.findViewById(R.id.myLayoutCount)
            optionsButton = itemView.findViewById(R.id.option_img)
            // The options button acts as the drag handle, so it shows the reorder icon.
            optionsButton.setImageResource(R.drawable.ic_action_reorder)
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the drag-start warning toast appears.
         */
        private val REMOVE_DELAY: Long = 500
    }
}

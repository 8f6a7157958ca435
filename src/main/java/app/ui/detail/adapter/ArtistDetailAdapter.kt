/*
 * Binds the artist detail section of a sectioned RecyclerView. The header shows album and song
 * counts, the summed song duration, a cover and a horizontal nested list of the artist's albums.
 * Each item row shows one song: folder rows show the artist name and load a Glide cover, while
 * other rows show play and favorite counts and load coverUrl with Picasso. Every row then starts a
 * Glide thumbnail load into the same icon and tints its title when the song matches the AppPrefs
 * item id during playback. Tapping an album in the nested list asks the activity to navigate with
 * that album's id and the artist id.
 */
package app.ui.detail.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.glide.ImageTarget
import com.brilalia.volumebooster.data.helper.glide.request.GlideRequestBuilder
import com.brilalia.volumebooster.data.model.Artist
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.ui.activity.MiniPlayerActivity
import com.brilalia.volumebooster.ui.fragment.library.detail.BaseDetailFragment
import com.squareup.picasso.Picasso

import app.common.listener.ItemClickListener
import app.ui.library.adapter.AlbumAdapter
import app.util.AppPrefs
import app.util.AudioUtils

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class ArtistDetailAdapter(
    private val activity: MiniPlayerActivity,
    private val fragment: BaseDetailFragment,
    viewType: Int,
    private val artist: Artist,
    private val songs: List<Song>?,
    private val clickListener: ItemClickListener?
) : Section(
    SectionParameters.builder().itemResourceId(R.layout.item_song_layout).headerResourceId(viewType).build()
) {

    /**
     * Builds a fresh SectionedRecyclerViewAdapter holding a single AlbumAdapter section on every
     * header bind and installs it with a horizontal, non-reversed layout manager, replacing
     * whatever adapter the nested list had before.
     */
    private fun bindAlbums(holder: ArtistHeaderViewHolder, artist: Artist) {
        val manager = SectionedRecyclerViewAdapter()

        val albumAdapter = AlbumAdapter(
            activity,
            R.layout.item_sub_category,
            R.layout.item_category_header_empty_layout,
            artist.albums,
            object : ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    activity.navigateDetailArtist(
                        fragment,
                        artist.albums!![position].id,
                        artist.id
                    )
                }
            })
        manager.addSection(albumAdapter)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        holder.subRecycler.layoutManager = layoutManager
        holder.subRecycler.adapter = manager
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        val headerViewHolder = holder as ArtistHeaderViewHolder

        // Counts above one use the plural string; 1 and 0 both use the singular, so 0 albums reads
        // as "0 " plus the album string.
        if (artist.albumCount > 1) {
            headerViewHolder.albumCount.text =
                artist.albumCount.toString() + " " + activity.getString(R.string.albums)
        } else {
            headerViewHolder.albumCount.text =
                artist.albumCount.toString() + " " + activity.getString(R.string.album)
        }

        if (artist.songCount > 1) {
            headerViewHolder.songCount.text =
                artist.songCount.toString() + " " + activity.getString(R.string.songs)
        } else {
            headerViewHolder.songCount.text =
                artist.songCount.toString() + " " + activity.getString(R.string.song)
        }

        // Sums every song's duration and stays 0 when the artist has no song list; for durations
        // 180000 and 240000 the total 420000 is passed on as 420 after the division.
        var dura = 0L
        if (artist.songs != null) {
            for (s in artist.songs) dura += s.duration
        }
        headerViewHolder.time.text = AudioUtils.formatDuration(0, dura / 1000)

        // The header cover comes from the first song of the artist's first album, with the default
        // album drawable as placeholder.
        val requestBuilder = GlideRequestBuilder
            .from(Glide.with(activity), artist.firstAlbum.firstSong)
            .withContext(activity)

        requestBuilder.asBitmap()
            .build()
            .placeholder(R.drawable.ic_default_album)
            .into(ArtistHeaderCoverTarget(headerViewHolder, headerViewHolder.cover))

        bindAlbums(headerViewHolder, artist)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SongViewHolder
        // A null songs list leaves the recycled holder unbound and skips the listeners below.
        val song = songs?.get(position) ?: return

        viewHolder.title.text = song.title

        // Visibility is set in both branches because holders are recycled between folder and
        // non-folder songs.
        if (song.isFolder) {
            viewHolder.countLayout.visibility = View.GONE
            viewHolder.description.visibility = View.VISIBLE
            viewHolder.description.text = song.artist

            val requestBuilder = GlideRequestBuilder
                .from(Glide.with(activity), song)
                .withContext(activity)

            requestBuilder.asBitmap()
                .build()
                .into(ArtistSongCoverTarget(viewHolder, viewHolder.icon))

        } else {
            viewHolder.countLayout.visibility = View.VISIBLE
            viewHolder.description.visibility = View.GONE
            viewHolder.playCount.text = AudioUtils.formatCount(song.playCount)
            viewHolder.favorite.text = AudioUtils.formatCount(song.favoriteCount)

            // A null or empty coverUrl skips Picasso and sets the default drawable at once;
            // otherwise that drawable shows while loading and on error.
            if (!song.coverUrl.isNullOrEmpty()) {
                Picasso.get()
                    .load(song.coverUrl)
                    .error(R.drawable.ic_default_album)
                    .placeholder(R.drawable.ic_default_album)
                    .into(viewHolder.icon)
            } else {
                viewHolder.icon.setImageResource(R.drawable.ic_default_album)
            }
        }

        // Runs for every song, folder or not, and targets the same icon view used by the branch
        // above.
        val requestBuilder = GlideRequestBuilder
            .from(Glide.with(activity), song)
            .withContext(activity)

        requestBuilder.asBitmap()
            .build()
            .into(ArtistSongThumbTarget(viewHolder, viewHolder.icon))

        val prefs = AppPrefs.from(activity)!!
        // Only the title is tinted, and it is reset to the normal color otherwise so a recycled
        // row does not keep an old highlight.
        if (prefs.getItemId() == song.id && activity.isPlaying) {
            viewHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        } else {
            viewHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
        }

        viewHolder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With no listener the tap does nothing; otherwise the listener receives the
                // position captured at bind time.
                clickListener?.onItemClick(view, position)
            }
        })

        viewHolder.optionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener?.onItemClick(view, position)
            }
        })
    }

    override fun getContentItemsTotal(): Int {
        // Unlike the bind method, this asserts songs is non-null, so the section must be built
        // with a list.
        return songs!!.size
    }

    override fun getHeaderViewHolder(v: View): RecyclerView.ViewHolder {
        return ArtistHeaderViewHolder(v)
    }

    override fun getItemViewHolder(v: View): RecyclerView.ViewHolder {
        return SongViewHolder(v)
    }

    /**
     * Header cover target that defers clearing to ImageTarget and ignores the reported color; the
     * holder argument is not kept.
     */
    private class ArtistHeaderCoverTarget(holder: ArtistHeaderViewHolder, view: ImageView) :
        ImageTarget(view) {
        override fun onLoadCleared(placeholder: Drawable?) {
            super.onLoadCleared(placeholder)
        }

        override fun onColorReady(color: Int) {

        }
    }

    /**
     * Holds the views of item_song_layout and sets the option button's dots icon once at creation
     * rather than on each bind.
     */
    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: LinearLayout
        val title: TextView
        val description: TextView
        val icon: RoundedImageView
        val optionButton: ImageButton

        /* col count */
        val countLayout: LinearLayout
        val playCount: TextView
        val favorite: TextView

        init {
            root = itemView.findViewById(R.id.root)
            title = itemView.findViewById(R.id.myTextViewTitle)
            description = itemView.findViewById(R.id.myTextViewDes)
            icon = itemView.findViewById(R.id.myImageViewIcon)
            optionButton = itemView.findViewById(R.id.option_img)

            // countLayout is shown only for non-folder songs, where playCount and favorite are
            // filled, and description takes its place for folder songs.
            countLayout = itemView.findViewById(R.id.myLayoutCount)
            playCount = itemView.findViewById(R.id.myTextViewPlayCount)
            favorite = itemView.findViewById(R.id.myTextViewFavorite)

            optionButton.setImageResource(R.drawable.dots_vertical)
        }
    }

    /**
     * Target for folder-row covers, with the same pass-through clearing and empty color callback.
     */
    private class ArtistSongCoverTarget(holder: SongViewHolder, view: ImageView) :
        ImageTarget(view) {
        override fun onLoadCleared(placeholder: Drawable?) {
            super.onLoadCleared(placeholder)
        }

        override fun onColorReady(color: Int) {

        }
    }

    /**
     * Target for the thumbnail load made on every row, behaving like the cover targets.
     */
    private class ArtistSongThumbTarget(holder: SongViewHolder, view: ImageView) :
        ImageTarget(view) {
        override fun onLoadCleared(placeholder: Drawable?) {
            super.onLoadCleared(placeholder)
        }

        override fun onColorReady(color: Int) {

        }
    }

    /**
     * Header holder for the artist layout; subRecycler receives the nested album adapter built in
     * bindAlbums.
     */
    class ArtistHeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val albumCount: TextView = v.findViewById(R.id.myTextViewNumberAlbum)
        val songCount: TextView = v.findViewById(R.id.myTextViewNumberSongs)
        val cover: ImageView = v.findViewById(R.id.myImageViewCover)
        val time: TextView
        val subRecycler: RecyclerView

        init {
            time = v.findViewById(R.id.myTextViewTime)
            subRecycler = v.findViewById(R.id.mySubRecycleView)
        }
    }

}

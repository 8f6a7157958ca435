// Stand-in for the maker's game store SDK (smarttools.bananaone): the list of games under a banner.
// The maker's store server is not there: the list comes from games.json beside this file, read as
// a class-path resource (the pom copies stubs/**/*.json into the classes). A tap on a game goes to
// the OnGameClickListener; scrolling down the list tells the VisibilityListener onHide, up onShow.
package smarttools.bananaone.ui.widget.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import org.json.JSONArray
import smarttools.bananaone.ui.widget.game.model.GameInfo

class GameListFragment : Fragment() {
    private var onGameClickListener: OnGameClickListener? = null
    private var visibilityListener: VisibilityListener? = null

    interface OnGameClickListener {
        fun onGameClick(gameInfo: GameInfo)
    }

    interface VisibilityListener {
        fun onHide()

        fun onShow()
    }

    fun setOnGameClickListener(listener: OnGameClickListener) {
        onGameClickListener = listener
    }

    fun setVisibilityListener(listener: VisibilityListener) {
        visibilityListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val density = resources.displayMetrics.density
        val games = loadGames()
        val placeholder = requireArguments().getInt(KEY_PLACEHOLDER)
        val banner = ImageView(context).apply {
            setImageResource(requireArguments().getInt(KEY_BANNER_BACKGROUND))
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val list = ListView(context).apply {
            adapter = GameAdapter(games, placeholder)
            setOnItemClickListener { _, _, position, _ -> onGameClickListener?.onGameClick(games[position]) }
            setOnScrollListener(object : AbsListView.OnScrollListener {
                private var lastFirstVisible = 0

                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

                override fun onScroll(view: AbsListView, firstVisible: Int, visibleCount: Int, totalCount: Int) {
                    if (firstVisible > lastFirstVisible) visibilityListener?.onHide()
                    else if (firstVisible < lastFirstVisible) visibilityListener?.onShow()
                    lastFirstVisible = firstVisible
                }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(banner, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (120 * density).toInt()))
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private fun loadGames(): List<GameInfo> {
        val json = GameListFragment::class.java.getResourceAsStream("games.json")!!
            .bufferedReader().use { it.readText() }
        val array = JSONArray(json)
        return List(array.length()) { i ->
            val game = array.getJSONObject(i)
            GameInfo(game.getString("title"), game.getString("url_home"), game.getString("icon"), game.getBoolean("rotate"))
        }
    }

    /** A row: the game's icon (the placeholder; icons are not fetched) and its title. */
    private class GameAdapter(private val games: List<GameInfo>, private val placeholder: Int) :
        BaseAdapter() {
        override fun getCount() = games.size

        override fun getItem(position: Int) = games[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val density = parent.resources.displayMetrics.density
            val padding = (8 * density).toInt()
            val row = convertView as LinearLayout? ?: LinearLayout(parent.context).apply {
                setPadding(padding, padding, padding, padding)
                addView(ImageView(context), LinearLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt()))
                addView(TextView(context).apply { setPadding(padding, 0, 0, 0) })
            }
            (row.getChildAt(0) as ImageView).setImageResource(placeholder)
            (row.getChildAt(1) as TextView).text = games[position].title
            return row
        }
    }

    class Builder {
        @DrawableRes
        private var placeholder = 0
        @DrawableRes
        private var bannerBackground = 0

        fun setPlaceholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

        fun setBannerBackground(@DrawableRes bannerBackground: Int) = apply { this.bannerBackground = bannerBackground }

        fun create() = GameListFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_PLACEHOLDER, placeholder)
                putInt(KEY_BANNER_BACKGROUND, bannerBackground)
            }
        }
    }

    private companion object {
        const val KEY_PLACEHOLDER = "placeholder"
        const val KEY_BANNER_BACKGROUND = "banner_background"
    }
}

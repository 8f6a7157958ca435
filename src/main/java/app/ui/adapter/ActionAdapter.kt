/*
 * Shows each RingtoneOption as a list row with its icon and title, and reports row clicks, with
 * their position, to an optional ItemClickListener. Rows are recycled through convertView, and an
 * ActionViewHolder kept in each row's tag saves repeated view lookups.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.listener.ItemClickListener
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.RingtoneOption

class ActionAdapter(private val context: Context, private val actionModels: List<RingtoneOption>, private val listener: ItemClickListener?
) : BaseAdapter() {

    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return actionModels.size
    }

    override fun getItem(position: Int): Any {
        return actionModels[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids are only stable while the list is unchanged.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ActionViewHolder
        var rowView: View? = convertView
        // A new row is inflated only when no recycled view is offered. Its holder is stored in the
        // tag so later reuse can fetch it without findViewById.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.item_action_dialog, null)
            holder = ActionViewHolder(rowView)
            rowView.tag = holder
        } else {
            // A recycled row always carries a holder, because every inflated row gets one.
            holder = rowView.tag as ActionViewHolder
        }
        holder.title.text = actionModels[position].title
        holder.icon.setImageResource(actionModels[position].icon)
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position and not the one it was first created for. With a null listener, clicks are
        // ignored.
        holder.root.setOnClickListener { clickedView ->
            if (listener != null)
                listener.onItemClick(clickedView, position)
        }
        return rowView
    }

    private class ActionViewHolder(v: View) {
        val icon: ImageView = v.findViewById(R.id.myImageViewIcon)
        val title: TextView = v.findViewById(R.id.myTextViewTitle)
        val root: LinearLayout = v.findViewById(R.id.root)

    }
}

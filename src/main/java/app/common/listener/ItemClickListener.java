package app.common.listener;

import android.view.View;

/** A click on the row at a position of a list. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}

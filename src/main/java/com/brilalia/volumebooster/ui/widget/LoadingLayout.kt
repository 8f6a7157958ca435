/*
 * Inflates a panel that holds a loading view and an error view and switches between them.
 * showLoading shows the loading view, showNoResult shows the error view with a no-result message,
 * and hideLayout hides the whole panel. Those three calls also set the loading flag, which gates
 * the retry button so that the listener from setOnRetryClickListener fires only while not loading.
 */
package com.brilalia.volumebooster.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brilalia.volumebooster.R

class LoadingLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var errorMessage: TextView
    private lateinit var loadingText: TextView
    private lateinit var errorLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private var loading = true
    private var retryListener: View.OnClickListener? = null

    init {
        // Attaching to this layout makes the inflated views its children, which initViews needs to
        // find them.
        LayoutInflater.from(context).inflate(R.layout.loading_data_layout, this, true)
        retryListener = null
        initViews()
    }

    private fun initViews() {
        errorLayout = findViewById(R.id.ll_connection_lost)
        loadingLayout = findViewById(R.id.myLoading)
        errorMessage = errorLayout.findViewById(R.id.tv_error_message)
        loadingText = findViewById(R.id.mytextViewLoading)
        errorLayout.findViewById<View>(R.id.myLayoutRetry).setOnClickListener(View.OnClickListener {
            // Taps are dropped while loading or when no listener is set.
            if (retryListener != null && !loading) {
                retryListener?.onClick(it)
            }
        })
    }

    fun showLoading() {
        loadingText.text = context.getString(R.string.loading)
        loading = true
        loadingLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        // Needed because hideLayout may have left the panel GONE.
        visibility = View.VISIBLE
    }

    fun showNoResult() {
        loading = false
        errorMessage.text = context.getText(R.string.no_result)
        loadingLayout.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }


    fun hideLayout() {
        // Clearing the flag lets retry taps through once the panel shows an error again.
        loading = false
        visibility = View.GONE
    }

    fun setOnRetryClickListener(listener: View.OnClickListener?) {
        retryListener = listener
    }


}

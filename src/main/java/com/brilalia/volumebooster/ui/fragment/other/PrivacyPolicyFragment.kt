/*
 * Shows the privacy policy. onCreateView inflates a layout, finds its WebView and loads a local
 * HTML file into it.
 */
package com.brilalia.volumebooster.ui.fragment.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.brilalia.volumebooster.R

class PrivacyPolicyFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        val webView = rootView.findViewById<WebView>(R.id.webview)
        webView.loadUrl("file:///android_asset/privacy_policy.html")
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

package com.bralatia.xiangmi.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseBottomSheetFragment

/** A sheet showing the web page of the URL it is handed. */
class WebFragment : BaseBottomSheetFragment() {

    override fun getLayoutId() = R.layout.frag_web

    override fun getHeight() = resources.displayMetrics.heightPixels * 3 / 4

    override fun initViews() {
        with(requireView().findViewById<WebView>(R.id.web)) {
            // Links open in the sheet, not in a browser.
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString(URL).orEmpty())
        }
    }

    companion object {
        private const val URL = "url"

        fun newInstance(url: String) = WebFragment().apply { arguments = Bundle().apply { putString(URL, url) } }
    }
}

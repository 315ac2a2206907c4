/*
 * Loads one page in a WebView with JavaScript turned on, and sets its own WebViewClient so that
 * followed links stay inside the view.
 */
package com.bralatia.xiangmi.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.widgets.HeaderPageView

/** A web page: the URL handed in as "url" (startWeb) or "web_url"; the header shows the title handed in, else the page's. */
class WebActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_web

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val header = findViewById<HeaderPageView>(R.id.header_page)
        header.imageViewBack.setOnClickListener { finish() }
        val title = intent.getStringExtra("title").orEmpty()
        header.textTitle.text = title
        findViewById<WebView>(R.id.web_view).run {
            settings.javaScriptEnabled = true
            // onPageFinished fires for each page that loads, so when no title was passed in, the
            // header shows the title of the page loaded last.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    if (title.isEmpty()) header.textTitle.text = view.title
                }
            }
            // "url" takes precedence over "web_url": startWeb with a null url falls through to
            // "web_url", and with neither extra an empty URL is loaded.
            loadUrl(intent.getStringExtra("url") ?: intent.getStringExtra("web_url") ?: "")
        }
    }

    companion object {
        fun startWeb(context: Context, url: String?, title: String = "") {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}

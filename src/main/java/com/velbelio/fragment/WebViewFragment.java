package com.velbelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbelio.common.CommonFragment;
import com.velbelio.host.R;

/** Shows the page at the url given by setUrl. */
public class WebViewFragment extends CommonFragment
{
    public static final String TAG = WebViewFragment.class.getSimpleName();
    String url;

    @Override
    public int getTitleResourceId(){return R.string.fragment_web;}

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_webview, container, false);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }
}

package com.telrerix.ui.components;

import android.content.Context;
import android.webkit.WebView;

import app.di.AppContainer;

/**
 * Shows one of the user agreements (kind 1 terms of use, 2 privacy policy) from the copy the
 * AgreementManager keeps, or from the bundled asset when none was downloaded.
 */
public class LocalFileWebView extends WebView {

    public LocalFileWebView(Context context, int kind) {
        super(context);
        String path = AppContainer.getInstance().getAgreementManager().getPath(kind);
        loadUrl(path.startsWith("/") ? "file://" + path : "file:///" + path);
    }
}

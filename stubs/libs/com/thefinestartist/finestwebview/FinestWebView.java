// Stand-in for FinestWebView: new FinestWebView.Builder(context)...show(url) opens the stand-in's
// web screen (FinestWebViewActivity) on the url, with the toolbar, title and url colours chosen;
// the icon, progress bar, status bar and swipe-refresh colours have no view to colour there.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

public class FinestWebView {

    private FinestWebView() {
    }

    public static class Builder {

        private final Context context;
        private int toolbarColor = FinestWebViewActivity.NO_COLOR;
        private int titleColor = FinestWebViewActivity.NO_COLOR;
        private int urlColor = FinestWebViewActivity.NO_COLOR;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder toolbarColorRes(int colorRes) {
            this.toolbarColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * Dropped; the library colours the toolbar icons with it.
         */
        public Builder iconDefaultColor(int color) {
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder urlColor(int color) {
            this.urlColor = color;
            return this;
        }

        /**
         * Dropped; the library colours its progress bar with it.
         */
        public Builder progressBarColor(int color) {
            return this;
        }

        /**
         * Dropped; the library colours the status bar from it.
         */
        public Builder statusBarColorRes(int colorRes) {
            return this;
        }

        /**
         * Dropped; the library colours the swipe-refresh indicator with it.
         */
        public Builder swipeRefreshColor(int color) {
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            intent.putExtra(FinestWebViewActivity.EXTRA_TOOLBAR_COLOR, toolbarColor);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_COLOR, titleColor);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL_COLOR, urlColor);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

package com.eldaren.prints.custom.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.eldaren.prints.custom.manager.ActivityNavigator;

import java.util.LinkedList;

public class LinkUtils {

    public static void linkifyUrls(TextView textView) {
        if (textView == null) {
            return;
        }

        // Set before the Spannable check, so even a view that returns early gets link-aware touch
        // handling.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (!(text instanceof Spannable)) {
            return;
        }

        int end = text.length();
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
        if (urlSpans.length == 0) {
            return;
        }

        // The copy keeps the original URLSpans; http ones are swapped below for new spans over the same ranges.
        SpannableStringBuilder style = new SpannableStringBuilder(text);

        LinkedList<String> list = new LinkedList<String>();
        for (URLSpan span : urlSpans) {
            String URL = span.getURL();
            if (URL.indexOf("http://") == 0) {
                list.add(URL);
            }
        }

        for (URLSpan urlSpan : urlSpans) {
            String url = urlSpan.getURL();
            if (url.indexOf("http://") == 0) {
                style.removeSpan(urlSpan);
                // The range is read from sp, whose offsets match the copy because the builder was
                // made from the same text.
                style.setSpan(new UrlClickSpan(textView.getContext(), url, list),
                        sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(style);
    }

    private static class UrlClickSpan extends ClickableSpan {
        private Context context;
        private String url;
        private LinkedList<String> list;

        UrlClickSpan(Context context, String url, LinkedList<String> list) {
            this.context = context;
            this.url = url;
            this.list = list;
        }

        @Override
        public void onClick(View widget) {
            String title = "";
            int count = list.size();
            if (count == 1) {
                title = list.get(0);
            } else if (count > 1) {
                title = list.get(0) + "\n" +
                        list.get(1);
            }
            ActivityNavigator.openWebViewSimple(context, url, null, false);
        }
    }

}

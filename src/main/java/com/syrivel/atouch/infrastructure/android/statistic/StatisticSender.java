/*
 * Reports a statistic by requesting a URL formatted from a string resource with the event name and
 * page. The request is sent on a new background thread.
 */
package com.syrivel.atouch.infrastructure.android.statistic;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.http.HttpUtils;

public class StatisticSender {
    public static void send(Context context, EventStatType eventStatType, String page) {
        final String url = context.getString(R.string.statistic_url, eventStatType.name(), page);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The response is ignored, so a failure is only logged by HttpUtils.
                HttpUtils.getData(url);
            }
        }).start();
    }
}

// Stand-in for the TalkingData analytics SDK (an analytics service, not rebuilt here): it sends
// nothing, it keeps each call in records and logs it under the tag "TalkingDataSDK".
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TalkingDataSDK {
    public static final List<String> records = Collections.synchronizedList(new ArrayList<>());

    static void record(String call) {
        records.add(call);
        Log.i("TalkingDataSDK", call);
    }

    public static void init(Context context, String appId, String channelId, String custom) {
        record("init " + appId + " " + channelId);
    }

    public static void onLogin(String accountId, TalkingDataProfile profile) {
        record("login " + accountId + " " + profile);
    }

    public static void onOrderPaySucc(TalkingDataOrder order, String paymentType, String accountId) {
        record("paid " + order + " " + paymentType + " " + accountId);
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, Object> parameters) {
        record("event " + eventId + " " + parameters);
    }
}

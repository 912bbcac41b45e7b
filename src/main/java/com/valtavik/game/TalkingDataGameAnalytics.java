/*
 * Sends game analytics to the TalkingData SDK. initSDK reads the app and channel ids from the
 * manifest meta-data. Each report method parses a JSON string, pulls out its fields and sends a
 * login, an order or a named event. Every method catches all exceptions and only logs them, so a
 * missing key or malformed JSON drops that one report without reaching the caller.
 * reportPurchaseEvent also passes its scaled price to Facebook.logPurchase.
 */
package com.valtavik.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;
import com.tendcloud.tenddata.TalkingDataGender;
import com.tendcloud.tenddata.TalkingDataOrder;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * TalkingData SDK 统计上报
 */
public class TalkingDataGameAnalytics {

    /**
     * TalkingData 初始化，从 meta-data 读取 TD_APP_ID 与 TD_CHANNEL_ID
     * @param context
     */
    public static void initSDK(Context context){
        try {

            // If the manifest has no meta-data, metaData is null. The resulting
            // NullPointerException lands in the catch below, and TalkingDataSDK.init is never
            // reached.
            String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("TD_APP_ID");
            String channelId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("TD_CHANNEL_ID");
            Log.i("TalkingDataSDK",appId);
            Log.i("TalkingDataSDK",channelId);
            TalkingDataSDK.init(context, appId, channelId, "");

        } catch (Exception e) {
            Log.e("GameActivity", "talkingData data get error !");
        }
    }
    /**
     * 直接调用此方法：TalkingDataGameAnalytics.reportAccountLogin(String param)
     * @param param account_id account_name login_type level sex
     */
    public static void reportAccountLogin(String param){
        try {
            JSONObject json = new JSONObject(param);

            Log.e("TalkingDataSDK","====reportAccountLogin:===="+json.toString());
            //账号id
            String accountId = json.getString("account_id");
            String accountName = json.getString("account_name");
            int loginType = json.getInt("login_type");
            // level is read only to require it: a missing or non-int level makes getInt throw, and
            // the login is not reported.
            json.getInt("level");
            int sex = json.getInt("sex");
            //渠道
            TalkingDataProfileType accountType = TalkingDataProfileType.ANONYMOUS;
            // login_type 5, 4, 2 and 3 each choose a profile type. Any other value, including 1,
            // stays ANONYMOUS.
            switch (loginType){
                case 5:
                    accountType = TalkingDataProfileType.WEIXIN;
                    break;
                case 4:
                    accountType = TalkingDataProfileType.REGISTERED;
                    break;
                case 2:
                    accountType = TalkingDataProfileType.SINA_WEIBO;
                    break;
                case 3:
                    accountType = TalkingDataProfileType.TYPE1;
                    break;
            }
            TalkingDataGender accountSex = TalkingDataGender.UNKNOWN;
            // sex 1 is FEMALE and 0 is MALE; any other value stays UNKNOWN.
            switch (sex){
                case 1:
                    accountSex = TalkingDataGender.FEMALE;
                    break;
                case 0:
                    accountSex = TalkingDataGender.MALE;
                    break;
            }
            TalkingDataProfile account = TalkingDataProfile.createProfile();
            account.setName(accountName);
            account.setType(accountType);
            account.setGender(accountSex);
            TalkingDataSDK.onLogin(accountId, account);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 直接调用此方法：TalkingDataGameAnalytics.reportPurchaseEvent(String param)
     * @param param item_name user_id time unit payType price
     */
    public static void reportPurchaseEvent(String param){
        try {
            JSONObject json = new JSONObject(param);
            String productName = json.getString("item_name");
            String userId = json.getString("user_id");
            // The order id joins user_id and time with no separator, so "55" and "123" give
            // "55123".
            String orderId = userId + json.getString("time");
            String currency = json.getString("unit");
            String payType = json.getString("payType");

            // Scaled by 100 for the order amount and rounded to the nearest cent. For example, 4.99
            // becomes 499.
            double price = json.getDouble("price") * 100;
            TalkingDataOrder order =
                    TalkingDataOrder.createOrder(orderId, (int) Math.round(price), currency);

            // Payment success is sent from a new thread after a 3-second sleep, so this method
            // returns before the SDK gets it. An interrupt during the sleep skips the report.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(3000);
                        TalkingDataSDK.onOrderPaySucc(order, payType, userId);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            Log.e("TalkingDataSDK","====reportPurchaseEvent :"+order.toString());
            // Facebook：购买事件
            Facebook.logPurchase( ( float ) price );
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 直接调用此方法：TalkingDataGameAnalytics.reportPurchaseItem(String param)
     * @param param item_id
     */
    public static void reportPurchaseItem(String param){
        try {
            JSONObject json = new JSONObject(param);
            Log.e("TalkingDataSDK","====reportPurchaseItem===="+json.toString());
            String item_id = json.getString("item_id");
            // Sends an event named by item_id with no extra parameters.
            TalkingDataSDK.onEvent(GameActivity.application,item_id,0,null);

       }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不上报任何事件
     */
    public static void reportUseItem(String param){
    }
    /**
     * 直接调用此方法：TalkingDataGameAnalytics.reportCustomEvent(String param)
     * @param param("自定义事件") eventId 及其他参数
     */
    public static void reportCustomEvent(String param){
        try {
            JSONObject json = new JSONObject(param);
            Log.e("TalkingDataSDK","====reportCustomEvent===="+json.toString());
            Map<String,Object> map = new HashMap<>();
            String eventId = json.getString("eventId");
            // Every key except eventId becomes a parameter whose value is read as a string, so
            // numbers arrive as text. For example, {"eventId":"win","chips":50} sends event "win"
            // with chips = "50".
            Iterator<String> it = json.keys();
            while(it.hasNext()){
                String key = it.next();
                if(key.equals("eventId")) {
                    continue;
                }
                map.put(key, json.getString(key));
            }
            Log.e("TalkingDataSDK", "reportCustomEvent: " + map.toString());
            TalkingDataSDK.onEvent(GameActivity.application, eventId,0, map);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接调用此方法：TalkingDataGameAnalytics.reportChangeDealer(String param)
     * @param param("换庄事件") dealer_id room_level
     */
    public static void reportChangeDealer(String param){
        try {
            JSONObject json = new JSONObject(param);
            Log.e("TalkingDataSDK", "====reportChangeDealer====" + json.toString());
            // Both ints are required; in the event they are renamed to dealerId and roomLevel.
            int dealer_id = json.getInt("dealer_id");
            int room_level = json.getInt("room_level");
            Map<String, Object> map = new HashMap<>();
            map.put("dealerId", dealer_id);
            map.put("roomLevel", room_level);
            TalkingDataSDK.onEvent(GameActivity.application, "changeDealerEvent", 0, map);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接调用此方法：TalkingDataGameAnalytics.reportBanTrack(String param)
     * @param param("用户屏蔽好友") followType
     */
    public static void reportBanTrack(String param){
        try {
            JSONObject json = new JSONObject(param);
            Log.e("TalkingDataSDK", "====reportBanTrack====" + json.toString());
            // followType is required as an int and is sent under the key ban_type.
            int ban_type = json.getInt("followType");
            Map<String, Object> map = new HashMap<>();
            map.put("ban_type", ban_type);
            TalkingDataSDK.onEvent(GameActivity.application, "ban_track_friend", 0, map);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接调用此方法：TalkingDataGameAnalytics.reportUseKickCard(String param)
     * @param param("使用踢人卡") vip_level_from vip_level_to
     */
    public static void reportUseKickCard(String param){
        try {
            JSONObject json = new JSONObject(param);
            Log.e("TalkingDataSDK","====reportUseKickCard===="+json.toString());
            // Both levels are required ints and keep their key names in the event.
            int vipFrom = json.getInt("vip_level_from");
            int vipTo = json.getInt("vip_level_to");
            Map<String, Object> map = new HashMap<>();
            map.put("vip_level_from", vipFrom);
            map.put("vip_level_to", vipTo);
            TalkingDataSDK.onEvent(GameActivity.application, "use_kick_card", 0, map);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Tests payment calls and the analytics reports built from script JSON. Pay and consume set
 * PaymentBase.type at once but do their work on the activity handler, so idle() is needed before
 * their effects show. The reports go to recording stubs of the analytics SDKs, whose lists are
 * cleared before each test. Each report method checks its JSON keys, and a report missing a
 * required key records nothing.
 */
package com.valtavik.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.valtavik.GameHarness;
import com.valtavik.game.TalkingDataGameAnalytics;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import billing.PaymentBase;

public class PaymentTest extends GameHarness {

    @Before
    public void noEarlierReports() {
        // Both record lists are static and would otherwise carry earlier tests' entries.
        TalkingDataSDK.records.clear();
        x0.h_2.events.clear();
    }

    private static boolean logged(String tag, String message) {
        // True if any line under the tag has exactly this text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void payAndConsumeRunOnTheActivityHandler() {
        // Both stored strings start empty before any setter is called.
        assertEquals("", Payment.getLastPaymentRepcipt());
        assertEquals("", Payment.getExtraPaymentData());
        Payment.pay("coins_100", 2, "push-token");
        assertEquals(2, PaymentBase.type);
        // type is already 2, but the pay itself has not run, because it is queued on the handler.
        assertFalse(logged("Payment", "====payFromGooglePlay:==== coins_100"));
        idle();
        assertTrue(logged("Payment", "====payFromGooglePlay:==== coins_100"));

        // Consume sets type to 3 before its queued work runs, so a later result reports type 3.
        Payment.consumeGooglePlaySku(3);
        assertEquals(3, PaymentBase.type);
        idle();
        Payment.setLastPaymentRepcipt("receipt-1");
        Payment.setExtraPaymentData("extra-1");
        assertEquals("receipt-1", Payment.getLastPaymentRepcipt());
        assertEquals("extra-1", Payment.getExtraPaymentData());
    }

    @Test
    public void accountLoginMapsLoginTypeAndSex() {
        String login = "{\"account_id\":\"42\",\"account_name\":\"Ann\",\"level\":3,\"login_type\":%d,\"sex\":%d}";
        // Pairs of login_type and sex; for example 4 with sex 0 is recorded as REGISTERED MALE.
        int[][] cases = {{5, 1}, {4, 0}, {2, 2}, {3, 1}, {1, 0}};
        for (int[] c : cases) {
            TalkingDataGameAnalytics.reportAccountLogin(String.format(login, c[0], c[1]));
        }
        // No level key, so this sixth call records nothing, and only five entries are expected.
        TalkingDataGameAnalytics.reportAccountLogin("{\"account_id\":\"42\",\"account_name\":\"Ann\",\"login_type\":5,\"sex\":1}");
        assertEquals(Arrays.asList("login 42 Ann WEIXIN FEMALE", "login 42 Ann REGISTERED MALE", "login 42 Ann SINA_WEIBO UNKNOWN",
                "login 42 Ann TYPE1 FEMALE", "login 42 Ann ANONYMOUS MALE"), TalkingDataSDK.records);
    }

    @Test
    public void purchaseIsReportedPaidThreeSecondsLaterAndLoggedToFacebook() throws Exception {
        // Price 1.5 is multiplied by 100: Facebook gets 150.0 USD at once.
        TalkingDataGameAnalytics.reportPurchaseEvent("{\"item_name\":\"gold\",\"user_id\":\"42\",\"time\":\"1700\",\"unit\":\"TWD\",\"payType\":\"mycard\",\"price\":1.5}");
        // The paid-order report is delayed, so nothing is recorded yet.
        assertTrue(TalkingDataSDK.records.isEmpty());
        assertEquals(Arrays.asList("purchase 150.0 USD"), x0.h_2.events);
        // Waits past the three-second delay in real time, because the delay is not on the looper
        // that idle() drives.
        Thread.sleep(3500);
        // The order id joins user_id and time, "42" then "1700", giving 421700; the amount is 150
        // in the given unit.
        assertEquals(Arrays.asList("paid order 421700 150 TWD mycard 42"), TalkingDataSDK.records);
    }

    @Test
    public void eventReportsCarryTheirParametersAndMissingKeysReportNothing() {
        // With only item_id, the event is named after it and carries null parameters.
        TalkingDataGameAnalytics.reportPurchaseItem("{\"item_id\":\"sword\"}");
        // eventId names the event and is removed from the parameters; every other key is kept.
        TalkingDataGameAnalytics.reportCustomEvent("{\"eventId\":\"table\",\"seat\":4,\"room\":\"vip\"}");
        // Keys are renamed: dealer_id becomes dealerId and room_level becomes roomLevel.
        TalkingDataGameAnalytics.reportChangeDealer("{\"dealer_id\":3,\"room_level\":\"2\"}");
        TalkingDataGameAnalytics.reportBanTrack("{\"followType\":1}");
        TalkingDataGameAnalytics.reportUseKickCard("{\"vip_level_from\":1,\"vip_level_to\":2}");
        // Missing room_level, so nothing is recorded; the same holds for the next two calls
        // without their required keys.
        TalkingDataGameAnalytics.reportChangeDealer("{\"dealer_id\":3}");
        TalkingDataGameAnalytics.reportCustomEvent("{\"seat\":4}");
        TalkingDataGameAnalytics.reportPurchaseEvent("{\"item_name\":\"gold\"}");
        assertEquals(Arrays.asList("event sword null", "event table {seat=4, room=vip}", "event changeDealerEvent {dealerId=3, roomLevel=2}",
                "event ban_track_friend {ban_type=1}", "event use_kick_card {vip_level_to=2, vip_level_from=1}"),
                TalkingDataSDK.records.stream().collect(Collectors.toList()));
    }
}

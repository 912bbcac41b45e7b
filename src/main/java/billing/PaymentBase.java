/*
 * Keeps the type and callback as static fields that the next call overwrites, so only one
 * payment's state is held at a time.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment state shared with the game script: the product type of the last call and the script
 * callback that payment results go to.
 */
public class PaymentBase {
    public static int type;
    public static int funcId;

    /**
     * The JSON text the script reads, for example {"result":"0","type":1,"data":"..."}.
     */
    public static String getResult(String status, String data) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", status);
            // type is read when getResult runs, so the result reports the type of the latest call;
            // after consumeGooglePlaySku(3) it is 3.
            result.put("type", type);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}

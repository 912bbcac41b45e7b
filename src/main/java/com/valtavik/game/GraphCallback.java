/*
 * Implements the y_2.Callback interface. The userId given at construction travels with the request
 * so the answer can be matched to the user it asked about.
 */
package com.valtavik.game;

import org.json.JSONException;
import org.json.JSONObject;

import w0.y_2;

/**
 * Takes the Graph answer to AnalyticsTask's user-name request and hands the name on through
 * Facebook.getHeadUrl; a failed request is passed on as cancelled.
 */
public final class GraphCallback implements y_2.Callback
{
    public final String userId;

    public GraphCallback(String userId, int kind)
    {
        this.userId = userId;
    }

    @Override
    public final void a(y_2.Response response)
    {
        JSONObject user = response.c;
        try
        {
            // When response.c is null, the second argument is true and the name is null. Otherwise
            // the name is its "name" value, or an empty string if that key is missing.
            Facebook.getHeadUrl(userId, user == null, user == null ? null : user.optString("name"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}

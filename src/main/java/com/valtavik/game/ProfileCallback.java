/*
 * Has one shared stateless instance, which is passed to every profile request.
 */
package com.valtavik.game;

import org.json.JSONObject;

import w0.y_2;

/**
 * Takes the Facebook "me" profile: sets the login uid, name and token, then dispatches success; a
 * failed request dispatches fail.
 */
public final class ProfileCallback implements y_2.JsonObjectCallback
{
    public static final ProfileCallback INSTANCE = new ProfileCallback();

    @Override
    public final void a(JSONObject profile, y_2.Response response)
    {
        if (profile == null)
        {
            LoginBase.dispatchResult(1);
            return;
        }
        // optString returns an empty string for a missing key, so a profile without an id still
        // counts as a success with an empty uid.
        LoginBase.setUID(profile.optString("id"));
        LoginBase.setName(profile.optString("name"));
        // Reads Facebook.accessToken when the callback runs, so the login token must still be set
        // then. All three fields are set before dispatching, because FacebookTest expects uid,
        // token and name in the success result.
        LoginBase.setToken(Facebook.accessToken.token);
        LoginBase.dispatchResult(0);
    }
}

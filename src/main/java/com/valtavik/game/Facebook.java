/*
 * Connects the game's Facebook login to the SDK through static state. initFaceBook must run first,
 * because it creates callbackManager, which onActivityResult dereferences, and registers the login
 * callback. login either reuses a current token and goes straight to requestProfile, or posts
 * GameTasks.facebookLogin. The registered callback stores the new token and requests the profile,
 * or reports cancel (2) or error (1) through LoginBase.dispatchResult. getHeadUrl reports 0 on
 * cancel, or sends a success JSON to the game thread.
 */
package com.valtavik.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

import v1.v_2;

import w0.l_2;
import w0.n_2;
import w0.q;
import w0.w_2;
import w0.y_2;

import x0.h_2;

public class Facebook extends LoginBase {
	/**
	 * Holds the token from the last successful login, or the current token read in login.
	 */
	public static w0.a_2 accessToken = null;

	public static m1.d_2 callbackManager = null;

	public static x0.g_2 logger;

	public static int loginType = 0;

	public static void requestProfile() {
		if (accessToken == null)
			return;

		// The profile request is skipped entirely when no token exists.
		y_2 request = y_2.j.i(accessToken, ProfileCallback.INSTANCE);

		Bundle parameters = new Bundle();
		// Asks for only the id and name fields.
		parameters.putString("fields", "id,name");
		request.d = parameters;
		request.d();
	}

	public static void shareToMessenger(String title, int instance_id) {
	}

	public static void getUserName(String userId, int instance_id){
		LoginBase.setFuncId(instance_id);
		GameActivity.instance.handler.post(new AnalyticsTask(userId, 0));
	}

	public static void initFaceBook() {
		w_2.m(GameActivity.application);
		h_2.c.b(GameActivity.instance.getApplication(), null);
		logger = new x0.g_2(GameActivity.instance);
		callbackManager = new m1.d_2();
		initfbLogin(callbackManager);
	}

	public static void initfbLogin(l_2 callbackManager) {
		v1.w_2 loginManager = v1.w_2.a();
		n_2<v1.y_2> callback = new n_2<v1.y_2>() {
					@Override
					public void onSuccess(v1.y_2 loginResult) {
						Log.e("Facebook",
								"==onSuccess loginResult== " + loginResult.toString());
						// The token must be stored before requestProfile, which returns early when
						// accessToken is null.
						accessToken = loginResult.a;
						requestProfile();
					}

					@Override
					public void onCancel() {
						LoginBase.dispatchResult(2);
					}

					@Override
					public void onError(q exception) {
						Log.e("Facebook", "" + exception.toString());
						LoginBase.dispatchResult(1);
					}
				};
		// Any other manager type throws here instead of registering the callback.
		if (!(callbackManager instanceof m1.d_2)) {
			throw new q("Unexpected CallbackManager, please use the provided Factory.");
		}
		m1.d_2 callbackManagerImpl = (m1.d_2) callbackManager;
		int requestCode = m1.d_2.c_2.Login.a();
		v_2 loginCallback = new v_2(loginManager, callback);
		// Registering under the Login request code is what lets onActivityResult find this
		// callback later.
		callbackManagerImpl.a.put(requestCode, loginCallback);
	}

	public static void login(final int instance_id, int type) {
		LoginBase.setFuncId(instance_id);
		loginType = type;

		accessToken = w0.a_2.n.b();
		// Starts the interactive login task when there is no token or when a() returns true.
		// Otherwise the existing token is reused and the profile is requested at once.
		if ((accessToken == null) || accessToken.a()) {
			GameActivity.instance.handler.post(GameTasks.facebookLogin);
		} else {
			requestProfile();
		}

	}

	public static void logout() {
		w0.a_2.n.d(null);
	}

	public static void logPurchase(float amount) {
			if (logger == null) {
				return;
			}

			BigDecimal purchaseAmount = BigDecimal.valueOf(amount);
			// Every purchase is logged in USD, whatever currency the player actually paid in.
			Currency currency = Currency.getInstance("USD");
			h_2 loggerImpl = logger.a;
			if (!r1.a_2.b(loggerImpl)) {
				try {
					if (!r1.a_2.b(loggerImpl)) {
						try {
							if (f1.f_2.a()) {
								Log.w(h_2.d,
										"You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
							}
							loggerImpl.g(purchaseAmount, currency, null, false);
						} catch (Throwable e) {
							r1.a_2.a(e, loggerImpl);
						}
					}
				} catch (Throwable e) {
					r1.a_2.a(e, loggerImpl);
				}
			}

	}

	public static void invite(int instance_id) {
	}

	public static String getInviteArrayString() {
		String inviteArray = "[]";
		return inviteArray;
	}

	public static void share(String title, String message, String url, int cmd_id) {
	}

	public static void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {

		// Looks first in this manager's own map. If that has no entry, it falls back to the static
		// map, read under its lock.
		m1.d_2.a_2 callback = callbackManager.a.get(requestCode);
		if (callback == null) {
			m1.d_2.a_2 staticCallback;
			synchronized (m1.d_2.b) {
				staticCallback = m1.d_2.c.get(requestCode);
			}
			if (staticCallback != null) {
				staticCallback.a(resultCode, data);
			}
		} else {
			callback.a(resultCode, data);
		}
		Log.e("Facebook", "====onActivityResult====" + requestCode + "||" + resultCode );
		// Request code 5 also reports result 4, after any callback has run.
		if (requestCode == 5) {
			LoginBase.dispatchResult(4);
		}
	}

	public static void getHeadUrl(String userId,
			boolean isCancel, String preferredUsername) throws JSONException {
		if (isCancel) {
			LoginBase.dispatchResult(0);
			return;
		}
		final JSONObject result = new JSONObject();
		result.put("result", "success");
		result.put("name", preferredUsername);
		// avatarURL comes from LoginBase and is not set anywhere in this class.
		result.put("avatar", avatarURL);
		GameActivity.instance.runOnGameThread(new LoginBase.LoginSuccessRunner(result));
	}
}

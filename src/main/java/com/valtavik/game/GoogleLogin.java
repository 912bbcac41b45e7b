/*
 * Runs Google sign-in. login reports a stored account at once; otherwise it builds a sign-in
 * intent and starts it with request code 4. onActivityResult turns the returned extras into a
 * success or failure result. handleSignInAccount copies account fields into LoginBase.name, uid
 * and avatarURL and reports 0, or reports 1 for a null account. Failures report 1, and status code
 * 16 reports 2.
 */
package com.valtavik.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.valtavik.texaspoker.GameActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import e2.m_2;
import e2.n_2;

import java.util.Objects;

import x2.j_2;

public class GoogleLogin extends LoginBase implements GameActivity.ActivityResultListener {
	/**
	 * Created on first use in login and passed as the activity-result listener.
	 */
	public static GoogleLogin instance = null;

	public static void handleSignInAccount(GoogleSignInAccount account) {
		int result_code = 0;
		if (account == null) {
			result_code = 1;
		} else {
			LoginBase.name = account.g;
			LoginBase.uid = account.d;
			Uri avatar = account.h;
			LoginBase.avatarURL = avatar == null ? null : avatar.toString();
		}
		LoginBase.dispatchResult(result_code);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4) {
			d2.b_2 result;
			if (data == null) {
				// A null result intent is turned into a failed result with Status.j.
				result = new d2.b_2(null, Status.j);
			} else {
				Status status = (Status) data.getParcelableExtra("googleSignInStatus");
				GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
				if (account == null) {
					if (status == null) {
						status = Status.j;
					}
					result = new d2.b_2(null, status);
				} else {
					result = new d2.b_2(account, Status.h);
				}
			}
			GoogleSignInAccount account = result.d;
			j_2 task;
			// Counts as failure whenever the status check fails or there is no account, even if
			// the status alone passed.
			if (!result.c.d() || account == null) {
				g2.b_2 exception = i2.b_2.j(result.c);
				task = new j_2<>();
				task.c(exception);
			} else {
				task = new j_2<>();
				task.d(account);
			}
			try {
				account = (GoogleSignInAccount) task.b(g2.b_2.class);
				handleSignInAccount(account);
			} catch (g2.b_2 e) {
				Log.w("GoogleLogin", "signInResult:failed code=" + e.c.d);
				// status code 16: sign-in was canceled
				if (e.c.d != 16) {
					LoginBase.dispatchResult(1);
				} else {
					LoginBase.dispatchResult(2);
				}
			}
		} 
	}
	
	public static void logout() {
		Context ctx = GameActivity.instance;
		GoogleSignInOptions gso = GoogleSignInOptions.p;
		Objects.requireNonNull(gso, "null reference");
		new d2.a_2(ctx, gso).c();
	}

	public static void login(int instance_id) {
		LoginBase.setFuncId(instance_id);
		n_2 signInStore = n_2.a(GameActivity.instance);
		GoogleSignInAccount account;
		synchronized (signInStore) {
			// The stored account is read under the store's lock.
			account = signInStore.b;
		}
		if (account != null) {
			handleSignInAccount(account);
		} else {
			GoogleSignInOptions gso = GoogleSignInOptions.p;

			Context ctx = GameActivity.instance;
			Objects.requireNonNull(gso, "null reference");
			d2.a_2 client = new d2.a_2(ctx, gso);

			Intent intent = null;
			Context context = client.a;
			int signInMode = client.d();
			// The sign-in mode selects the intent's action. Mode 4 keeps the action the intent was
			// built with.
			switch (signInMode){
				case 3:
					m_2.a.a("getFallbackSignInIntent()");
					intent = m_2.a(context, client.d);
					intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
					break;
				case 4:
					intent = m_2.a(context, client.d);
					break;
				default:
					m_2.a.a("getNoImplementationSignInIntent()");
					intent = m_2.a(context, client.d);
					intent.setAction("com.google.android.gms.auth.NO_IMPL");
					break;
			}

			if( instance == null )
				instance = new GoogleLogin();
			// Request code 4 must match the check in onActivityResult, or the result is ignored.
			GameActivity.instance.startActivityWithCallback(intent, 4, instance);
		}
	}
}

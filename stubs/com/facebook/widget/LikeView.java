package com.facebook.widget;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the social SDK's like button (the sign-in service is not rebuilt here): no
 * result is ever its own.
 */
public class LikeView {
	public static boolean handleOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		return false;
	}
}

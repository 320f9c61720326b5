package com.landator.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.landator.foodanddoctor.R;

import java.security.MessageDigest;

public class Utils {

	/**
	 * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits.
	 */
	public static String MD5(String s) {
		try {
			// A null s fails inside the try and also surfaces as a RuntimeException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps negative bytes positive, so -1 prints as ff; %02x pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Decodes a URL-encoded UTF-8 string; returns s unchanged when it cannot be decoded.
	 */
	public static String URLDecoder(String s) {
		try {
			return java.net.URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// Malformed escapes such as %zz land here; a null s comes back as null.
			return s;
		}
	}

	public static boolean isEmpty(String s) {
		// Only null and length zero count; a string of spaces is not empty.
		return s == null || s.length() == 0;
	}

	/**
	 * Shows msg in a toast with the app's own toast layout.
	 */
	public static void popAppToast(Context context, LayoutInflater inflater, String msg, int duration) {
		View view = inflater.inflate(R.layout.app_toast, null);
		((TextView) view.findViewById(R.id.toastmsg)).setText(msg);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}

	/**
	 * Opens the system SMS app with the number and text filled in.
	 */
	public static void sendMsgWithSys(Context context, String phone, String body) {
		// An empty phone gives the bare "smsto:" URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}

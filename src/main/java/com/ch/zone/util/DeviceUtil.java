/*
 * Builds a hashed device identifier and gives the current time as epoch seconds.
 */
package com.ch.zone.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DeviceUtil {
	public static String getDeviceId(Context context) {
        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null value into the text "null" instead of throwing.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// ANDROID_ID's hash forms the high 64 bits. The device id hash, shifted up 32 bits and
		// OR'd with the SIM serial hash, forms the low 64 bits. The UUID text is then digested to
		// hex.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return DigestUtil.digestHex(deviceUuid.toString());
	}
	
	public static String getTimestamp() {
		// Stays "0" if any step throws.
		String ret = "0";
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Timestamp tm = Timestamp.valueOf(df.format(new Date()));
			SimpleDateFormat adf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = adf.parse(String.valueOf(tm));
			ret = String.valueOf(date.getTime());
			// Keeping the first 10 digits of a 13-digit millisecond value leaves whole seconds.
			ret = ret.substring(0, 10);
		} catch (Exception e) {
		}
		return ret;
	}
}

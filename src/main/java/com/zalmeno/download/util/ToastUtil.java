/*
 * Shows short Toasty toasts with icons in four styles; warning and error first vibrate through the
 * shared VibratorUtil, while info and success show without vibration.
 */
package com.zalmeno.download.util;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * 快速定义Toast
 */
public class ToastUtil {

	/**
	 * 警告 toast
	 */
	public static void showWarning(Context helpContext,String mess) {
		VibratorUtil vi = VibratorUtil.getIntance(helpContext);
		// The vibration starts before show so it comes with the toast appearing.
		vi.startVibrator(0.5);
		Toasty.warning(helpContext, mess, Toast.LENGTH_SHORT, true).show();
	}
	public static void showError(Context helpContext,String mess) {
		VibratorUtil vi = VibratorUtil.getIntance(helpContext);
		vi.startVibrator(0.5);
		Toasty.error(helpContext, mess, Toast.LENGTH_SHORT, true).show();
	}
	public static void showInfo(Context helpContext,String mess) {
		Toasty.info(helpContext, mess, Toast.LENGTH_SHORT, true).show();
	}
	public static void showSuccess(Context helpContext,String mess) {
		Toasty.success(helpContext, mess, Toast.LENGTH_SHORT, true).show();
	}
}

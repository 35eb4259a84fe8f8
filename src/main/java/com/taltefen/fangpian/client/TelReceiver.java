/*
 * Reacts to outgoing calls, phone state changes and incoming SMS, and hands each lookup to a
 * worker thread (OutgoingNumberTask, IncomingNumberTask, UnknownNumberTask, SmsReceiveTask) so no
 * slow work runs inside onReceive. The static fields hold the application context, window manager,
 * layout parameters and the single overlay view shared by showTipWindow, showDialogWindow and
 * hideTipWindow; each show removes the previous overlay first, so at most one is attached.
 * onReceive must set appContext before any static helper runs, because every helper reads it. The
 * number and start time of a ringing call are kept in preferences so that the later IDLE state can
 * tell how long the call rang.
 */
package com.taltefen.fangpian.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltefen.fangpian.client.db.InterceptSmsHelper;
import com.taltefen.fangpian.client.gif.TypegifView;
import com.taltefen.fangpian.client.pojo.ListingInfo;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

public class TelReceiver extends BroadcastReceiver { // 电话屏蔽 短信过滤 广播
	/**
	 * 获取 TelecomManager（用于挂断来电）
	 */
	final TelecomManager getTelecomManager(Context context) {
		return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
	}

	/**
	 * 拦截短信记录
	 */
	final void reportRecord(String number, String message, String content, InterceptSmsHelper ics) {
		ListingInfo listinfo = new ListingInfo();
		// Phone, location and content are stored encrypted, while the message passed to
		// setCallNumber is stored as given.
		listinfo.setPhone(AesCipher.encrypt(number));
		listinfo.setCallNumber(message, false);
		listinfo.setTime(String.valueOf(System.currentTimeMillis()));
		listinfo.setRecorded(false);
		listinfo.setKind(0);
		listinfo.setStatus(0);
		// The location comes from the CUR_LOC_ID preference, with a fixed default when that
		// preference has never been stored.
		listinfo.setLocation(AesCipher.encrypt(Utils.getStringPrefWithDefault(
				appContext, "CUR_LOC_ID", "1901")));
		listinfo.setContent(AesCipher.encrypt(content));
		ics.addInterceptSms(listinfo);
	}

	/**
	 * 启动号码处理线程
	 * 
	 * @param num
	 */
	final void startTipThread(String num) {
		// The task gets this receiver so it can call back into its helpers from the worker thread.
		new Thread(new PhoneLocationLookupTask(this, num)).start();
	}

	/**
	 * 显示安全提示窗口
	 */
	static boolean showTipWindow(int num_type, String content,
			boolean showNotification, String extra) {

		try {
			// The overlay is full screen: its width and height come from the default display's
			// metrics, and it is pinned to the top.
			windowManager = (WindowManager) appContext.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			layoutParams.height = dm.heightPixels;
			layoutParams.width = dm.widthPixels;

			layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

			layoutParams.gravity = android.view.Gravity.TOP;
			// Removing the earlier overlay before inflating a new one keeps at most one view
			// attached through the shared tipView.
			if (tipView != null) {
				windowManager.removeView(tipView);
			}
			LayoutInflater inflater = (LayoutInflater) appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			tipView = inflater.inflate(R.layout.ti_shi_layout, null);
			tipView.setOnTouchListener(new DismissTouchListener());
			LinearLayout ll = (LinearLayout) tipView
					.findViewById(R.id.closeLinearLayout);
			ll.setOnClickListener(new CloseClickListener());
			// Types 5 and 6 are the SMS cases and pass extra_sms to the notification; every other
			// type passes extra_phone.
			if (showNotification) {
				showInterceptNotification(num_type == 5 || num_type == 6 ? "extra_sms" : "extra_phone");
			}
			TextView tv = (TextView) tipView.findViewById(R.id.tishiTextview);
			// Each case fills the $num placeholder with content; type 5 also fills $cnum with
			// extra, types 7 and 8 share one template, and type 4 or any other value leaves the
			// text as inflated.
			switch (num_type) {
			case 1:// 呼出
				tv.setText(appContext.getResources().getString(
						R.string.szwj_tixing_huChu).replace("$num", content));
				break;
			case 2:// 呼入拦截
				tv.setText(appContext.getResources().getString(
						R.string.szwj_tixing_huRu).replace("$num", content));
				break;
			case 3:// 相似识别号
				tv.setText(appContext.getResources().getString(
						R.string.szwj_tixing_xiangYiSheng).replace("$num",
						content));

				break;

			case 5:// 关键字
				tv.setText(appContext.getResources().getString(
						R.string.szwj_tixing_guanJianZi).replace("$num",
						content).replace("$cnum", extra));
				break;
			case 6:// 短信号码拦截
				tv.setText(appContext.getResources().getString(
						R.string.szwj_tixing_duanXinHaoMa).replace("$num",
						content));
				break;
			case 7:// 呼入网络电话拦截
				tv.setText(appContext.getResources().getString(
						R.string.szwj_tixing_huRuWangLuoDianHua).replace("$num",
						content));
				break;
			case 8:
				tv.setText(appContext.getResources().getString(
						R.string.szwj_tixing_huRuWangLuoDianHua).replace("$num",
						content));

				break;
			}

			TypegifView typegifView = (TypegifView) tipView
					.findViewById(R.id.typegifView1);
			typegifView.setBackgroundColor(Color.BLUE);
			typegifView.start();
			// The view is added last, so an exception in any earlier step leaves tipView null and
			// the method returns false.
			windowManager.addView(tipView, layoutParams);
			return true;
		} catch (Exception e) {
			Utils.log("TelReceiver: " + Log.getStackTraceString(e));
			// a view the window manager did not take must not be removed later
			tipView = null;
		}
		return false;
	}

	/**
	 * 显示相关信息
	 * 
	 * @param phone_type
	 */
	static boolean showDialogWindow(String phone_type,
			String phoneNumber, boolean showNotification, String location) {
		try {
			// The dialog is centered, 60 pixels narrower than the screen (1080 wide gives 1020),
			// wraps its content in height and uses an RGBA_8888 pixel format.
			windowManager = (WindowManager) appContext.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);

			DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

			layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

			layoutParams.gravity = android.view.Gravity.CENTER;

			layoutParams.width = dm.widthPixels - 60;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.format = PixelFormat.RGBA_8888;
			if (tipView != null) {
				windowManager.removeView(tipView);
			}
			LayoutInflater inflater = (LayoutInflater) appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			tipView = inflater.inflate(R.layout.tips_dialog, null);
			Button okButton = (Button) tipView.findViewById(R.id.button_ok);
			TextView phone_text = (TextView) tipView
					.findViewById(R.id.phone_text);
			TextView warning_text = (TextView) tipView
					.findViewById(R.id.warning_text);
			okButton.setVisibility(View.VISIBLE);
			// When a notification is shown, the button gets the acknowledge text; otherwise it
			// keeps the label from the layout.
			if (showNotification) {
				okButton.setText(R.string.Iknow);
				showInterceptNotification("extra_phone");
			}
			okButton.setOnClickListener(new DismissClickListener());
			phone_text.setText(phoneNumber);
			// A phone_type of "1", "2" or "3" picks one of three warnings, with $loc replaced by
			// location; any other value leaves the warning text as inflated.
			if ("1".equals(phone_type)) {
				warning_text.setText(appContext.getResources().getString(
						R.string.warning1).replace("$loc", location));
			} else if ("2".equals(phone_type)) {
				warning_text.setText(appContext.getResources().getString(
						R.string.warning2).replace("$loc", location));
			} else if ("3".equals(phone_type)) {
				warning_text.setText(appContext.getResources().getString(
						R.string.warning3).replace("$loc", location));
			}

			windowManager.addView(tipView, layoutParams);
			return true;
		} catch (Exception e) {
			Utils.log("TelReceiver: " + Log.getStackTraceString(e));
			// a view the window manager did not take must not be removed later
			tipView = null;
		}
		return false;
	}

	/**
	 * Posts an ongoing notification that the user cannot clear. Tapping it opens
	 * InterceptPhoneSmsActivity, which gets extra under extra_phone_or_sms. The icon resource id
	 * is also the notification id, so each call replaces the earlier notification instead of
	 * adding another.
	 */
	static void showInterceptNotification(String extra) {
		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(appContext, InterceptPhoneSmsActivity.class);
		intent.putExtra("extra_phone_or_sms", extra);
		// CLEAR_TOP with SINGLE_TOP reuses a running instance of the activity, and NEW_TASK is
		// needed because the start comes from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes each call update the extra on the same
		// pending intent rather than create a new one.
		PendingIntent launchIntent = PendingIntent.getActivity(
				appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notify = new Notification(R.drawable.icon,
				appContext.getText(R.string.app_name),
				System.currentTimeMillis());

		notify.flags |= Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;

		notify.setLatestEventInfo(appContext,
				appContext.getText(R.string.app_name),
				appContext.getText(R.string.iconized), launchIntent);
		notificationManager.notify(R.drawable.icon, notify);
	}

	/**
	 * Removes the overlay only when one is recorded and then clears the field, so a second call
	 * does nothing; if removal throws, the error is logged and tipView keeps its old value.
	 */
	static /**
	 * 关闭安全提示窗口
	 * 
	 */
	void hideTipWindow() {
		try {
			if (tipView != null) {
				windowManager.removeView(tipView);
				tipView = null;
			}
		} catch (Exception e) {
			Utils.log("TelReceiver: " + Log.getStackTraceString(e));
		}
	}

	/**
	 * 广播接收器
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			// A broadcast that carries a subscription extra is handled only when that extra is
			// "1"; broadcasts without the extra always go on.
			if (intent.hasExtra("subscription")) {
				if (!"1".equals(intent.getExtras().get("subscription")
						.toString())) {
					return;
				}
			}
			// The application context is kept once for the static helpers and worker threads,
			// which run after this call returns.
			if (appContext == null)
				appContext = context.getApplicationContext();
			// When the service_shutted preference is true, the broadcast is ignored.
			if (Utils.getBooleanPref(appContext, "service_shutted",
					false))
				return;
			String intentAction = intent.getAction();
			if (intentAction != null) {
				Utils.log("TelReceiver " + intentAction);
				// 系统广播 增加外拨电话拦截
				if (intentAction.equals("android.intent.action.NEW_OUTGOING_CALL")) {
					String outgoingNumber = intent
							.getStringExtra("android.intent.extra.PHONE_NUMBER");
					Utils.log("TelReceiver   outgoing Number:  "
							+ outgoingNumber);
					if (outgoingNumber != null && outgoingNumber.length() > 0) {
						new Thread(new OutgoingNumberTask(this, outgoingNumber)).start();
					}
				}
				if (intentAction.equals("android.intent.action.PHONE_STATE")) {

					/**
					 * 取得本次来电、去电、结束时的状态,然后进入个步骤操作
					 */
					String state = intent.getStringExtra("state");
					if (state == null)
						return;
					// 1.获取来电号码
					Utils.log("TelReceiver   State:  " + state);
					if (state
							.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
						String incomingNumber;
						// A missing number extra is stored as fixed text; otherwise dashes are
						// removed, so 138-0013-8000 becomes 13800138000.
						if (intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) == null) {
							incomingNumber = "未知";
						} else {
							incomingNumber = intent
									.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
									.replace("-", "");
						}
						// The number and the ring start are stored so the later IDLE broadcast can
						// read them back to measure the ring time and know which number rang.
						Utils.putStringPref(appContext,
								"INCOMING_NUMBER", incomingNumber);
						Utils.putLongPref(appContext, "START_TIME",
								System.currentTimeMillis());
						// 启动号码处理线程
						new Thread(new IncomingNumberTask(this, incomingNumber, context)).start();

					} else if (state
							.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
						long start_time = System.currentTimeMillis();
						// Answering resets the stored call values and records the answer time in
						// milliseconds as a string.
						Utils.putStringPref(appContext, "time", "" + 0);
						Utils.putStringPref(appContext, "answer_time",
								"" + System.currentTimeMillis());
						Utils.putStringPref(appContext, "number", null);
						if (Utils.getBooleanPref(appContext,
								"PREF_PLAY_SOUND", true)) {
							Intent serviceIntent = new Intent(context,
									AntiFraudService.class);
							// peekService returns a binder only when the service is already
							// running and bound; it does not start the service, so nothing is
							// stopped when the service is down.
							IBinder binder = peekService(context, serviceIntent);
							if (binder != null
									&& binder instanceof ServiceBinder) {
								AntiFraudService antiFraudService = ((ServiceBinder) binder)
										.getService();
								if (antiFraudService != null)
									antiFraudService.stopIntercept();
							}
						}
					} else if (state
							.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {

						if (Utils.getBooleanPref(appContext,
								"PREF_PLAY_SOUND", true)) {
							Intent serviceIntent = new Intent(context,
									AntiFraudService.class);
							IBinder binder = peekService(context, serviceIntent);
							if (binder != null
									&& binder instanceof ServiceBinder) {
								AntiFraudService antiFraudService = ((ServiceBinder) binder)
										.getService();
								if (antiFraudService != null)
									antiFraudService.stopIntercept();
							}
						}
						// When START_TIME was never stored it defaults to 0, which makes time very
						// large, so the check below is skipped.
						long start_time = Utils.getLongPref(appContext,
								"START_TIME", 0L);
						long end_time = System.currentTimeMillis();
						long time = end_time - start_time;
						Utils.log("Constant.PREF_RING_WITH_A  "
								+ Utils.getBooleanPref(appContext,
										"ring_with_a", true)
								+ "   time  " + time
								+ "s");

						// The stored incoming number is checked only when ring_with_a is on and
						// the call went idle within 3000 ms of ringing; for example, a ring at
						// 10000 and idle at 12500 gives 2500 and starts UnknownNumberTask.
						if (Utils.getBooleanPref(appContext,
								"ring_with_a", true)
								&& time < 3000) {

							String phonenumber = Utils.getStringPref(
									appContext, "INCOMING_NUMBER");
							new Thread(new UnknownNumberTask(
									this, phonenumber)).start();
						}
					}
				}
				// The whole intent goes to the worker thread, which reads the message from it
				// there.
				if ("android.provider.Telephony.SMS_RECEIVED".equals(intentAction)) {
					new Thread(new SmsReceiveTask(this, intent)).start();
				}
			}
		} catch (Exception e) {
			// Any exception in handling is logged here instead of escaping onReceive.
			Utils.log("TelReceiver: " + Log.getStackTraceString(e));
		}
	}

	static Handler handler = new NumberMessageHandler();
	/**
	 * Set by the first onReceive and read by every static helper, including those called from
	 * worker threads.
	 */
	static Context appContext;// static
	private static NotificationManager notificationManager;// static  静态变量
	private static WindowManager windowManager;// static
	private static WindowManager.LayoutParams layoutParams;// static
	/**
	 * The overlay currently attached, or null; every failed show sets it back to null.
	 */
	private static View tipView = null; // static

}

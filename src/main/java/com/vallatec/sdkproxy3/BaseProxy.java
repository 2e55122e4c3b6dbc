/*
 * Static bridge between Unity and one SDK implementation chosen by class name at runtime. Create
 * must succeed first; until then the request entry points return 2 and the lifecycle forwarders do
 * nothing. Each request is posted to the current Unity activity's UI thread and handed to an
 * abstract hook, and implementations report back through the Callback methods, which send JSON
 * strings to the Unity object "_SDKProxy3". BusyActivity feeds activity lifecycle, result and
 * permission events in through the Busy methods.
 */
package com.vallatec.sdkproxy3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("unused")
public abstract class BaseProxy {
	/**
	 * The single implementation; set at most once by Create and never cleared.
	 */
	private static BaseProxy _proxy = null;

	protected static final class WrappedJSON {
		public WrappedJSON(JSONObject json) {
			_json = json;
		}

		public WrappedJSON() {
			_json = new JSONObject();
		}

		/**
		 * Returns null when the text is not valid JSON.
		 */
		public static WrappedJSON Parse(String str) {
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(str).nextValue();
				return new WrappedJSON(jsonObj);
			} catch (JSONException e) {
				return null;
			}
		}

		/**
		 * For example QuickCreate(0, null) gives {"err":0} and QuickCreate(1, "x") gives
		 * {"err":1,"data":"x"}.
		 */
		public static String QuickCreate(int err, String data) {
			WrappedJSON json = new WrappedJSON();
			json.Put("err", err);
			if (data != null)
				json.Put("data", data);
			return json.toString();
		}

		/**
		 * Missing or non-numeric values yield 0, and GetString yields "" for missing keys, so
		 * callers cannot tell absence from a real 0 or "".
		 */
		public int GetInt(String key) {
			try {
				return _json.getInt(key);
			} catch (Throwable e) {
				return 0;
			}
		}

		public String GetString(String key) {
			try {
				return _json.getString(key);
			} catch (Throwable e) {
				return "";
			}
		}

		public boolean Put(String key, int value) {
			try {
				_json.put(key, value);
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		}

		public boolean Put(String key, String value) {
			try {
				_json.put(key, value);
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		public String toString() {
			if (_json == null)
				return "";
			return _json.toString();
		}

		public JSONObject getRawObject() {
			return _json;
		}

		JSONObject _json;

	}

	/*
	init: 初始化
	exit: 退出游戏
	login: 登录
	logout: 注销
	pay: 支付
	extra: 扩展接口
	*/
	protected abstract int _Init(String jsonStr);

	/**
	 * The int results of these hooks are discarded by the static wrappers; outcomes reach Unity
	 * only through the Callback methods.
	 */
	protected abstract int _Exit(String jsonStr);

	protected abstract int _Login(String jsonStr);

	protected abstract int _Logout(String jsonStr);

	protected abstract int _Pay(String jsonStr);

	protected int _ExtraMethod(String jsonStr) {
		return 0;
	}

	/**
	 * @return error code, no error equals 0
	 */

	// -1 构造失败
	// -2 找不到类
	// -3 该类不是有效的代理
	// 1 已经构造
	public static final int Create(String className) {
		// The first successful call wins; later calls return 1 and keep the existing instance, and
		// the class needs an accessible no-argument constructor.
		if (_proxy != null)
			return 1;
		try {
			Class<?> clazz = Class.forName(className);
			Object proxy = clazz.newInstance();
			if (proxy instanceof BaseProxy) {
				_proxy = (BaseProxy) proxy;
			} else {
				return -3;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return -2;
		} catch (Throwable e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	// 返回 2 表示代理未构造
	public static final int Init(final String jsonStr) {
		if (_proxy == null)
			return 2;
		// Returns 0 as soon as the work is queued, before _Init has run; the other request
		// wrappers below behave the same way.
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_proxy._Init(jsonStr);
			}
		});
		return 0;
	}

	public static final int Exit(final String jsonStr) {
		if (_proxy == null)
			return 2;
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_proxy._Exit(jsonStr);
			}
		});
		return 0;
	}

	public static final int Login(final String jsonStr) {
		if (_proxy == null)
			return 2;
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_proxy._Login(jsonStr);
			}
		});
		return 0;
	}

	public static final int Logout(final String jsonStr) {
		if (_proxy == null)
			return 2;
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_proxy._Logout(jsonStr);
			}
		});
		return 0;
	}

	public static final int Pay(final String jsonStr) {
		if (_proxy == null)
			return 2;
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_proxy._Pay(jsonStr);
			}
		});
		return 0;
	}

	public static final int ExtraMethod(final String jsonStr) {
		if (_proxy == null)
			return 2;
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_proxy._ExtraMethod(jsonStr);
			}
		});
		return 0;
	}

	private static final void _Callback(String method, String jsonStr) {
		// Unity delivers this only when a GameObject named "_SDKProxy3" with a method of that name
		// exists in the scene.
		UnityPlayer.UnitySendMessage("_SDKProxy3", method, jsonStr);
	}

	protected static final void CallbackInit(String jsonStr) {
		_Callback("CallbackInit", jsonStr);
	}

	protected static final void CallbackExit(String jsonStr) {
		_Callback("CallbackExit", jsonStr);
	}

	protected static final void CallbackLogin(String jsonStr) {
		_Callback("CallbackLogin", jsonStr);
	}

	protected static final void CallbackLogout(String jsonStr) {
		_Callback("CallbackLogout", jsonStr);
	}

	protected static final void CallbackPay(String jsonStr) {
		_Callback("CallbackPay", jsonStr);
	}

	protected static final void CallbackExtra(String jsonStr) {
		_Callback("CallbackExtra", jsonStr);
	}

	protected void _onBusyCreate(Bundle savedInstanceState) {
	}

	/**
	 * Does nothing before Create; the other Busy forwarders below follow the same rule.
	 */
	public static final void BusyCreate(Bundle savedInstanceState) {
		if (_proxy != null)
			_proxy._onBusyCreate(savedInstanceState);
	}

	protected void _onBusyDestroy() {
	}

	public static final void BusyDestroy() {
		if (_proxy != null)
			_proxy._onBusyDestroy();
	}

	protected void _onBusyStart() {
	}

	public static final void BusyStart() {
		if (_proxy != null)
			_proxy._onBusyStart();
	}

	protected void _onBusyResume() {
	}

	public static final void BusyResume() {
		if (_proxy != null)
			_proxy._onBusyResume();
	}

	protected void _onBusyPause() {
	}

	public static final void BusyPause() {
		if (_proxy != null)
			_proxy._onBusyPause();
	}

	protected void _onBusyStop() {
	}

	public static final void BusyStop() {
		if (_proxy != null)
			_proxy._onBusyStop();
	}

	protected void _onBusyRestart() {
	}

	public static final void BusyRestart() {
		if (_proxy != null)
			_proxy._onBusyRestart();
	}

	protected void _onBusyNewIntent(Intent intent) {
	}

	public static final void BusyNewIntent(Intent intent) {
		if (_proxy != null)
			_proxy._onBusyNewIntent(intent);
	}

	protected void _onBusyResult(int requestCode, int resultCode, Intent data) {
	}

	public static final void BusyResult(int requestCode, int resultCode, Intent data) {
		if (_proxy != null)
			_proxy._onBusyResult(requestCode, resultCode, data);
	}

	public static final void BusyPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// One object is reused, so each message carries requestCode plus only the current pair.
		// For example, two permissions produce two messages, each with one "permission" and its
		// "grantResult". The arrays must be the same length.
		WrappedJSON json = new WrappedJSON();
		json.Put("requestCode", requestCode);
		for (int i = 0; i < permissions.length; ++i) {
			json.Put("permission", permissions[i]);
			json.Put("grantResult", grantResults[i]);
			_Callback("OnRequestPermissionsResult", json.toString());
		}
	}

	protected void _uncaughtException(Thread t, Throwable e) {

	}

	public static final void UncaughtException(Thread t, Throwable e) {
		if (_proxy != null)
			_proxy._uncaughtException(t, e);
	}

	protected static final Activity GetActivity() {
		return UnityPlayer.currentActivity;
	}

	public static final void RestartApplication() {
		// The cast requires the current Unity activity to be a BusyActivity.
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((BusyActivity) GetActivity()).RestartActivity();
			}
		});
	}

	// 以 'i' 开头的键按整数读取，其余按字符串读取
	public static final String GetMetaData(String[] tags) {
		// Keys starting with 'i' are read as ints (absent ones become 0); others are read as
		// strings and omitted when absent. For example {"iVer","channel"} could give
		// {"iVer":3,"channel":"a"}. Any exception, such as an empty key, stops the loop and
		// returns only what was collected so far.
		WrappedJSON json = new WrappedJSON();
		try {
			Activity act = GetActivity();
			ApplicationInfo info = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			for (int i = 0; i < tags.length; ++i) {
				String key = tags[i];
				if (key.charAt(0) == 'i') {
					json.Put(key, data.getInt(key));
				} else {
					String value = data.getString(key);
					if (value != null)
						json.Put(key, value);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static final void ShowToast(String text) {
		Toast toast = Toast.makeText(GetActivity().getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	public static final void CheckAndRequestPermissions(final int requestCode, final String[] permissions) {
		final Activity act = GetActivity();
		// Holds the current grant state of each requested permission, in request order.
		final int[] grantResults = new int[permissions.length];
		List<String> notGranted = new ArrayList<>();
		for (int i = 0; i < permissions.length; ++i) {
			grantResults[i] = act.checkCallingOrSelfPermission(permissions[i]);
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				notGranted.add(permissions[i]);
			}
		}
		// Below Android M, or when everything is already granted, the result is delivered straight
		// to the activity's handler, which in BusyActivity forwards to BusyPermissionsResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || notGranted.size() <= 0) {
			act.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			final String[] deniedPermissions = new String[notGranted.size()];
			notGranted.toArray(deniedPermissions);
			// Only RECORD_AUDIO and WRITE_EXTERNAL_STORAGE have explanation text; other missing
			// permissions are requested with no dialog.
			List<String> explanations = new ArrayList<>();
			for (String permission : notGranted) {
				switch (permission) {
					case Manifest.permission.RECORD_AUDIO:
						explanations.add("语音聊天需要授权录音权限，否则无法使用");
						break;
					case Manifest.permission.WRITE_EXTERNAL_STORAGE:
						explanations.add("向外部存储保存数据需要授权写入权限，否则无法处理");
						break;
				}
			}
			if (explanations.size() > 0) {
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE: //去授权
								act.requestPermissions(deniedPermissions, requestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE: //取消
								// Cancel reports the original check results for all requested
								// permissions, not only the missing ones.
								act.onRequestPermissionsResult(requestCode, permissions, grantResults);
								break;
						}
					}
				};
				(new AlertDialog.Builder(act))
						.setTitle("权限说明")
						.setMessage(TextUtils.join(System.getProperty("line.separator"), explanations))
						.setPositiveButton("去授权", listener)
						.setNegativeButton("取消", listener)
						.show();
			} else {
				act.requestPermissions(deniedPermissions, requestCode);
			}
		}
	}
}

/*
 * Unity player activity that creates the proxy from the fixed class name in onCreate and exits the
 * process with status 2 if that fails. Every lifecycle, new-intent, activity-result and
 * permission-result callback first calls the superclass and then the matching BaseProxy forwarder.
 * RestartActivity returns the "REBOOT-FLAG" extra to the launching activity before killing its own
 * process.
 */
package com.vallatec.sdkproxy3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import org.obdario.SocialBox.Utility;

public class BusyActivity extends UnityPlayerActivity {

	public final void RestartActivity() {
		Intent intent = new Intent();
		intent.putExtra("REBOOT-FLAG", true);
		// The launching activity checks only the extra, not this result code.
		setResult(RESULT_FIRST_USER, intent);
		finish();
		// Calls onDestroy directly so the proxy's BusyDestroy hook runs before killProcess ends
		// the process.
		onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("Proxy", "create");
		super.onCreate(savedInstanceState);
		// Exit status 2 covers every nonzero Create code, including 1 when a proxy already exists
		// in this process.
		int err = BaseProxy.Create("com.vallatec.sdkproxy3.Proxy");
		if (err != 0) {
			System.exit(2);
		}
		Utility.SetShortEdgesDisplayMode(this);
		BaseProxy.BusyCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		Log.d("Proxy", "start");
		super.onStart();
		BaseProxy.BusyStart();
	}

	@Override
	protected void onResume() {
		Log.d("Proxy", "resume");
		super.onResume();
		BaseProxy.BusyResume();
	}

	@Override
	protected void onPause() {
		Log.d("Proxy", "pause");
		super.onPause();
		BaseProxy.BusyPause();
	}

	@Override
	protected void onStop() {
		Log.d("Proxy", "stop");
		super.onStop();
		BaseProxy.BusyStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("Proxy", "destroy");
		super.onDestroy();
		BaseProxy.BusyDestroy();
	}

	@Override
	protected void onRestart() {
		Log.d("Proxy", "restart");
		super.onRestart();
		BaseProxy.BusyRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("Proxy", "newIntent");
		super.onNewIntent(intent);
		BaseProxy.BusyNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Proxy", "result");
		super.onActivityResult(requestCode, resultCode, data);
		BaseProxy.BusyResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Sends each permission's result to Unity as a separate message.
		BaseProxy.BusyPermissionsResult(requestCode, permissions, grantResults);
	}
}

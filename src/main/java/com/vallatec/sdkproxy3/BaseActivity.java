/*
 * Gates game start on a stored privacy-policy agreement, then launches the activity class named by
 * the manifest meta-data key "BUSY-ACTIVITY" and waits for its result. Without the saved flag, a
 * non-cancelable dialog is shown; agreeing saves the flag and launches, and declining finishes
 * this activity. When the launched activity returns with the "REBOOT-FLAG" extra (set by
 * BusyActivity.RestartActivity), the launch is repeated; any other return finishes this activity.
 */
package com.vallatec.sdkproxy3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class BaseActivity extends Activity {
	/**
	 * Request code that marks results from the launched activity; results with any other request
	 * code are ignored.
	 */
	private static final int BUSY_REQUEST = 3255467;
	/**
	 * Set on the first onCreate of this instance so the check-and-launch sequence runs at most
	 * once per instance.
	 */
	private boolean _create;

	public BaseActivity() {
		_create = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!_create) {
			Log.d("SDK3", "onBaseCreate");
			_create = true;
			// When agreement is missing, this returns false after showing the dialog, and the
			// launch happens later from the agree button.
			if (CheckPolicyAgreed())
				StartGame(getIntent());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case BUSY_REQUEST:
				// A null data or a missing or false flag (back press, normal finish) ends this
				// activity instead of relaunching.
				if (data != null && data.getBooleanExtra("REBOOT-FLAG", false)) {
					StartGame(null);
				} else {
					finish();
				}
				break;
		}
	}

	private void StartGame(Intent myIntent) {
		try {
			// The meta-data value must be a fully qualified class name; a missing key or missing
			// meta-data makes a later step throw, which the catch below handles.
			String busyActivity = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BUSY-ACTIVITY");
			Class<?> busyClass = Class.forName(busyActivity);
			final Intent startBusyIntent = new Intent(this, busyClass);
			Log.d("SDK3", "startBusy:" + busyActivity);
			startActivityForResult(startBusyIntent, BUSY_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to resolve or start the activity ends the whole process with status 1.
			System.exit(1);
		}
	}

	private boolean CheckPolicyAgreed() {
		// The file name and key must match the ones the agree listener writes.
		SharedPreferences sp = getSharedPreferences("sdkproxy3shared", MODE_PRIVATE);
		boolean agreed = sp.getBoolean("policyagreed", false);
		if (!agreed) {
			ShowPolicyDialog();
			return false;
		}
		return true;
	}

	private void ShowPolicyDialog() {
		@SuppressLint("InflateParams") View dlgView = LayoutInflater.from(this).inflate(R.layout.privacy_policy, null);
		final Button agreeBtn = dlgView.findViewById(R.id.btnAgree);
		final Button declineBtn = dlgView.findViewById(R.id.btnDecline);
		final Button viewBtn = dlgView.findViewById(R.id.btnView);
		final Activity currentActivity = this;
		agreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences sp = getSharedPreferences("sdkproxy3shared", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("policyagreed", true);
				// commit writes synchronously, so the flag is stored before the game starts.
				editor.commit();
				StartGame(currentActivity.getIntent());
			}
		});
		declineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentActivity.finish();
			}
		});
		viewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				BaseApp app = (BaseApp) BaseApp.GetApp();
				// The query carries BaseApp.GetSite(), which is 0 unless a subclass overrides it;
				// the cast requires the application class to be BaseApp or a subclass.
				Uri uri = Uri.parse("http://www.policy-host.example/policy.php?from=" + app.GetSite());
				intent.setData(uri);
				currentActivity.startActivity(intent);
			}
		});

		// Non-cancelable, so back or an outside tap cannot close the dialog without one of the
		// buttons being pressed.
		AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.PrivacyPolicyDialogTheme);
		alert.setView(dlgView).setCancelable(false).show();
	}

}

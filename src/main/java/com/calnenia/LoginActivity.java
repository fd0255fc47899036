/*
 * Runs a login screen that reads server address, port, account and password and logs in over one
 * of two protocols, chosen with a radio group and kept in shared preferences. Protocol 0 posts a
 * login command through CommandDispatcher, and protocol 1 restarts TcpCmdService. For either
 * protocol the result comes back as an EventLoginResult on HermesEventBus, and delayed Handler
 * messages drive the heartbeat, the timeout and the restart. Each protocol keeps its credentials
 * in its own preference file, which refills the fields on creation. Changing protocol stores the
 * choice, releases connections and schedules a restart, while creation also records a map type
 * from the locale and posts a version check.
 */
package com.calnenia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.baseui.MainActivity;
import com.calnenia.config2.SessionInfo;
import com.calnenia.dialog.CenterItemDialog;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.Commands;
import com.calnenia.display2.ReceiveServerThread;
import com.calnenia.event.EventMessages.EventLoginResult;
import com.calnenia.net.NetworkChecker;
import com.calnenia.pro808.P808MainActivity;
import com.calnenia.pro808.services.TcpCmdService;
import com.calnenia.utils.LogUtils;
import com.calnenia.utils.PermissionUtils2;
import com.calnenia.widgets.FButton;
import com.ycbjie.ycupdatelib.PermissionUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class LoginActivity extends FragmentActivity  {
	private static final String[] storagePermissions;


	private static final String TAG = "LoginActivity";

	//协议类型：0->官方协议  1-> 808
	public static int protocolType = 1;

	@BindView(R.id.activity_login_ipaddr) EditText activity_login_ipaddr;
	@BindView(R.id.activity_login_port) EditText activity_login_port;
	@BindView(R.id.activity_login_accout) EditText activity_login_account;
	@BindView(R.id.activity_login_pwd) EditText activity_login_pwd;
	@BindView(R.id.activity_login_radio_group) RadioGroup activity_login_radio_group;
	@BindView(R.id.activity_login_radio_cms) RadioButton activity_login_radio_cms;
	@BindView(R.id.activity_login_radio_p808) RadioButton activity_login_radio_p808;
	@BindView(R.id.activity_login_submit) FButton activity_login_submit;
	
	/**
	 * Message codes for handler; attemptLogin posts the literal 0, which equals MSG_LOGIN_FAILED,
	 * as its 4-second timeout.
	 */
	private final int MSG_LOGIN_FAILED = 0;
	private final int MSG_RESTART = 1;
	private final int MSG_HEARTBEAT = 2;
	private final int MSG_DOWNLOAD_UPDATE = 3;

	String account;
	String password;
	private String ipAddress;
	private String port;
	
	private KProgressHUD progressHud;
	/**
	 * Reset to false at the start of every attempt; while true, or once loggedIn is set,
	 * showEventLoginResult ignores further results.
	 */
	boolean loginAttemptActive = false;
	boolean loggedIn = false;
	private TextView updateMessageView;

	static {
		storagePermissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
	}
	private TextView updateCodeView;

	/**
	 * Matches any language code ending in "zh", so a Chinese locale reporting "zh" returns true
	 * and selects map type 0 in onCreate.
	 */
	private boolean isChineseLocale()
	{

		String language = getResources().getConfiguration().locale.getLanguage();
		LogUtils.logDebug("language:"+language);
		if (language.endsWith("zh"))
			return true;
		return false;
	}

	/**
	 * Missing preference defaults to 1, so a fresh install starts on the 808 protocol with that
	 * radio button checked.
	 */
	private void loadProtocolType()
	{
		SharedPreferences loginParams = getSharedPreferences("KEY_USER_LOGIN_INFO", MODE_PRIVATE);
		protocolType = loginParams.getInt("VALUE_PROTOCOL_TYPE", 1);

		if(protocolType == 0) {
		    activity_login_radio_cms.setChecked(true);
		    activity_login_radio_p808.setChecked(false);
		}
		else {
		    activity_login_radio_p808.setChecked(true);
		    activity_login_radio_cms.setChecked(false);
		}
	}

	/**
	 * Both branches also push the values into SessionInfo first; the chosen preference file
	 * depends on protocolType, so saving after a protocol change writes to the other file.
	 */
	private void saveLoginInfo()
	{
		SessionInfo.getInstance().setConnection(ipAddress, port, account, password);

		if(protocolType == 0) {
			SharedPreferences loginParams = getSharedPreferences("KEY_USER_LOGIN_INFO", MODE_PRIVATE);
			SharedPreferences.Editor editor = loginParams.edit();
			editor.putString("VALUE_USER_LOGIN_INFO_IP", ipAddress);
			editor.putString("VALUE_USER_LOGIN_INFO_PORT", port);
			editor.putString("VALUE_USER_LOGIN_INFO_ACCOUNT", account);
			editor.putString("VALUE_USER_LOGIN_INFO_PWD", password);
			editor.apply();
		}
		else
		{
			SharedPreferences loginParams = getSharedPreferences("KEY_PRO808_USER_LOGIN_INFO", MODE_PRIVATE);
			SharedPreferences.Editor editor = loginParams.edit();
			editor.putString("VALUE_PRO808_USER_LOGIN_INFO_IP", ipAddress);
			editor.putString("VALUE_PRO808_USER_LOGIN_INFO_PORT", port);
			editor.putString("VALUE_PRO808_USER_LOGIN_INFO_ACCOUNT", account);
			editor.putString("VALUE_PRO808_USER_LOGIN_INFO_PWD", password);
			editor.apply();
		}
	}


	private void fillDefaultAccount()
	{
		activity_login_ipaddr.setText("192.168.2.84");
		activity_login_port.setText("9021");
		activity_login_account.setText("adminname");
		activity_login_pwd.setText("adminpass");
	}


    /**
     * Fields are copied into the instance strings before validation, so later calls to
     * saveLoginInfo use exactly what was submitted.
     */
    private void attemptLogin() {

		ipAddress = String.valueOf(activity_login_ipaddr.getText());
		port = String.valueOf(activity_login_port.getText());
        account = String.valueOf(activity_login_account.getText());
        password = String.valueOf(activity_login_pwd.getText());

		// Minimum lengths are 4 for the address, 2 for the port and 3 for account and password;
		// for example port "80" passes while "8" shows the invalid-input toast and starts nothing.
		if (ipAddress == null || ipAddress.equals("") || ipAddress.length() < 4
				|| port == null || port.equals("") || port.length() < 2
                || account == null || account.equals("") || account.length() < 3
                || password == null || password.equals("") || password.length() < 3) {
			Toast.makeText(LoginActivity.this, getString(R.string.activity_login_invalid), Toast.LENGTH_SHORT).show();
			return;
		}

		loginAttemptActive = false;
		progressHud = KProgressHUD.create(this)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setCancellable(true)
				.setDimAmount(0.5f);
		// Cancelling the spinner posts MSG_RESTART rather than just closing it.
		progressHud.setCancellable(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.sendEmptyMessage(MSG_RESTART);
			}
		});
		progressHud.show();

		if(protocolType == 0) {
			// SessionInfo must hold the connection before the receive thread is obtained and the
			// login command is posted.
			SessionInfo.getInstance().setConnection(ipAddress, port, account, password);
			ReceiveServerThread.getInstance();
			CommandDispatcher.getInstance().postLogin(new Commands.CmdReqLogin(ipAddress, port, account, password));
		}
		else
		{
			// The 808 path saves credentials before any result arrives, then stops and starts
			// TcpCmdService so the service begins anew after SessionInfo is updated; a heartbeat
			// message follows after one second.
			saveLoginInfo();

			stopService(new Intent(this, TcpCmdService.class));
			startService(new Intent(this, TcpCmdService.class));
			handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 1000);
		}
		// Posted for both protocols; showEventLoginResult removes only the heartbeat, not this
		// message.
		handler.sendEmptyMessageDelayed(0, 4000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_login);
        // Views must be bound before loadProtocolType and loadSavedLoginInfo, which write to the
        // radio buttons and text fields.
        ButterKnife.bind(this);

		HermesEventBus.getDefault().register(this);

		PermissionUtils2.requestAppPermissions(this);

		PermissionUtils.init(this);

		loadProtocolType();

		loadSavedLoginInfo();
		// The listener is attached only after the saved protocol has been checked, so restoring
		// the radio state does not call switchProtocol and trigger a restart.
		bindProtocolListener();

		// Stores VALUE_MAP_TYPE on every creation: 0 for a Chinese locale, 1 otherwise.
		if(isChineseLocale()){
			SharedPreferences loginParams = getSharedPreferences("KEY_USER_LOGIN_INFO", MODE_PRIVATE);
			SharedPreferences.Editor editor = loginParams.edit();
			editor.putInt( "VALUE_MAP_TYPE", 0 );
			editor.apply();
		}
		else
		{
			SharedPreferences loginParams = getSharedPreferences("KEY_USER_LOGIN_INFO", MODE_PRIVATE);
			SharedPreferences.Editor editor = loginParams.edit();
			editor.putInt( "VALUE_MAP_TYPE", 1 );
			editor.apply();
		}

		// 版本更新提示框
		checkForUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

		HermesEventBus.getDefault().unregister(this);

		// Runs after unregistering, so no login result can arrive while resources are being
		// released.
		releaseResources();
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Delivered on the main thread, so the UI and the handler can be used directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showEventLoginResult(EventLoginResult event) {

		handler.removeMessages(MSG_HEARTBEAT);
		if(loginAttemptActive || loggedIn)
			return;

		if (progressHud != null) {
			progressHud.dismiss();
			progressHud = null;
		}
		// On success the session is marked logged in before the next activity starts, so
		// releaseResources in onDestroy, triggered by finish, keeps the connection alive.
		if (event.isSuccess()) {
			Toast.makeText(LoginActivity.this, getString(R.string.activity_login_success), Toast.LENGTH_SHORT).show();

			SessionInfo.getInstance().setLoggedIn(true);
			loggedIn = true;

			if(protocolType == 0)
				startActivity(new Intent(this, MainActivity.class));
			else
				startActivity(new Intent(this, P808MainActivity.class));

			saveLoginInfo();

			finish();
		}
		else {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			loggedIn = false;
			SessionInfo.getInstance().setLoggedIn(false);
		}
	}



	/**
	 * Created during construction on the main thread, so its messages are processed there by
	 * LoginHandlerCallback, which is given this activity.
	 */
	Handler handler = new Handler(new LoginHandlerCallback(this));

	@OnClick(R.id.activity_login_submit) public void submit(View view) {
		if(isNetworkAvailable()) {
			// Cleared before each attempt so that a failed attempt leaves SessionInfo reporting
			// logged out.
			SessionInfo.getInstance().setLoggedIn(false);
			attemptLogin();
		}else{
			Toast.makeText(LoginActivity.this, getString(R.string.common_network_invalid), Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isNetworkAvailable()
	{
		if(NetworkChecker.isNetworkAvailable(this))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Finishes this screen, starts a new LoginActivity and then kills the current process, so
	 * static state such as protocolType is rebuilt from preferences.
	 */
	final void restartApp(){
		finish();
		startActivity(new Intent(this, LoginActivity.class));
		Process.killProcess(Process.myPid());
	}

	/**
	 * Tears down the protocol-0 receive thread, dispatcher and session only when SessionInfo is
	 * not logged in, and stops TcpCmdService only when this activity never saw a successful
	 * result.
	 */
	private void releaseResources() {
		if(!SessionInfo.getInstance().isLoggedIn()) {
			ReceiveServerThread.getInstance().stopReceiving();
			CommandDispatcher.getInstance().release();
			SessionInfo.getInstance().logout();
		}

		if(!loggedIn)
			stopService(new Intent(this, TcpCmdService.class));
	}

	/**
	 * Reloads the protocol first, because the protocol decides which preference file and keys
	 * supply the credentials; missing values come back as empty strings.
	 */
	private void loadSavedLoginInfo(){

		loadProtocolType();

		if(protocolType == 0) {
			SharedPreferences loginParams = getSharedPreferences("KEY_USER_LOGIN_INFO", MODE_PRIVATE);
			ipAddress = loginParams.getString("VALUE_USER_LOGIN_INFO_IP", "");
			port = loginParams.getString("VALUE_USER_LOGIN_INFO_PORT", "");
			account = loginParams.getString("VALUE_USER_LOGIN_INFO_ACCOUNT", "");
			password = loginParams.getString("VALUE_USER_LOGIN_INFO_PWD", "");
		}
		else
		{
			SharedPreferences loginParams = getSharedPreferences("KEY_PRO808_USER_LOGIN_INFO", MODE_PRIVATE);
			ipAddress = loginParams.getString("VALUE_PRO808_USER_LOGIN_INFO_IP", "");
			port = loginParams.getString("VALUE_PRO808_USER_LOGIN_INFO_PORT", "");
			account = loginParams.getString("VALUE_PRO808_USER_LOGIN_INFO_ACCOUNT", "");
			password = loginParams.getString("VALUE_PRO808_USER_LOGIN_INFO_PWD", "");
		}

		activity_login_ipaddr.setText(ipAddress);
		activity_login_port.setText(port);
        activity_login_account.setText(account);
        activity_login_pwd.setText(password);
	}


	/**
	 * Each case acts only when the selection differs from protocolType, so checking the already
	 * active button does nothing.
	 */
	private void bindProtocolListener() {
		activity_login_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId) {
					case R.id.activity_login_radio_cms:
						if(protocolType != 0) {
							switchProtocol(0);
						}
						break;

					case R.id.activity_login_radio_p808:
						if(protocolType != 1) {
							switchProtocol(1);
						}
						break;
				}
			}
		});
	}


	String versionCode;
	CenterItemDialog updateDialog;

	/** Default update server; the preference VALUE_UPDATE_URL of KEY_USER_LOGIN_INFO points elsewhere. */
	static final String UPDATE_URL = "https://203.0.113.10:8086/android/upgradeVideoMonitor";

	/**
	 * POSTs a form field "version" holding the numeric version code, sent to VALUE_UPDATE_URL if
	 * stored or else to UPDATE_URL; the call is asynchronous and LoginUpdateCallback receives the
	 * response on an OkHttp thread.
	 */
	public void checkForUpdate() {
		OkHttpClient client = new OkHttpClient();
		FormBody requestBody = new FormBody.Builder()
				.add("version", getAppVersionCode(this))
				.build();
		Request request = new Request.Builder()
				.url(getSharedPreferences("KEY_USER_LOGIN_INFO", MODE_PRIVATE).getString("VALUE_UPDATE_URL", UPDATE_URL))
				.post(requestBody)
				.build();
		client.newCall(request).enqueue(new LoginUpdateCallback(LoginActivity.this));
	}


	public static String upgradeUrl;
	public static String upgradeMessage;
	public static String upgradeMd5;

	/**
	 * Requires updateDialog to be assigned beforehand; literal backslash-n pairs in the message
	 * become real line breaks, so "a\nb" shows on two lines.
	 */
	public void showUpdateDialog(String updataMessage, String url) {
		LogUtils.logDebug(TAG, "showUpdateDialog");
		updateDialog.show();
		updateMessageView = (TextView) updateDialog.findViewById(R.id.updataversion_msg);
		updateCodeView = (TextView) updateDialog.findViewById(R.id.updataversioncode);

		updateMessageView.setText(updataMessage.replace("\\n", "\n"));
		updateDialog.setItemClickListener(new UpdateDialogClickListener(this, url));
	}

	/**
	 * Returns the integer versionCode as text, for example 12 becomes "12"; an empty versionName
	 * yields "", and a lookup failure yields "0".
	 */
	public String getAppVersionCode(Context context) {
		String versionName = "";
		int versioncode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			versioncode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versioncode + "";
	}


	/**
	 * Disables submit and both radio buttons so no further input is taken before the restart, then
	 * stores the new type and releases resources.
	 */
	private void switchProtocol(int newType) {
		activity_login_submit.setClickable(false);
		activity_login_radio_cms.setClickable(false);
		activity_login_radio_p808.setClickable(false);

		SharedPreferences loginParams = getSharedPreferences("KEY_USER_LOGIN_INFO", MODE_PRIVATE);
		SharedPreferences.Editor editor = loginParams.edit();
		editor.putInt("VALUE_PROTOCOL_TYPE", newType);
		editor.apply();

		releaseResources();

		// Removing any pending restart first means rapid switches leave only one restart, 1.5
		// seconds after the last switch.
		handler.removeMessages(MSG_RESTART);
		handler.sendEmptyMessageDelayed(MSG_RESTART, 1500);
	}
}

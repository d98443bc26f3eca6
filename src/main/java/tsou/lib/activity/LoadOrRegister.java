/*
 * Login and registration screen. One onClick serves both buttons: it picks the login or register
 * URL, fetches it in the background and parses the reply. A reply carrying "msg" is shown as the
 * error; otherwise the user id, name and password are stored in AppShareData, any current-user
 * label is updated, and the activity returns RESULT_OK and finishes. TASK_SPECIAL_PERSONAL
 * additionally opens the personal center first.
 */
package tsou.lib.activity;

import org.json.JSONObject;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 登录/注册
 * Extra（int）：登录后要做的事
 */
public class LoadOrRegister extends TsouActivity implements View.OnClickListener {

	/** 登录后返回 */
	public static final int TASK_HOME = 0;
	/** 登录后进入个人中心 */
	public static final int TASK_SPECIAL_PERSONAL = 1;
	/** 登录后关闭 */
	public static final int TASK_FINISH = 2;

	private int mTask;
	private EditText mNameView;
	private EditText mPassView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The default title is added before super.onCreate, so the extra is already in the intent
		// when the base class's onCreate runs.
		if (getIntent().getStringExtra("ExtraTitle") == null) {
			getIntent().putExtra("ExtraTitle", getString(R.string.acc_login_register));
		}
		super.onCreate(savedInstanceState);
		// Defaults to TASK_HOME when the caller passes no task.
		mTask = getIntent().getIntExtra("Extra", TASK_HOME);
		setContentView(R.layout.account_login);
		mNameView = (EditText) findViewById(R.id.et_username);
		mPassView = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String name = mNameView.getText().toString().trim();
		final String pass = mPassView.getText().toString().trim();
		if (HelpClass.isEmpty(name) || HelpClass.isEmpty(pass)) {
			ToastShow.getInstance(mContext).show("用户名和密码不能为空");
			return;
		}
		// The clicked button's id chooses the request; both requests are sent with the same
		// trimmed name and password.
		String url = v.getId() == R.id.btn_login ? ServersPort.getInstance().User_Login(name, pass)
				: ServersPort.getInstance().User_Reg(name, pass);
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					return Protocol.getInstance(mContext).getJsonData(params[0]);
				} catch (AppException e) {
					e.printStackTrace();
					// A failed request returns null, and onPostExecute reports it as a connection
					// failure.
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				JSONObject json;
				try {
					// Parsing a null or non-JSON reply throws, so a failed request or a malformed
					// reply both end here.
					json = new JSONObject(result);
				} catch (Exception e) {
					ToastShow.getInstance(mContext).show("网络连接失败");
					return;
				}
				if (json.has("msg")) {
					// 服务器拒绝（用户名或密码错误、用户已存在等）
					ToastShow.getInstance(mContext).show(json.optString("msg"));
					return;
				}
				AppShareData.userId = json.optString("id");
				// The entered name is used when the reply has no username field.
				AppShareData.userName = json.optString("username", name);
				AppShareData.passWord = pass;
				// The label is updated only if one has been registered in StaticConstant.
				if (StaticConstant.currentUser != null) {
					StaticConstant.currentUser.setText(AppShareData.userName);
				}
				// The result is set before finish, so the caller gets RESULT_OK in every success
				// case.
				setResult(RESULT_OK);
				if (mTask == TASK_SPECIAL_PERSONAL) {
					Intent intent = new Intent(mContext, PersonalCenterActivity.class);
					intent.putExtra("ExtraTitle", getString(R.string.my_material));
					startActivity(intent);
				}
				finish();
			}
		}.execute(url);
	}
}

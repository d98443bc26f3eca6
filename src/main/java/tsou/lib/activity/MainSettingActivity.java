/*
 * Settings screen with two actions on one click handler. Logout clears the shared login fields in
 * AppShareData and resets the header login label. Change-password needs a logged-in user and two
 * non-empty fields. It then posts both passwords through CommonAsyncTask.taskPost and reacts to
 * the result status.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 更多：修改密码、退出登录
 */
public class MainSettingActivity extends TsouActivity implements View.OnClickListener {

	private EditText mOldView;
	private EditText mNewView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The default title is put into the intent before super.onCreate runs, so the extra is
		// already present during the base class's setup; a title passed in by the caller is kept.
		if (getIntent().getStringExtra("ExtraTitle") == null) {
			getIntent().putExtra("ExtraTitle", getString(R.string.acc_more));
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting);
		mOldView = (EditText) findViewById(R.id.et_old_password);
		mNewView = (EditText) findViewById(R.id.et_new_password);
		findViewById(R.id.btn_change_password).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_logout) {
			// Logout only resets in-memory shared state: userId becomes the empty string and
			// userName becomes null. No request is sent.
			AppShareData.userId = "";
			AppShareData.userName = null;
			// currentUser is a shared static label that may never have been set, so it is only
			// updated when present.
			if (StaticConstant.currentUser != null) {
				StaticConstant.currentUser.setText(R.string.acc_login_register);
			}
			ToastShow.getInstance(mContext).show("已退出登录");
			return;
		}
		// 修改密码需先登录
		if (!isUserLogin()) {
			// When the user is not logged in, the login screen opens instead and the password
			// fields are left untouched.
			Intent intent = new Intent(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
			return;
		}
		String oldPass = mOldView.getText().toString().trim();
		// newPass is final because the anonymous listener below reads it later, after the request
		// completes, to store it as the current password.
		final String newPass = mNewView.getText().toString().trim();
		if (HelpClass.isEmpty(oldPass) || HelpClass.isEmpty(newPass)) {
			ToastShow.getInstance(mContext).show("密码不能为空");
			return;
		}
		new CommonAsyncTask(mContext).taskPost(ServersPort.getInstance().User_Pass(oldPass, newPass),
				new Async.TaskStatusListener<AsyncResult<Integer>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result,
							Async.LoadedFrom loadedFrom) {
						// PostTask reports ERROR for any reply other than "1" and EMPTY for a
						// blank reply, so both fall into the final branch and show the
						// wrong-old-password message. FAILED is only reported when the request
						// itself throws.
						if (status == AsyncResult.ResultType.FAILED) {
							ToastShow.getInstance(mContext).show("网络连接失败");
						} else if (status == AsyncResult.ResultType.SUCCESS) {
							AppShareData.passWord = newPass;
							mOldView.setText("");
							mNewView.setText("");
							ToastShow.getInstance(mContext).show("密码修改成功");
						} else {
							ToastShow.getInstance(mContext).show("原密码错误");
						}
					}
				});
	}
}

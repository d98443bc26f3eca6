package tsou.lib.activity;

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
 * 更多：修改密码、退出登录
 */
public class MainSettingActivity extends TsouActivity implements View.OnClickListener {

	private EditText mOldView;
	private EditText mNewView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
			AppShareData.userId = "";
			AppShareData.userName = null;
			if (StaticConstant.currentUser != null) {
				StaticConstant.currentUser.setText(R.string.acc_login_register);
			}
			ToastShow.getInstance(mContext).show("已退出登录");
			return;
		}
		// 修改密码需先登录
		if (!isUserLogin()) {
			Intent intent = new Intent(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
			return;
		}
		String oldPass = mOldView.getText().toString().trim();
		final String newPass = mNewView.getText().toString().trim();
		if (HelpClass.isEmpty(oldPass) || HelpClass.isEmpty(newPass)) {
			ToastShow.getInstance(mContext).show("密码不能为空");
			return;
		}
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					return Protocol.getInstance(mContext).getJsonData(params[0]);
				} catch (AppException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					ToastShow.getInstance(mContext).show("网络连接失败");
				} else if ("1".equals(result)) {
					AppShareData.passWord = newPass;
					mOldView.setText("");
					mNewView.setText("");
					ToastShow.getInstance(mContext).show("密码修改成功");
				} else {
					ToastShow.getInstance(mContext).show("原密码错误");
				}
			}
		}.execute(ServersPort.getInstance().User_Pass(oldPass, newPass));
	}
}

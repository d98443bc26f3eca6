/*
 * Form for adding a delivery address. Two buttons trigger the same save: the form button and the
 * header's right button. Save requires all four trimmed fields to be non-empty. It posts them
 * through Address_Add and, on success, returns RESULT_OK and closes.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 新增收货地址
 */
public class TsouAddressActivity extends TsouActivity implements View.OnClickListener {

	private EditText mNameView;
	private EditText mTelView;
	private EditText mPostcodeView;
	private EditText mAddressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add);
		mNameView = (EditText) findViewById(R.id.et_realname);
		mTelView = (EditText) findViewById(R.id.et_tel);
		mPostcodeView = (EditText) findViewById(R.id.et_postcode);
		mAddressView = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.btn_address_save).setOnClickListener(this);
		// 调用方打开了头部右边按钮（ExtraHasRight），用作保存
		mMainRightView.setText(R.string.acc_save);
		mMainRightView.setOnClickListener(this);
		// btn_release comes from the base activity; it is hidden here.
		btn_release.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		String name = mNameView.getText().toString().trim();
		String tel = mTelView.getText().toString().trim();
		String postcode = mPostcodeView.getText().toString().trim();
		String address = mAddressView.getText().toString().trim();
		// Every field is required; one blank field stops the save with a toast and no request.
		if (HelpClass.isEmpty(name) || HelpClass.isEmpty(tel) || HelpClass.isEmpty(postcode)
				|| HelpClass.isEmpty(address)) {
			ToastShow.getInstance(mContext).show("请填写完整的地址信息");
			return;
		}
		new CommonAsyncTask(mContext).taskPost(ServersPort.getInstance().Address_Add(name, tel, postcode, address),
				new Async.TaskStatusListener<AsyncResult<Integer>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result,
							Async.LoadedFrom loadedFrom) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							ToastShow.getInstance(mContext).show("保存成功");
							// RESULT_OK lets a caller that used startActivityForResult know a new
							// address exists, for example to reload its list. FAILED, EMPTY and
							// ERROR all show the failure toast and keep the form open.
							setResult(RESULT_OK);
							finish();
						} else {
							ToastShow.getInstance(mContext).show("保存失败");
						}
					}
				});
	}
}

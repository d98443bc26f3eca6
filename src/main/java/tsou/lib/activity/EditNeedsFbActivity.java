/*
 * Form for publishing a supply or demand item into the channel given by ExtraChid. In onCreate the
 * type radio buttons are styled and one is checked. On send, title and content must be filled and
 * the user logged in; the checked button's tag is then posted as the type through CommonAsyncTask,
 * and on success the activity returns RESULT_OK and closes.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 发布供求信息
 * ExtraChid：发布到的栏目；ExtraTypeID：默认选中的类别（1 供应，2 求购）
 */
public class EditNeedsFbActivity extends TsouActivity implements View.OnClickListener {

	private String mChid;
	private RadioGroup mTypeGroup;
	private EditText mTitleView;
	private EditText mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChid = getIntent().getStringExtra("ExtraChid");
		String typeId = getIntent().getStringExtra("ExtraTypeID");
		setContentView(R.layout.edit_needs_fb);
		mTypeGroup = (RadioGroup) findViewById(R.id.rg_needs_type);
		mTitleView = (EditText) findViewById(R.id.et_report_title);
		mContentView = (EditText) findViewById(R.id.et_report_content);
		findViewById(R.id.btn_report_send).setOnClickListener(this);
		// 类别单选按钮：应用设置的背景，选中与 ExtraTypeID 相同的一项，否则选第一项
		int checkedId = mTypeGroup.getChildAt(0).getId();
		for (int i = 0; i < mTypeGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) mTypeGroup.getChildAt(i);
			// A value of -1 leaves the default radio styling; any other value replaces the
			// background, hides the radio circle and applies the colour list.
			if (TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG != -1) {
				rb.setBackgroundResource(TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG);
				rb.setButtonDrawable(android.R.color.transparent);
				rb.setTextColor(getResources().getColorStateList(R.color.needs_radio_button_color));
			}
			// Each button's tag is compared with ExtraTypeID, and the last match wins. For
			// example, "2" checks the button tagged "2", while null or no match keeps the first
			// button.
			if (HelpClass.isEqual(typeId, (String) rb.getTag())) {
				checkedId = rb.getId();
			}
		}
		mTypeGroup.check(checkedId);
	}

	@Override
	public void onClick(View v) {
		String title = mTitleView.getText().toString().trim();
		String content = mContentView.getText().toString().trim();
		// Trimmed input made only of spaces counts as empty, and a toast reports it.
		if (HelpClass.isEmpty(title) || HelpClass.isEmpty(content)) {
			ToastShow.getInstance(mContext).show("标题和内容不能为空");
			return;
		}
		// A user who is not logged in is sent to login with TASK_FINISH, which closes the login
		// screen again afterwards; the user then presses send again.
		if (!isUserLogin()) {
			Intent intent = new Intent(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
			return;
		}
		// The type sent is the tag string of the checked radio button, which in onCreate matched
		// ExtraTypeID or fell back to the first button.
		String type = (String) findViewById(mTypeGroup.getCheckedRadioButtonId()).getTag();
		new CommonAsyncTask(mContext).taskPost(ServersPort.getInstance().Needs_Add(mChid, type, title, content),
				new Async.TaskStatusListener<AsyncResult<Integer>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result,
							Async.LoadedFrom loadedFrom) {
						// On success RESULT_OK is returned. On failure the form stays open with
						// its text for another try.
						if (status == AsyncResult.ResultType.SUCCESS) {
							ToastShow.getInstance(mContext).show("发布成功");
							setResult(RESULT_OK);
							finish();
						} else {
							ToastShow.getInstance(mContext).show("发布失败");
						}
					}
				});
	}
}

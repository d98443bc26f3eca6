/*
 * Form for posting a new topic into the channel given by ExtraChid. On send it checks that title
 * and content are filled, sends a user who is not logged in to the login screen, and otherwise
 * posts through CommonAsyncTask. On success it returns RESULT_OK and closes.
 */
package tsou.lib.activity;

import android.content.Intent;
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
 * 发表话题
 * Extra（int）：TASK_BBSREPORT；ExtraChid：发表到的栏目
 */
public class EditBBSReport extends TsouActivity implements View.OnClickListener {

	/** 发表话题 */
	public static final int TASK_BBSREPORT = 1;

	private int mTask;
	private String mChid;
	private EditText mTitleView;
	private EditText mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to TASK_BBSREPORT when the Extra is absent.
		mTask = getIntent().getIntExtra("Extra", TASK_BBSREPORT);
		mChid = getIntent().getStringExtra("ExtraChid");
		setContentView(R.layout.edit_bbs_report);
		mTitleView = (EditText) findViewById(R.id.et_report_title);
		mContentView = (EditText) findViewById(R.id.et_report_content);
		findViewById(R.id.btn_report_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = mTitleView.getText().toString().trim();
		String content = mContentView.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (HelpClass.isEmpty(title) || HelpClass.isEmpty(content)) {
			ToastShow.getInstance(mContext).show("标题和内容不能为空");
			return;
		}
		// The login screen is opened with TASK_FINISH, so after logging in it closes and returns
		// here, and the user sends again.
		if (!isUserLogin()) {
			Intent intent = new Intent(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			startActivity(intent);
			return;
		}
		// Any task value other than TASK_BBSREPORT makes send do nothing after the checks.
		if (mTask != TASK_BBSREPORT) {
			return;
		}
		new CommonAsyncTask(mContext).taskPost(ServersPort.getInstance().BlogRe_Local(mChid, title, content),
				new Async.TaskStatusListener<AsyncResult<Integer>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result,
							Async.LoadedFrom loadedFrom) {
						// RESULT_OK tells the caller a topic was added. On failure the form stays
						// open with its text, so the user can retry.
						if (status == AsyncResult.ResultType.SUCCESS) {
							ToastShow.getInstance(mContext).show("发表成功");
							setResult(RESULT_OK);
							finish();
						} else {
							ToastShow.getInstance(mContext).show("发表失败");
						}
					}
				});
	}
}

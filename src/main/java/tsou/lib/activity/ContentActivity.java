/*
 * Shows one content item: title, time, optional image, HTML body, and for supply and demand items
 * the poster. It first fills the screen from the bean passed in the intent, then fetches the full
 * item in the background and calls show again with the server's fields. The comment button opens
 * the comment list for this item, using the id, type and the title last passed to show.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 内容页：标题、时间、图片、正文和评论入口
 * Extra：ExtraID、ExtraType、ExtraTitle、ExtraContentBean、ExtraUid（一案到底的发布者）
 */
public class ContentActivity extends TsouActivity {

	private String mId;
	private String mType;
	/**
	 * The title last shown, sent to the comment list as "beanTitle"; it changes when the server
	 * data replaces the bean's title.
	 */
	private String mBeanTitle;
	private TextView mTitleView;
	private TextView mTimeView;
	private TextView mPosterView;
	private TextView mTextView;
	private XImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_activity);
		Intent intent = getIntent();
		mId = intent.getStringExtra("ExtraID");
		mType = intent.getStringExtra("ExtraType");
		mTitleView = (TextView) findViewById(R.id.content_title);
		mTimeView = (TextView) findViewById(R.id.content_time);
		mPosterView = (TextView) findViewById(R.id.content_poster);
		mTextView = (TextView) findViewById(R.id.content_text);
		mImageView = (XImageView) findViewById(R.id.content_image);
		findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the comment list for this item and passes the id, the original type, the
				// current title and isShowKb set to 1.
				Intent comment = new Skip(mContext).getListIntent(TypeConstant.COMMENT, TypeConstant.ID_2, mId, "评论");
				comment.putExtra("mId", mId);
				comment.putExtra("mOrginalType", mType);
				comment.putExtra("beanTitle", mBeanTitle);
				comment.putExtra("isShowKb", 1);
				startActivity(comment);
			}
		});

		// 先显示列表中带来的内容，再取完整内容
		TsouBean bean = (TsouBean) intent.getSerializableExtra("ExtraContentBean");
		String uid = intent.getStringExtra("ExtraUid");
		// A non-empty ExtraUid is used as the poster; otherwise the bean's own uid is used.
		show(bean.getTitle(), bean.getRegtime(), bean.getLogo(), bean.getDes(), HelpClass.isEmpty(uid) ? bean.getUid() : uid);
		// The request runs off the main thread, and the parsed object, or null, is handled back on
		// the main thread.
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					return new JSONObject(Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().Json(mType, mId)));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject o) {
				// On failure the bean's content stays on screen, and NetworkCheck is constructed
				// to deal with the network problem.
				if (o == null) {
					new NetworkCheck(mContext);
					return;
				}
				// When the full content is empty, the description is shown instead.
				String text = o.optString("content");
				show(o.optString("title"), o.optString("regtime"), o.optString("logo"),
						HelpClass.isEmpty(text) ? o.optString("des") : text, o.optString("uid"));
			}
		}.execute();
	}

	private void show(String title, String time, String logo, String text, String uid) {
		mBeanTitle = title;
		mTitleView.setText(title);
		// Times longer than 19 characters are cut to their first 19; null or shorter values are
		// shown unchanged.
		mTimeView.setText(time != null && time.length() > 19 ? time.substring(0, 19) : time);
		// An empty logo or "0.gif" hides the image, and any other value shows it from that URL.
		if (HelpClass.isEmpty(logo) || logo.equals("0.gif")) {
			mImageView.setVisibility(GONE);
		} else {
			mImageView.setVisibility(VISIBLE);
			mImageView.setImageURL(logo);
		}
		// Null text becomes an empty body; anything else is rendered as HTML.
		mTextView.setText(text == null ? "" : Html.fromHtml(text));
		// The poster line is shown only for the NEEDS type.
		if (TypeConstant.NEEDS.equals(mType)) {
			mPosterView.setVisibility(VISIBLE);
			mPosterView.setText("发布者：" + uid);
		}
	}
}

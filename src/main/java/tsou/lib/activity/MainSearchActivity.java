/*
 * Search screen. A button click or the keyboard's search action runs search, which builds a new
 * TsouListView of type SEARCH from the trimmed keyword together with StaticConstant.searchType and
 * searchChid. The result replaces anything in the result frame.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.view.TsouListView;

/**
 * 搜索：按 StaticConstant.searchType / searchChid 搜索关键字，结果为搜索列表
 */
public class MainSearchActivity extends TsouActivity {

	private EditText mKeywordView;
	private FrameLayout mResultLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = "搜索";
		setContentView(R.layout.search_activity);
		mKeywordView = (EditText) findViewById(R.id.search_keyword);
		mResultLayout = (FrameLayout) findViewById(R.id.search_result);
		findViewById(R.id.btn_search_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		mKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed; other actions return false and get their
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
	}

	/** 以新的搜索列表替换上一次的结果 */
	private void search() {
		Intent intent = new Intent();
		intent.putExtra("ExtraType", TypeConstant.SEARCH);
		// Keyword and type are joined with "||". For example, keyword tea with searchType X gives
		// "tea||X".
		intent.putExtra("Extra", mKeywordView.getText().toString().trim() + "||" + StaticConstant.searchType);
		// The channel and type are read from StaticConstant at each search, so changes made
		// elsewhere apply to the next search.
		intent.putExtra("ExtraChid", StaticConstant.searchChid);
		intent.putExtra("ExtraTitle", "搜索");
		// 关键字框在本页，列表不再显示自己的搜索框
		intent.putExtra("DATA", false);
		TsouListView listView = new TsouListView(this, intent);
		// Removing the old list first means only the latest search result is kept in the frame.
		mResultLayout.removeAllViews();
		mResultLayout.addView(listView.getView());
	}
}

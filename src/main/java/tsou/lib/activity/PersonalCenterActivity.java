/*
 * Personal-center screen. It shows the shared user name and buttons to the user's cart, orders and
 * comments. It loads the avatar in the background. The avatar endpoint returns a base64 string
 * that is decoded into a Bitmap off the main thread and set on the logo view only if decoding
 * succeeds.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouActivity;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;

/**
 * 个人中心：用户名、头像，以及自己的购物车、订单、评论
 */
public class PersonalCenterActivity extends TsouActivity implements View.OnClickListener {

	private ImageView mLogoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_personal);
		mLogoView = (ImageView) findViewById(R.id.iv_user_logo);
		((TextView) findViewById(R.id.tv_user_name)).setText(AppShareData.userName);
		findViewById(R.id.btn_shopcart).setOnClickListener(this);
		findViewById(R.id.btn_my_order).setOnClickListener(this);
		findViewById(R.id.btn_my_comment).setOnClickListener(this);
		// 后台取头像（base64），为空则不显示
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				String logo = Protocol.getInstance(mContext).getHttpGep(params[0]);
				if (HelpClass.isEmpty(logo)) {
					return null;
				}
				try {
					// Base64.decode throws IllegalArgumentException on malformed input, handled
					// below. BitmapFactory.decodeByteArray returns null for bytes that are not an
					// image, so both paths end in a null result.
					byte[] bm = Base64.decode(logo, Base64.DEFAULT);
					return BitmapFactory.decodeByteArray(bm, 0, bm.length);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// A null bitmap leaves whatever image the layout already shows.
				if (result != null) {
					mLogoView.setImageBitmap(result);
				}
			}
		}.execute(NetworkConstant.sPortServe() + "User_Logo?id=" + AppShareData.userId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_shopcart) {
			startActivity(new Intent(mContext, MainShopcartActivity.class));
		} else if (id == R.id.btn_my_order) {
			startActivity(new Intent(mContext, MainOrderActivity.class));
		} else if (id == R.id.btn_my_comment) {
			// My comments reuses the generic list screen: the COMMENT type with ID_0, an empty
			// channel id and the my-comments title as header.
			startActivity(new Skip(this).getListIntent(TypeConstant.COMMENT, TypeConstant.ID_0, "",
					getString(R.string.acc_my_comment)));
		}
	}
}

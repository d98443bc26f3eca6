/*
 * Builds a home screen that combines a left slide-out menu, a weather readout, a channel grid, an
 * image news gallery and a text news list. initView inflates the layout, sizes the menu and wires
 * the profile area. Later, onDataAttached receives the channel list and type message, starts the
 * weather load, adds a four-channel grid, sizes the fixed tiles and starts CompanyInfo, which
 * fetches news off the UI thread through loadNews and builds the gallery and text list in
 * onPostExecute. Every size goes through lengthConvert, which scales a 640-wide design to
 * StaticConstant.sWidth. Login state is read from AppShareData.userId, and loadImg holds a Base64
 * logo string that a worker thread writes and the UI thread reads.
 */
package tsou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.activity.zaitianmen.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * 首页视图：侧滑菜单、天气、频道推荐与新闻展示
 */
@SuppressLint("ClickableViewAccessibility")
public class OtherView extends BaseView implements View.OnClickListener,
		LeftSliderLayout.OnLeftSliderLayoutStateListener {
	private F21Gallery adgallery;
	private static int current = 0;
	private ADLayout adLayout;
	private ImageView mWeatherImage;
	private TextView mWeatherText;

	private LeftSliderLayout main_slider_layout;
	private View main_menu_bar;
	private LinearLayout ll_group;
	private Button btn_menu_open, home, search, personal, map, more;
	private XImageView img_user_logo, img_logo_bg;
	private RelativeLayout rl_logo;
	private TextView text_username;
	private String type;
	private RadioGroup left_group;
	private String url_head;
	/**
	 * Written by the thread started in loadUserLogo and read on the UI thread; volatile makes that
	 * write visible across threads. Null means the logo has not been fetched yet, or was cleared
	 * when the menu opened for a logged-out user.
	 */
	private volatile String loadImg = null;
	private boolean isUserImgLoad = false;
	private float downX = 0, upX = 0;
	private ArrayList<Float> moveX = new ArrayList<Float>();

	private Button collection, btn_sao;
	private List<ChannelBean> channelBeans;
	
	private Skip skip;
	private LinearLayout ll1context,ll2context;
	private XImageView home_item1,home_item2,home_item3,home_item4,home_item5,home_item6;
	/**
	 * Both lists are filled in place by loadNews and read by CompanyInfo and the adapters. The
	 * adapters receive subList views of them, so clear and addAll change what an adapter sees.
	 */
	private List<ImageListBean> imageNewsList;
	private List<NewsListBean> textNewsList;
	/**
	 * The lists are created here, before any load, so the clear, addAll and size calls in loadNews
	 * and onPostExecute never meet a null list.
	 */
	public OtherView(Context c) {
		super(c);
		skip = new Skip(c);
		imageNewsList = new ArrayList<ImageListBean>();
		textNewsList = new ArrayList<NewsListBean>();
	}
	
	//获取数据
		private void loadNewWeatherInfo() {

			// The callback writes the text as "lowest~highest℃", a line break, then the city, for
			// example "12~20℃" over the city name. The logo name is looked up by name among the
			// package's raw resources, and that id is loaded through an android.resource URI.
			WeatherUtil.loadNewWeatherInfo(mContext, new WeatherUtil.CallBack() {
					@Override
					public void back(WeatherJsonBean bean) {
						mWeatherText.setText(bean.getWeather0().getLowest()+"~"+bean.getWeather0().getHighest()+"℃\n"+bean.getCity().getCity());
						
						int resId = mContext.getResources().getIdentifier(bean.getWeather0().getLogo(), "raw", mContext.getPackageName());
						Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId);
						mWeatherImage.setImageURI(uri);
						mWeatherImage.invalidate();
					}
				});
		}

	@Override
	protected void initView() {

		mContainer = inflate(R.layout.other_view, null);
		
		mWeatherImage = (ImageView) mContainer.findViewById(R.id.wimg);
		mWeatherText = (TextView) mContainer.findViewById(R.id.wtxt);

		main_slider_layout = (LeftSliderLayout) mContainer
				.findViewById(R.id.main_slider_layout);
		home = (Button) mContainer.findViewById(R.id.home);
		search = (Button) mContainer.findViewById(R.id.search);
		personal = (Button) mContainer.findViewById(R.id.personal);
		map = (Button) mContainer.findViewById(R.id.map);
		more = (Button) mContainer.findViewById(R.id.more);
		btn_menu_open = (Button) mContainer.findViewById(R.id.btn_menu_open);
		btn_menu_open.setOnClickListener(this);
		main_menu_bar = mContainer.findViewById(R.id.main_menu_bar);
		ll_group = (LinearLayout) main_menu_bar.findViewById(R.id.ll_group);
		// Width 239 is in design pixels and scales with the screen: at sWidth 720 it becomes
		// 239*720/640 = 268 after integer division. Height -1 is MATCH_PARENT and passes through
		// unscaled.
		setParams(ll_group, 239, -1);
		setParams(main_menu_bar, 239, -1);
		// loadUserLogo appends the current user id to this prefix each time it runs.
		url_head = NetworkConstant.sPortServe() + "User_Logo?id=";
		// A single LayoutParams object is shared by all five menu buttons, so a later change to it
		// resizes every one of them.
		ViewGroup.LayoutParams lp = home.getLayoutParams();
		lp.width = lengthConvert(239);
		lp.height = lengthConvert(79);
		home.setLayoutParams(lp);
		search.setLayoutParams(lp);
		personal.setLayoutParams(lp);
		map.setLayoutParams(lp);
		more.setLayoutParams(lp);
		img_user_logo = (XImageView) mContainer
				.findViewById(R.id.img_user_logo);
		img_logo_bg = (XImageView) mContainer.findViewById(R.id.img_logo_bg);
		text_username = (TextView) mContainer.findViewById(R.id.text_username);
		rl_logo = (RelativeLayout) mContainer.findViewById(R.id.rl_logo);
		// 设置个人形象照和用户名
		StaticConstant.currentImageLogo = img_user_logo;
		StaticConstant.currentUser = text_username;
		rl_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoggedIn()) {
					// Fetches the user logo string in the background and opens the personal
					// center.
					loadUserLogo();
					Intent intent = new Intent(mContext,
							PersonalCenterActivity.class);

					intent.putExtra("ExtraTitle",
							mContext.getString(R.string.my_material));
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoadOrRegister.class)
							.putExtra("Extra",
									LoadOrRegister.TASK_HOME).putExtra(
									"ExtraHasBack", true);
					startActivityForResult(intent, 0);
					main_slider_layout.close();
				}

			}
		});
		// Shows a logo already held in loadImg by decoding the Base64 text to bytes and then to a
		// bitmap. Nothing is decoded when the user is logged out or no logo has been stored.
		if (isLoggedIn() && loadImg != null && !loadImg.equals("")) {
			byte[] bm = Base64.decode(loadImg, Base64.DEFAULT);
			Bitmap btp = BitmapFactory.decodeByteArray(bm, 0, bm.length);
			img_user_logo.setImageBitmap(btp);
		}
	}

	/** Fetches the user's logo string into loadImg in the background, off the UI thread. */
	private void loadUserLogo() {
		// The URL is built when the method is called, so it uses the user id of that moment. The
		// thread is not joined: callers start the next activity at once, and loadImg may still
		// hold its old value for a while.
		final String url = url_head + AppShareData.userId;
		new Thread() {
			@Override
			public void run() {
				loadImg = Protocol.getInstance(mContext).getHttpGep(url);
			}
		}.start();
	}

	/**
	 * The menu buttons get this listener only while the menu is open; the btn_menu_open case
	 * attaches it on open and detaches it on close. Every click, whatever its id, is also passed
	 * on to BaseView.onClick after the switch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_user_logo:
			main_slider_layout.close();
			if (isLoggedIn()) {
				// The logo is fetched here only when nothing is cached, while the personal case
				// fetches it again on every click.
				if (loadImg == null)
					loadUserLogo();
				Intent intent = new Intent(mContext,
						PersonalCenterActivity.class);
				intent.putExtra("ExtraTitle",
						mContext.getString(R.string.my_material));
				intent.putExtra("ExtraHasBack", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoadOrRegister.class)
						.putExtra("Extra",
								LoadOrRegister.TASK_HOME).putExtra(
								"ExtraHasBack", true);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.home:
			main_slider_layout.close();
			break;

		case R.id.map:// 地图
			Intent intentMAP = new Intent(mContext, MainHomeActivity.class);
			intentMAP.putExtra("Extra", "map");
			intentMAP.putExtra("ExtraHasBack", true);
			startActivity(intentMAP);
			main_slider_layout.close();
			break;
		case R.id.search:// 搜索
			Intent intentsea = new Intent(mContext, MainSearchActivity.class);
			intentsea.putExtra("ExtraHasBack", true);
			// The search screen is set to search everything, and the stored search type and
			// channel id are emptied before it starts.
			TsouConfig.IS_MENU_SEARCH_ALL = true;
			StaticConstant.searchType = "";

			StaticConstant.searchChid = "";
			startActivity(intentsea);
			break;
		case R.id.personal:
			if (isLoggedIn()) {
				loadUserLogo();
				Intent intent = new Intent(mContext,
						PersonalCenterActivity.class);
				intent.putExtra("ExtraHasBack", true);
				startActivity(intent);

			} else {
				Intent intent = new Intent(mContext, LoadOrRegister.class)
						.putExtra("Extra",
								LoadOrRegister.TASK_SPECIAL_PERSONAL)
						.putExtra("ExtraHasBack", true);

				startActivityForResult(intent, 0);
			}
			main_slider_layout.close();
			break;
		case R.id.more:
			startActivity(new Intent(mContext, MainSettingActivity.class));
			main_slider_layout.close();
			break;
		case R.id.btn_menu_open:

			// If the user is logged out, the header is reset to the default avatar and the login
			// prompt, and the cached logo is dropped. Then the menu toggles: closing detaches the
			// button listeners and opening attaches them again.
			main_slider_layout.init(main_menu_bar);
			if (!isLoggedIn()) {
				img_user_logo.setImageResource(R.drawable.head1);
				text_username.setText("登录/注册");
				loadImg = null;
				img_logo_bg.setBackgroundResource(R.drawable.head2);

			} else
				img_logo_bg.setBackgroundResource(R.drawable.head2);
			if (main_slider_layout.isOpen()) {
				main_slider_layout.close();
				home.setOnClickListener(null);
				search.setOnClickListener(null);
				personal.setOnClickListener(null);
				map.setOnClickListener(null);
				more.setOnClickListener(null);
				img_user_logo.setOnClickListener(null);

			} else {
				main_slider_layout.open();
				home.setOnClickListener(this);
				search.setOnClickListener(this);
				personal.setOnClickListener(this);
				map.setOnClickListener(this);
				more.setOnClickListener(this);
				img_user_logo.setOnClickListener(this);

			}

			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * An empty user id means logged out. equals is called on userId itself, so the id has to be
	 * non-null here, unlike in isUserLogin, which goes through HelpClass.isEmpty.
	 */
	public boolean isLoggedIn() {
		return !AppShareData.userId.equals("");

	}

	/** 判断是否用户已登录 */
	protected boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}
	
	/**
	 * Inflates a grid container, hides its placeholder image and binds the items from start
	 * (inclusive) to end (exclusive) of cb. The list needs at least end items, or subList throws.
	 * For example, (4, 0, 4, …, 160, 300) shows the first four channels in one row, each cell 160
	 * by 300 design pixels after scaling.
	 */
	private View getGridView(int column, int start,int end,AsyncResult<? extends TsouBean> result,int width,int height,List cb){
		View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_normal);
		XImageView image = (XImageView)view.findViewById(R.id.image0);
		// A BitmapDrawable with no bitmap draws nothing, so pressing a cell shows no highlight.
		gridView.setSelector(new BitmapDrawable(mContext.getResources()));
		gridView.setNumColumns(column);
		image.setVisibility(INVISIBLE);
		GridAdapter adapter=new GridAdapter(getContext(),
				cb.subList(start, end), lengthConvert(height), lengthConvert(width));
		adapter.setType(result.msg, "");
		gridView.setAdapter(adapter);
		
		return view;
	}
	
	/**
	 * Multiplying before dividing keeps integer precision. At sWidth 1080, a design length of 231
	 * becomes 1080*231/640 = 389.
	 */
	private int lengthConvert(int length) {
		return (StaticConstant.sWidth * length) / 640;
	}
	/** 设置布局尺寸并应用 */
	private void setParams(View v, int width, int height) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// Values that are zero or below, such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), are kept
		// unchanged; only positive design lengths are scaled.
		params.width = width > 0 ? lengthConvert(width) : width;
		params.height = height > 0 ? lengthConvert(height) : height;
		v.setLayoutParams(params);
	}
	@Override
	protected void onDataAttached(
			final AsyncResult<? extends TsouBean> result) throws Exception {
		// The weather load is independent of the channel data, so it starts first.
		loadNewWeatherInfo();
		// The list is cast without a check; it has to hold ChannelBean items, and getGridView
		// below needs at least four of them.
		channelBeans = (List<ChannelBean>) result.list;
		type = result.msg;
		//头部图片设置
		XImageView top_pic = (XImageView) findViewById(R.id.top_pic);
		setParams(top_pic,640, 231);

		//深度订制部分
		LinearLayout ll1 = (LinearLayout) findViewById(tsou.lib.R.id.ll1);
		ll1.addView(getGridView(4,0, 4,result,160, 300,channelBeans));
		
		ImageView title1 = (ImageView)mContainer.findViewById(R.id.title1);
		setParams(title1,640, 100);
		
		ll1context = (LinearLayout) findViewById(R.id.ll1context);
		setParams(ll1context,640, 370);
		//商务信息
		adgallery = (F21Gallery)findViewById(R.id.adgallery);
		
		ImageView title2 = (ImageView)mContainer.findViewById(R.id.title2);
		setParams(title2,640, 100);
		
		ll2context = (LinearLayout) findViewById(R.id.ll2context);
		// 企业信息图片+文字交替: started once the gallery and the container above are found
		CompanyInfo companyInfo = new CompanyInfo();
		companyInfo.execute();
		
		home_item1 = (XImageView)findViewById(R.id.home_item1);
		home_item2 = (XImageView)findViewById(R.id.home_item2);
		home_item3 = (XImageView)findViewById(R.id.home_item3);
		home_item4 = (XImageView)findViewById(R.id.home_item4);
		home_item5 = (XImageView)findViewById(R.id.home_item5);
		home_item6 = (XImageView)findViewById(R.id.home_item6);
		
		// The tile widths in each row add up to the design width: 213 + 214 + 213 = 640.
		setParams(home_item1,213, 250);
		setParams(home_item2,214, 250);
		setParams(home_item3,213, 250);
		setParams(home_item4,213, 208);
		setParams(home_item5,214, 208);
		setParams(home_item6,213, 208);
		
		//按钮点击事件
		setBtns();

	}
	
	/**
	 * Each tile opens a channel list through Skip, with a fixed channel id string and title, and
	 * marks the intent with Extra "home". The third tile opens a web page instead, and only for a
	 * logged-in user; otherwise it opens login.
	 */
	private void setBtns(){
		home_item1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_0,"110116", "房产频道");
				intent.putExtra("Extra","home");
				startActivity(intent);
			}
		});
		home_item2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent= new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_0,"110118", "人才招聘");
				intent.putExtra("Extra","home");
				startActivity(intent);
			}
		});
		
		home_item3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 抽奖要先登录
				if(isLoggedIn()){
				Intent intent = new Intent(getContext(),
						WebViewShow.class);
				intent.putExtra("ExtraTitle", "每日抽奖");
				intent.putExtra("ExtraWebUrl", "http://app.example/Score/ScoresAwardRule.do?Action=view");
				getContext().startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, LoadOrRegister.class)
					.putExtra("Extra",
							LoadOrRegister.TASK_HOME).putExtra(
							"ExtraHasBack", true);
					startActivityForResult(intent, 0);
					
				}
			}
		});
		
		home_item4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_0,"110121", "餐饮美食");
				intent.putExtra("Extra","home");
				startActivity(intent);
			}
		});
		
		home_item5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_0,"110124", "购物中心");
				intent.putExtra("Extra","home");
				startActivity(intent);
			}
		});
		
		home_item6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_0,"110129", "便民工具");
				intent.putExtra("Extra","home");
				startActivity(intent);
			}
		});
		
	}
	

	@Override
	public void OnLeftSliderLayoutStateChanged(boolean bIsOpen) {

	}

	/**
	 * Returns false for every event and keeps no state.
	 */
	@Override
	public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
		return false;
	}

	/**
	 * 频道网格适配器，泛型 T 为列表元素类型
	 */
	public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int width = 0;
		private int height = 0;

		public GridAdapter(Context context, List<T> list, int height, int width) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = (XImageView) convertView
						.findViewById(R.id.item_image);
				
				ViewGroup.LayoutParams params = holder.imageView
						.getLayoutParams();
				params.height = this.height;
				params.width = this.width;
				holder.imageView.setLayoutParams(params);
				convertView.setTag(holder);
			} else {

				holder = (HolderView) convertView.getTag();
			}

			// The click listener is set again on every bind, so a reused cell never keeps the
			// action of the item it showed before.
			holder.imageView.setImageURL(getItem(position).getLogo());// 频道图标
			// The title is compared with equals on the title itself, so every item needs a
			// non-null title. The matching item opens a web page only for a logged-in user; every
			// other item goes to its channel list through Skip.
			if (getItem(position).getTitle().equals("积分兑换")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isLoggedIn()) {
							// 积分兑换需先登录
							Intent intent = new Intent(OtherView.this.getContext(),
									WebViewShow.class);
							intent.putExtra("ExtraTitle", "积分兑换");
							intent.putExtra("ExtraWebUrl",
									"http://app.example/Score/Home.do?Action=login");
							OtherView.this.getContext().startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									LoadOrRegister.class)
									.putExtra("Extra",
											LoadOrRegister.TASK_HOME)
									.putExtra("ExtraHasBack", true);
							startActivityForResult(intent, 0);
						}

					}
				});
			} else {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is final and captured, so the click opens the item bound at
						// that moment.
						ChannelBean itemBean = getItem(position);
						new Skip(mContext)
								.skipToListActivity(itemBean);
					}
				});
			}
			return convertView;
		}

	}
	
	/**
	 * Runs on the background thread through CompanyInfo. It fills imageNewsList (image news) and
	 * textNewsList (text news), three items each, from two news channels. A null, empty or "[]"
	 * response leaves the earlier contents of that list unchanged. An AppException is only
	 * printed, so a failed fetch also keeps the old data, and the other fetch still runs.
	 */
	public void loadNews()  {
		try {
//			新闻
			String json = Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().News_List("110132", 3));

			if(json != null && !json.equals("") && !json.equals("[]"))
			{
				// The anonymous TypeToken subclass keeps the generic list type, so Gson builds
				// ImageListBean items and not plain maps.
				Type listtype = new TypeToken<ArrayList<ImageListBean>>(){}.getType();
				Gson gson = new Gson();
				// The list is cleared only after a usable response has arrived, so a bad or empty
				// reply leaves the earlier items in place.
				imageNewsList.clear();
				imageNewsList.addAll(gson.fromJson(json, listtype));
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		try {
			String json = Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().News_List("110130", 3));

			if(json != null && !json.equals("") && !json.equals("[]"))
			{
				Type listtype = new TypeToken<ArrayList<NewsListBean>>(){}.getType();
				Gson gson = new Gson();
				textNewsList.clear();

				textNewsList.addAll(gson.fromJson(json, listtype));
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}



	// 企业信息图片+文字交替
	public class CompanyInfo extends AsyncTask<Void, Void, Void> {
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {

			loadNews();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// 设置影像资料list
			List<View> galleryList = new ArrayList<View>();
			// Pads the image list to at least three items so subList(0, 3) below cannot fail: one
			// item [a] becomes [a, a, a] and two items [a, b] become [a, b, b]. An empty list sets
			// flag to false and skips the gallery completely. With more than three items, only the
			// first three are shown.
			boolean flag = true;
			if (imageNewsList.size() == 0)
				flag = false;
			if (imageNewsList.size() == 1) {
				imageNewsList.add(imageNewsList.get(0));
				imageNewsList.add(imageNewsList.get(0));
			}
			if (imageNewsList.size() == 2) {
				imageNewsList.add(imageNewsList.get(1));
			}
			if (flag) {
				View view_news = View.inflate(mContext,
						R.layout.multi_recommend_item0, null);
				MyGridView gridView = (MyGridView) view_news
						.findViewById(R.id.gv_normal);
				XImageView image = (XImageView) view_news
						.findViewById(R.id.image0);
				gridView.setSelector(new BitmapDrawable(mContext
						.getResources()));
				gridView.setNumColumns(3);
				image.setVisibility(INVISIBLE);
				galleryList.add(view_news);
				

				try {
					adgallery.setSpacing(20);
					adgallery.setAdapter(new ImageNewsAdapter(getContext(),
							imageNewsList.subList(0, 3), 496,
							314).setType(type, ""));

				} catch (Exception e) {
					// Any exception during gallery setup is dropped, and the click listener and
					// selection below are still applied.
					e.toString();
				}
				adgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Gallery positions run far past the list size, so each one is wrapped by
						// modulo 3; position 100 gives 100 % 3 = 1, the second item.
						String iid = imageNewsList.get(position % 3).getIid();
						new Skip(mContext).skipToImageContentActivity(iid,TypeConstant.IMAGE, TypeConstant.ID_0, "", imageNewsList.get(position%3),imageNewsList.get(position%3));
					}
				});
				
				// Starting at 100, far inside the endless range, leaves room to scroll left as
				// well as right; 100 % 3 = 1, so the second item is shown first.
				adgallery.setSelection(100);
			}

			View view_news2 = View.inflate(mContext,
					R.layout.multi_recommend_item0, null);
			MyGridView gridView = (MyGridView) view_news2
					.findViewById(R.id.gv_normal);
			XImageView image = (XImageView) view_news2
					.findViewById(R.id.image0);
			gridView.setSelector(new BitmapDrawable(mContext.getResources()));
			gridView.setNumColumns(1);
			image.setVisibility(INVISIBLE);

			// Math.min keeps the range inside the list: two news items give subList(0, 2), and an
			// empty list gives an empty adapter.
			TextNewsAdapter adapter_news = new TextNewsAdapter(
					getContext(), textNewsList.subList(0, Math.min(3, textNewsList.size())), 265,
					162);
			adapter_news.setType(type, "");

			gridView.setAdapter(adapter_news);
			try {
				// The text list container is added every time the task completes, and any
				// exception from adding it is dropped.
				ll2context.addView(view_news2);
			}catch (Exception e) {
				e.toString();
			}

		}
	}
	/**
	 * 图片新闻画廊适配器，循环显示前三条
	 */
	public class ImageNewsAdapter<T extends ImageListBean> extends
			TsouAdapter<T> {
		private LayoutInflater inflater;
		private int width = 0;
		private int height = 0;

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public T getItem(int position) {
			return super.getItem(position % 3);
		}

		public ImageNewsAdapter(Context context, List<T> list, int w, int h) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = h;
			this.width = w;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();

				convertView = View.inflate(mContext, R.layout.list_news4, null);

				holder.imageView = (XImageView) convertView
						.findViewById(R.id.news_pic);
				holder.tvView1 = (TextView) convertView
						.findViewById(R.id.news_title);
				convertView.setTag(holder);
			} else {

				holder = (HolderView) convertView.getTag();
			}

			holder.imageView.setImageURL(getItem(position % 3).getLogo());
			holder.tvView1.setText(getItem(position % 3).getTitle());

			return convertView;
		}

	}

	/**
	 * Binds the image, title and trimmed time of each text news row and opens the news detail on
	 * click.
	 */
	public class TextNewsAdapter<T extends NewsListBean> extends
			TsouAdapter<T> {
		private LayoutInflater inflater;
		private int width = 0;
		private int height = 0;

		public TextNewsAdapter(Context context, List<T> list, int w, int h) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = h;
			this.width = w;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();

				convertView = View.inflate(mContext, R.layout.list_news2, null);

				holder.imageView = (XImageView) convertView
						.findViewById(R.id.item_image);
				holder.tvView1 = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.tvView2 = (TextView) convertView
						.findViewById(R.id.item_time);
				convertView.setTag(holder);
			} else {

				holder = (HolderView) convertView.getTag();
			}
 
			String imgurl = getItem(position).getLogo();
			String txttitle = getItem(position).getTitle();
			String date = getItem(position).getRegtime();

			holder.imageView.setImageURL(imgurl);
			holder.tvView1.setText(txttitle);
			// The time is cut before the first ".0", so "abc.0" shows as "abc". regtime has to
			// contain ".0": indexOf would return -1 otherwise, and substring(0, -1) throws.
			holder.tvView2.setText(date.substring(0,date.indexOf(".0")));
			// The divider is hidden only on the row whose position equals the last index of
			// textNewsList. The adapter shows at most three items, so when textNewsList holds more
			// than three, no row matches and every divider stays visible.
			if (position == textNewsList.size() - 1)
				convertView.findViewById(R.id.app_news_line).setVisibility(GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads from textNewsList at the adapter position. This lines up because the
					// adapter's list is a prefix view of textNewsList taken with subList(0, n).
					String iid = textNewsList.get(position).getIid();
					
					new Skip(mContext).skipToNewsContentActivity(iid,TypeConstant.NEWS, TypeConstant.ID_0, "", textNewsList.get(position));
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches the child views of one row. Each adapter fills only the fields its layout has:
	 * GridAdapter sets imageView, ImageNewsAdapter adds tvView1, and TextNewsAdapter also sets
	 * tvView2.
	 */
	class HolderView {
		XImageView imageView;
		TextView tvView1;
		TextView tvView2;
		TextView tvView3;
		ImageView buy_btn;
		ImageView item_line;
		LinearLayout bg_box;
	}
	
	/** 初始化广告栏 */
	public View typeAD() throws Exception {

		// Loads the ad banner into a new adLayout. The TsouConfig flags are applied only after a
		// successful load, and AD_AUTO_SCROLL is honoured even when AD_COMPATIBLE is off.
		adLayout = new ADLayout(mContext);
		// The banner loads asynchronously: adLayout is returned at once, and the flags are applied
		// later inside onResult. A result that is not SUCCESS leaves the banner with its default
		// settings.
		mCommonAsyncTask.taskInitAD(adLayout, null,
				new Async.TaskStatusListener<AsyncResult<ADBean>>() {

					@Override
					public void onResult(AsyncResult.ResultType status,
							AsyncResult<ADBean> result, Async.LoadedFrom loadedFrom) {
						if (status == AsyncResult.ResultType.SUCCESS) {
						
							if(TsouConfig.AD_COMPATIBLE){
								if(!TsouConfig.AD_HAS_TITLE){
									adLayout.hideTitle();
								}
								if(!TsouConfig.AD_HAS_POINTS){
									adLayout.hidePoint();
								}
								if(TsouConfig.AD_NAV_ABLE){
									adLayout.openNavigator();
								}
								
								// The cast needs the point layout to sit inside a FrameLayout. Its
								// gravity is taken from TsouConfig.AD_POINTS_POSITION.
								FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getADPointLayout().getLayoutParams();
								params.gravity = TsouConfig.AD_POINTS_POSITION;
								
								
							}
							if(TsouConfig.AD_AUTO_SCROLL){
								adLayout.openAutoScroll();
							}
						}
					}
				});

		return adLayout;
	}

}

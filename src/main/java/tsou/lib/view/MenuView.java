/*
 * Builds a paged channel menu screen. The channel list is fetched from the URL derived in
 * setIntent. On success it is appended to mData, and initPager turns each channel into a page view
 * (a SingleView or a TsouListView) and hands both lists to MenuViewPager. The pager's page-change
 * listener rewrites the static search state in StaticConstant and reconfigures the title-bar right
 * button and btn_release according to the page's channel id and type. onClick handles the retry
 * tap on the help text and the publish tap on the right button, and onActivityResult empties and
 * reloads the list on the current page.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.MenuViewPager;
import tsou.widget.MenuViewPager.OnPageChangedListener;
import tsou.widget.MyADLayout;
import tsou.widget.XListView;

public class MenuView extends BaseView implements OnClickListener {

	/**
	 * Channel id taken from the "ExtraChid" extra. After setIntent it is never null: a missing
	 * extra becomes "".
	 */
	private String mChid;
	/**
	 * Channel-list URL. It stays null when mChid is empty, and loadChannels reads it, so setIntent
	 * only has an effect if it runs before loadChannels.
	 */
	private String httpUrl;
	/**
	 * Title of the last channel that set up the "发布" button; onClick uses it as the editor title
	 * in the BLOG branch.
	 */
	private String title;
	/**
	 * Child 0 is what shows before data arrives; the first successful, non-empty load advances
	 * past it exactly once.
	 */
	private ViewSwitcher mViewSwitcher;
	private ProgressBar mProgressBar;
	/**
	 * Shows the empty or retry message. When a load fails it also acts as the retry button.
	 */
	private TextView mHelpView;
	private MyADLayout mADLayout;
	private MenuViewPager mMenuViewPager;
	/**
	 * One view per channel, in mData order. A channel whose view comes back null is skipped, so
	 * indices here line up with mData only when no view was null. onActivityResult indexes this
	 * list by mPosition.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	/**
	 * Channels from every successful load, appended rather than replaced.
	 */
	public List<ChannelBean> mData = new ArrayList<ChannelBean>();
	private boolean isLoadData;
	/**
	 * When true, loadChannels skips the ad request; set through isChannel.
	 */
	private boolean isLoadChannel = false;
	/**
	 * Index last reported by the pager listener. It stays 0 until the page first changes, and
	 * onActivityResult uses it to pick the page to refresh.
	 */
	private int mPosition;

	public MenuView(Context context) {
		super(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, any later onActivityResult throws a NullPointerException, which its catch
		// prints.
		mPageViews = null;
	}

	@Override
	protected void initView() {
		// All views are bound before loadChannels runs, because its callback touches the switcher,
		// progress bar and help text.
		mContainer = inflate(R.layout.menu_activity, null);
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		mMenuViewPager = (MenuViewPager) findViewById(R.id.menuViewPager);
		mADLayout = (MyADLayout) findViewById(R.id.adLayout);
		loadChannels();//添加标题
	}

	/**
	 * Left empty: channel results are handled by the listener passed in loadChannels instead.
	 */
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {
	}

	@Override
	public void setIntent(Intent intent) {
		mChid = intent.getStringExtra("ExtraChid");
		mChid = mChid == null ? "" : mChid;
		// With no channel id, httpUrl stays null and the channel request gets no URL of its own.
		if (!HelpClass.isEmpty(mChid)) {
			httpUrl = ServersPort.getInstance().Channel_List(mChid);
		}
	}

	/**
	 * Returns this so it can be chained. It only matters if called before loadChannels reads the
	 * flag.
	 */
	public MenuView isChannel(boolean isLoadChannel) {
		this.isLoadChannel = isLoadChannel;
		return this;
	}

	/**
	 * Starts the optional ad load and the channel request. The listener decides between showing
	 * content, an empty message, or a tappable retry message.
	 */
	private void loadChannels() {
		if (!isLoadChannel) {
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);//加载广告数据	
		}
		mCommonAsyncTask.taskInitChannel(httpUrl,
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
						// A SUCCESS carrying a null or empty list changes nothing, so the loading
						// state stays on screen.
						if (status == AsyncResult.ResultType.SUCCESS) {
							if (result.list != null && result.list.size() > 0) {
								// Only advances from child 0, so a later successful load cannot
								// move the switcher past the content view.
								if (mViewSwitcher.getDisplayedChild() == 0) {
									mViewSwitcher.showNext();
								}
								isLoadData = false;
								mData.addAll(result.list);
								initPager();
							}
						} else {
							// Non-success cases are told apart by result.type rather than status;
							// any other type leaves the screen untouched.
							if (result.type == AsyncResult.ResultType.EMPTY) {
								isLoadData = false;
								mProgressBar.setVisibility(GONE);
								mHelpView.setText(R.string.data_load_empty);
								// The NetworkCheck instance is discarded; whatever it does happens
								// in its constructor.
								new NetworkCheck(mContext);
								// An empty result is final: the listener is removed, so tapping
								// the help text does nothing.
								mHelpView.setOnClickListener(null);
							} else if (result.type == AsyncResult.ResultType.FAILED
									|| result.type == AsyncResult.ResultType.ERROR) {
								isLoadData = false;
								mProgressBar.setVisibility(GONE);
								mHelpView.setText(R.string.data_load_try);
								new NetworkCheck(mContext);
								// A failure or error makes the help text tappable; onClick then
								// reloads through loadChannels.
								mHelpView.setOnClickListener(MenuView.this);
							}
						}
					}
				});
	}

	/**
	 * Builds one page per channel in mData order, installs the page-change listener, then passes
	 * both lists to the pager.
	 */
	private void initPager() {
		try {
			Skip skip = new Skip(mContext);
			for (int i = 0; i < mData.size(); i++) {
				View result = null;
				final ChannelBean data = mData.get(i);
			    // Step "2" channels matching either id set become a SingleView configured by
			    // copying the channel's extras. The first set is compared against getChid1 and the
			    // second against getChid, so "60766", which appears in both, can match through
			    // either field.
			    if (HelpClass.isEqual("2", data.getChstep()) && HelpClass.isEqual(data.getChid1(),"16090","22626","23231","25011","60766")) {
					Intent intent = new Intent();
					intent.putExtra("ExtraChid", data.getChid());
					intent.putExtra("ExtraTitle", data.getTitle());
					intent.putExtra("ExtraType", data.getType());
					intent.putExtra("ExtraTypeID", data.getTypeid());
					SingleView singleView = new SingleView(mContext,intent);
					result = singleView.getView();
				}else if(HelpClass.isEqual("2", data.getChstep()) &&HelpClass.isEqual(data.getChid(),"56007", "60766","69442","70791")){
					Intent intent = new Intent();
					intent.putExtra("ExtraChid", data.getChid());
					intent.putExtra("ExtraTitle", data.getTitle());
					intent.putExtra("ExtraType", data.getType());
					intent.putExtra("ExtraTypeID", data.getTypeid());
					SingleView singleView = new SingleView(mContext,intent);
					result = singleView.getView();
				}else {
					// For app cid "228", AppShareData.area is written just before the list view is
					// constructed. Ids 6332–6334 clear it, 6335 copies area2, and any other id
					// leaves it unchanged.
					if (TsouConfig.APP_CID.equals("228")) {
						if (HelpClass.isEqual(data.getChid(), "6332", "6333", "6334")) {
							AppShareData.area = "";
						}else if (HelpClass.isEqual(data.getChid(), "6335")) {
							AppShareData.area = AppShareData.area2;
						}
					}
					
					// Other channels get a list page built from Skip's list intent, with the
					// page's own title bar turned off.
					TsouListView v = new TsouListView(getContext(), skip.getListIntent(data).putExtra("ExtraTitleBarAble", false));
					result = v.getView();
					// 判断是专版应用
					if (TsouConfig.APP_CATEGORY == TsouConfig.Category.SPECIAL) {
						// In SPECIAL-category apps the page's ad layout is handed the menu pager's
						// ViewPager.
						v.getADLayout().setPager(mMenuViewPager.getViewPager());
					}
				}
				// Null views are skipped, which shifts later pages relative to mData.
				if (result != null) {
					mPageViews.add(result);
				}
			}
			mMenuViewPager.setMaxVisibableItem(4);
			mMenuViewPager.setOnPageChangedListener(new OnPageChangedListener() {
				@Override
				public void onPageChanged(int position) {
					// Remembered so onActivityResult refreshes the page the user is on.
					mPosition = position;
					final ChannelBean data = mData.get(position);

					// Every page change rewrites the static search target, so a later search
					// screen starts from this channel and type unless a button handler overrides
					// it.
					StaticConstant.searchChid = data.getChid();
					StaticConstant.searchType = data.getType();

					// Blog channels: ids 124201/124202 hide the right button; 130511/130512 get a
					// channel search button plus a publish button that opens EditBBSReport.
					if (TypeConstant.BLOG.equals(data.getType())) {
						if (HelpClass.isEqual(data.getChid(), "124201","124202")) {
							mMainRightView.setVisibility(GONE);
						}else if (HelpClass.isEqual(data.getChid(), "130511",	"130512")) {
							mMainRightView.setVisibility(VISIBLE);
							mMainRightView.setBackgroundResource(R.drawable.group_search);
							// Sizes are in 640-wide design units, scaled by setParams through
							// lengthConvert.
							setParams(mMainRightView, 56, 56);
							mMainRightView.setText("");
							mMainRightView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,MainSearchActivity.class);
									intent.putExtra("ExtraHasBack", true);
									TsouConfig.IS_MENU_SEARCH_ALL = false;
									StaticConstant.searchType = TypeConstant.BLOG;
									StaticConstant.searchChid = data.getChid();
									intent.putExtra("ExtraChid",StaticConstant.searchChid);
									startActivity(intent);
								}
							});
							// btn_release comes from BaseView. Here it opens the blog report
							// editor with request code 100.
							btn_release.setVisibility(View.VISIBLE);
							btn_release
									.setBackgroundResource(R.drawable.bg_bt2_wyb);
							btn_release.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext,EditBBSReport.class);
											intent.putExtra("Extra",EditBBSReport.TASK_BBSREPORT);
											intent.putExtra("ExtraChid", data.getChid());
											intent.putExtra("ExtraTitle", "发布信息");
											startActivityForResult(intent, 100);
										}
									});
						}
						
						// A separate if, not part of the chain above: these blog ids get a BLOG
						// search button limited to the tapped channel's chid.
						if (HelpClass.isEqual(data.getChid(), 
								"131162","131163","131206","131207",
								"131551","131552","131575","131576",
								"131652","131653","132025","132026",
								"132158","132159",
								"126042","126044"
								)) {
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setBackgroundResource(R.drawable.group_search);
								setParams(mMainRightView, 56, 56);
								mMainRightView.setText("");
								mMainRightView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,MainSearchActivity.class);
										intent.putExtra("ExtraHasBack", true);
										TsouConfig.IS_MENU_SEARCH_ALL = false;
										StaticConstant.searchType = TypeConstant.BLOG;
										StaticConstant.searchChid = data.getChid();
										intent.putExtra("ExtraChid",StaticConstant.searchChid);
										startActivity(intent);
									}
								});
						}
					}else{
						// Non-blog channels. When there is no right view, nothing is reconfigured.
						if (mMainRightView != null) {
							// Listed ids, and every NEEDS channel, first get a "发布" button. It
							// stores the channel as the tag and routes taps to onClick, which
							// reads the tag to pick the editor.
							if (HelpClass.isEqual(data.getChid(), "98046","95968","100128","113935","115403")
									||TypeConstant.NEEDS.equals(data.getType())) {
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setText("发布");
								mMainRightView.setBackgroundResource(R.drawable.bt_select);
								mMainRightView.setTag(data);
								mMainRightView.setOnClickListener(MenuView.this);
								title = data.getTitle();
								
								// Nested, so it applies only to channels that passed the outer
								// test. It replaces the text button with an icon that opens
								// EditNeedsFbActivity directly, and turns btn_release into a
								// global search.
								if (HelpClass.isEqual(data.getChid(),"131197","131524")) {
									mMainRightView.setVisibility(VISIBLE);
									mMainRightView.setBackgroundResource(R.drawable.bg_bt2_wyb);
									setParams(mMainRightView, 56, 56);
									mMainRightView.setText("");
									mMainRightView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
											intent.putExtra("ExtraTitle", "发布信息");
											intent.putExtra("ExtraType", TypeConstant.NEEDS);
											intent.putExtra("ExtraTypeID", "2");
											intent.putExtra("ExtraChid",data.getChid());
											startActivityForResult(intent, 1);
										}
									});
									
									btn_release.setVisibility(VISIBLE);
									btn_release.setBackgroundResource(R.drawable.group_search);
									setParams(btn_release, 56, 56);
									btn_release.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intentsea = new Intent(mContext,MainSearchActivity.class);
											intentsea.putExtra("ExtraHasBack", true);
											// Global search: the all-search flag is set and the
											// static type and chid are cleared.
											TsouConfig.IS_MENU_SEARCH_ALL = true;
											StaticConstant.searchType = "";
											StaticConstant.searchChid = "";
											startActivity(intentsea);
										}
									});
								}else if (HelpClass.isEqual(data.getChid(), "131196","131523")) {
									mMainRightView.setVisibility(VISIBLE);
									mMainRightView.setBackgroundResource(R.drawable.group_search);
									setParams(mMainRightView, 56, 56);
									mMainRightView.setText("");
									mMainRightView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intentsea = new Intent(mContext,MainSearchActivity.class);
											intentsea.putExtra("ExtraHasBack", true);
											TsouConfig.IS_MENU_SEARCH_ALL = true;
											StaticConstant.searchType = "";
											StaticConstant.searchChid = "";
											startActivity(intentsea);
										}
									});
									btn_release.setVisibility(View.GONE);
								}
							}else if (HelpClass.isEqual(data.getChid(), 
									"66105","66106","66107","66108",
									"132154","132155",
									"28539","28540",
									"122271","122272","122273","122274",
									"122259","122260","122261"
									)) {
								// Unlike the other branches, this one leaves the view's text as it
								// was.
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setBackgroundResource(R.drawable.group_search);
								setParams(mMainRightView, 56, 56);
								mMainRightView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,MainSearchActivity.class);
										intent.putExtra("ExtraHasBack", true);
										TsouConfig.IS_MENU_SEARCH_ALL = true;
										StaticConstant.searchType = "";
										StaticConstant.searchChid = "";
										startActivity(intent);
									}
								});
							}else if (HelpClass.isEqual(data.getChid(), "131199","131200","131547","131548","131508","131509","131571","131572")) {
									mMainRightView.setVisibility(VISIBLE);
									mMainRightView.setBackgroundResource(R.drawable.group_search);
									setParams(mMainRightView, 56, 56);
									mMainRightView.setText("");
									mMainRightView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intentsea = new Intent(mContext,MainSearchActivity.class);
											intentsea.putExtra("ExtraHasBack", true);
											TsouConfig.IS_MENU_SEARCH_ALL = true;
											StaticConstant.searchType = "";
											StaticConstant.searchChid = "";
											startActivity(intentsea);
										}
									});
									btn_release.setVisibility(View.GONE);
							}else if (HelpClass.isEqual(data.getChid(), "44xx")){
									mMainRightView.setVisibility(VISIBLE);
									mMainRightView.setBackgroundResource(R.drawable.group_search);
									mMainRightView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											TsouConfig.IS_MENU_SEARCH_ALL = false;
											Intent intent = new Intent(mContext,MainSearchActivity.class);
											intent.putExtra("ExtraHasBack", true);
											if (HelpClass.isEqual(mChid,"103112")) {
												StaticConstant.searchType = TypeConstant.IMAGE;
											}
											
											if(HelpClass.isEqual(mChid,"124194","124195","124196","124197","124198","124199")){
												StaticConstant.searchType = TypeConstant.PRODUCT;
												StaticConstant.searchChid=mChid;
											}
											//搜索type
											if(!data.getType().equals(TypeConstant.MENU)){
												StaticConstant.searchType=data.getType();
												StaticConstant.searchChid=mChid;
											}
											
											intent.putExtra("ExtraChid", StaticConstant.searchChid);
											startActivity(intent);
										}
									});
							} else if (HelpClass.isEqual(data.getChid(),
									"130507","130508","130509","130510",
									"131131","131132","131126","131127","131128","131129","131122","131115",
									"131116","131117","131118","131144","131145","131147","131149","131191",
									"131192","131193","131194","16044","16045","16007","131151","131153",
									"131174","131175","131530","131531","131532","131533","131504","131505",
									"131506","131554","131555","131556","131557","131602","131603","131604",
									"131605","131609","131612","131613","131614","131615","131617","131618",
									"131632","131633","131636","131638","131648","131650","131903","131905",
									"131907","131909","131918","131924","131925","131927","131931","131935",
									"131947","131951","131954","132005","132006","132009","132011","132021",
									"132023","132136","132137","132138","132139","28531","28532","28533",
									"28541","125935","125937","125938","125971","125973","125974","125979",
									"125982","125986","125988","125993","125995","125997","28489","28490",
									"28491","28498","28499","28500","28502","28504","28505","28506"
									)) {
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setBackgroundResource(R.drawable.group_search);
								setParams(mMainRightView, 56, 56);
								mMainRightView.setText("");
								mMainRightView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,MainSearchActivity.class);
										intent.putExtra("ExtraHasBack", true);
										TsouConfig.IS_MENU_SEARCH_ALL = false;
										// NEWS search limited to the tapped page's chid.
										StaticConstant.searchType = TypeConstant.NEWS;
										StaticConstant.searchChid = data.getChid();
										intent.putExtra("ExtraChid",StaticConstant.searchChid);
										startActivity(intent);
									}
								});
							} else if (HelpClass.isEqual(data.getChid(), "125959","125960","125962")) {
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setBackgroundResource(R.drawable.group_search);
								setParams(mMainRightView, 56, 56);
								mMainRightView.setText("");
								mMainRightView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,MainSearchActivity.class);
										intent.putExtra("ExtraHasBack", true);
										TsouConfig.IS_MENU_SEARCH_ALL = false;
										StaticConstant.searchType = TypeConstant.GROUP;
										StaticConstant.searchChid = data.getChid();
										intent.putExtra("ExtraChid",StaticConstant.searchChid);
										startActivity(intent);
									}
								});
							} else if (HelpClass.isEqual(data.getChid(), 
									"131133","131120","131121","131123",
									"132027","132028","16043","16046","131152","131607","131608","131610",
									"131619","131649","131914","131916","131921","131956","132022","125970",
									"125981","125990","28507","28508","28509","28510","28511","28512"
									)) {
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setBackgroundResource(R.drawable.group_search);
								setParams(mMainRightView, 56, 56);
								mMainRightView.setText("");
								mMainRightView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,MainSearchActivity.class);
										intent.putExtra("ExtraHasBack", true);
										TsouConfig.IS_MENU_SEARCH_ALL = false;
										// IMAGE search limited to the tapped page's chid.
										StaticConstant.searchType = TypeConstant.IMAGE;
										StaticConstant.searchChid = data.getChid();
										intent.putExtra("ExtraChid",StaticConstant.searchChid);
										startActivity(intent);
									}
								});
							} else if (HelpClass.isEqual(data.getChid(), 
									"131107","131108","131109","131110",
									"131111","131112","131102","131103","131104","131105","131096","131097",
									"131098","131099","131100","131091","131092","131093","131094","131146",
									"131148","131202","131203","132029","132030","132031","16006","16008",
									"16025","16026","16027","16028","16029","16030","16031","16032","16036",
									"16037","16038","16039","16040","16041","16042","131544","131545","131516",
									"131518","131568","131569","131584","131585","131586","131587","131588",
									"131579","131580","131581","131582","131590","131591","131592","131593",
									"131595","131596","131597","131598","131599","131600","131635","131637",
									"131852","131853","131854","131855","131856","131857","131858","131859",
									"131860","131862","131863","131864","131865","131867","131868","131869",
									"131870","131872","131878","131880","131882","131884","131886","131889",
									"131891","131893","131894","131896","131897","131900","131937","131940",
									"131942","131945","132008","132010","28542","28543","28544","125909",
									"125917","125923","125924","125925","125926","125928","125929","125930",
									"125931","125932","125934","125936","125940","125941","125942","125943",
									"125945","125946","125947","125948","28492","28493","28494","28501","28503",
									"28516","28517","28518","28513","28514","28515","28519","28520","28521"
									)) {
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setBackgroundResource(R.drawable.group_search);
								setParams(mMainRightView, 56, 56);
								mMainRightView.setText("");
								mMainRightView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,MainSearchActivity.class);
										intent.putExtra("ExtraHasBack", true);
										TsouConfig.IS_MENU_SEARCH_ALL = false;
										// COMPANY search limited to the tapped page's chid.
										StaticConstant.searchType = TypeConstant.COMPANY;
										StaticConstant.searchChid = data.getChid();
										intent.putExtra("ExtraChid",StaticConstant.searchChid);
										startActivity(intent);
									}
								});
							} else if (HelpClass.isEqual(data.getChid(),"131181","131182","131183","131184",
									"131185","131186","131187","131188","131189")) {
								mMainRightView.setVisibility(VISIBLE);
								mMainRightView.setBackgroundResource(R.drawable.group_search);
								setParams(mMainRightView, 56, 56);
								mMainRightView.setText("");
								mMainRightView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,MainSearchActivity.class);
										intent.putExtra("ExtraHasBack", true);
										TsouConfig.IS_MENU_SEARCH_ALL = false;
										// PRODUCT search limited to the tapped page's chid.
										StaticConstant.searchType = TypeConstant.PRODUCT;
										StaticConstant.searchChid = data.getChid();
										intent.putExtra("ExtraChid",StaticConstant.searchChid);
										startActivity(intent);
									}
								});
							}
							else {
								// Unlisted channels hide the right view. btn_release is left as
								// the previous page set it.
								mMainRightView.setVisibility(GONE);
							}
						}
					}
				}
				
			});
			// Called after the loop, so the pager receives complete lists of channels and views.
			mMenuViewPager.setDataSource(mData, mPageViews);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales a 640-wide design length to the screen width using integer math. With sWidth 1080, 56
	 * becomes 1080*56/640 = 94 (truncated from 94.5).
	 */
	private int lengthConvert(int length) {
		return StaticConstant.sWidth * length / 640;
	}

	/**
	 * Zero or negative values pass through unscaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
	 * are kept. The view must already have layout params.
	 */
	private void setParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width > 0 ? lengthConvert(width) : width;
		params.height = height > 0 ? lengthConvert(height) : height;
		view.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Retry: shows loading again and reloads. The listener is removed at once, so repeated
		// taps cannot start parallel loads; a new failure puts it back.
		if (v.getId() == R.id.listHelpText) {
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(VISIBLE);
			loadChannels();
			mHelpView.setOnClickListener(null);
		}else if (v.getId() == R.id.main_right_btn) {
			// The tag is the ChannelBean stored when the "发布" button was set up on page change.
			ChannelBean data = (ChannelBean) v.getTag();
			if (TypeConstant.BLOG.equals(data.getType())) {
				Intent intent = new Intent(mContext,EditBBSReport.class);
				intent.putExtra("Extra",EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", data.getChid());
				intent.putExtra("ExtraTitle", title);
				startActivityForResult(intent, 100);
			} else if (TypeConstant.NEEDS.equals(data.getType())) {
				Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
				String result ="";
				if (TsouConfig.NEEDS_SEPARATE) {
					result = "发布" + data.getTitle();
				} else {
					result = "发布信息";
				}
				intent.putExtra("ExtraTitle", result);
				intent.putExtra("ExtraType", data.getType());
				intent.putExtra("ExtraTypeID", data.getTypeid());
				intent.putExtra("ExtraChid", data.getChid());
				startActivityForResult(intent, 1);
			}
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Refreshes the current page whatever the request or result code. It finds the page's
			// XListView and unwraps a HeaderViewListAdapter (used when the list has headers or
			// footers) to reach the TsouAdapter. It then empties that adapter and starts a load.
			// Pages without that list or adapter throw here and are caught.
			View view = mPageViews.get(mPosition);
			XListView v = (XListView) view.findViewById(R.id.xListView);
			Adapter mAdapter =  v.getAdapter(); 
			if (mAdapter instanceof HeaderViewListAdapter) { 
				mAdapter = ((HeaderViewListAdapter)v.getAdapter()).getWrappedAdapter(); 
			} 
			TsouAdapter ada = (TsouAdapter) mAdapter;
			ada.clear();
			v.startLoadMore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Back finishes the hosting Activity and consumes the key. If the context is not an
		// Activity, back is reported as unhandled. A null event, or any other key, goes to the
		// default dispatch.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
				result = true;
			} else {
				result = false;
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}

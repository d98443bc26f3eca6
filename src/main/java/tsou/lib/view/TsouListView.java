/*
 * Builds one configurable list screen whose content, adapter, headers and title-bar buttons all
 * depend on intent extras: type, type id, channel id and an extra filter string. The intent
 * constructor calls setIntent first, then initView inflates the layout, adds optional parts,
 * creates the adapter with setAdapter and starts the first page with getData. Results come back
 * through the base view into onDataAttached, which switches from the loading view to the list or
 * shows an empty or retry text. mType is shared mutable state: doSearch, doSort and setAdapter
 * change it, while the mOrignal* fields keep the intent values. The cart flow runs across two
 * instances of this view: the cart list (btnOrder) and then the address list (do_cartDelAsync,
 * createOrder, cart_add). A broadcast receiver is registered in onResume and unregistered in
 * onPause.
 */
package tsou.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alipay.sdk.pay.lib.PayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainOrderActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainShopcartActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.adapter.ListColumnAdapter;
import tsou.adapter.NeedsAdapter;
import tsou.lib.adapter.OrderAdapter;
import tsou.adapter.SearchListAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.common.Async;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.lib.util.Utils;
import tsou.widget.ADLayout;
import tsou.widget.XListView;

/**
 * A list screen hosted by BaseView that also serves as the XListView load-more listener and as the
 * item click and long-click listener for the list it creates.
 */
public class TsouListView extends BaseView implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Number of checked cart items found by the last CheckedCount call. It is static, so every
	 * instance of this view shares it.
	 */
	private static int check;
	/**
	 * Built by reflection in setAdapter from the class matched to mType. It stays null when no
	 * class matches, and in the embedded-activity branch of initView.
	 */
	private TsouAdapter mBaseAdapter;
	private XListView mXListView;
	private View mNeedsView;
	private EditText mSearchView;
	private TextView mHelpView;
	private TextView mHelpView2;
	private ViewSwitcher mViewSwitcher;
	private ProgressBar mProgressBar;
	private RelativeLayout rlFooter;	
	private TextView tvTotal;
	private LinearLayout ll_adlayout;
	private Button btnOrder;
	private String httpUrl;
	
	/**
	 * Current request type. It can differ from the intent value while a search or sort is active,
	 * and setAdapter can rewrite it. mOrignalType keeps the value used to choose click targets.
	 */
	private String mType;
	private String mID;
	private String mTypeID;
	private String mChid;
	private String mOrignalType;
	private String mOrignalTypeID;
	private String mOrignalChid;
	private String mOrignalExtra;
	/**
	 * Filter string sent with each list request. It can be a needs radio-button tag, a sort key,
	 * or "keyword||type" during a search.
	 */
	private String mExtra;
	private	boolean mHasRight;
	/**
	 * True from the start of getData until onDataAttached finishes. onLoadMore skips a fetch while
	 * it is set, so scrolling cannot start overlapping page requests.
	 */
	private boolean isLoadData = false; 
	/**
	 * Set the first time an adapter calls reflush(). After that, the comment callback in getData
	 * stops recomputing names and avatars.
	 */
	private boolean isRefresh = false;
	/**
	 * Passed to shopping and address adapters. Their no-argument reflush clears the list and
	 * reloads it from the first page, and also sets isRefresh.
	 */
	public ShoppingAdapter.ReflushListener reflushListener = new ShoppingAdapter.ReflushListener() {
		
		@Override
		public void reflush(int task, int positon) {
		}
		
		@Override
		public void reflush() {
			isRefresh = true;
			flushData();
			
		}
	};
	/**
	 * Comes from the "msg" extra and defaults to true. initView passes it to getData, so ads are
	 * only requested on the first load when the caller did not clear it.
	 */
	boolean flag= true;
	/**
	 * Collects item titles, two spaces apart, each time order-detail data attaches. The pay
	 * handlers send the result to the payment SDK as the order description.
	 */
	private StringBuffer Des=new StringBuffer("");
	private String myType;
	private String content;
	private Intent mIntent;
	private String mTitle;
	/**
	 * From the "isShowKb" extra. 1 shows the comment input row, 0 hides it, and any other value
	 * leaves the inflated visibility unchanged.
	 */
	private int isShowKb = 0;
	private EditText mCommentsEditText;
	private Button mSendView;
	private LinearLayout mCommentLayout;
	private String TAG;
	private String beanTitle;
	private String setting_data;
	/**
	 * Cart items that were not checked when an order starts. CheckedCount fills it on the cart
	 * screen; setIntent on the address screen replaces it with the copy passed in the intent.
	 * do_cartDelAsync then removes these items and cart_add puts them back.
	 */
	private static List<ShoppingBean> uncheckedList;
	private View menu_bar_sort;
 	private TextView mTvOrderNum;
 	private TextView mTvOrderTime;
 	private TextView mTvTotalCost;
 	private TextView mTvNum;
 	private TextView mTvPayStatus;
 	private TextView mTvOrderStatus;
 	private TextView mTvPayAccount;
 	private TextView mTvPayTime;
 	private TextView mTvName;
 	private TextView mTvPhone;
 	private TextView mTvPostcode;
 	private TextView mTvAddress;
	/**
	 * Set from outside through setReflushListener. It is notified after a successful
	 * confirm-receipt call, before this screen's activity finishes.
	 */
	private OrderAdapter.OrderReflushListener orderReflushListener; 
	
 	/**
 	 * Order shown by an order-detail list. setIntent reads it from "ExtraContentBean", and the
 	 * header, right button and pay actions all dereference it.
 	 */
 	private OrderBean orderBean;
	private AddressBean addressBean;
 	private ADLayout mADLayout;
 	/**
 	 * Display names of the loaded comments, in list order without headers. Reply prefill indexes
 	 * it with the same header-adjusted position as the adapter.
 	 */
 	private List<String> nameList;
 	private ToastShow mToastShow ;
 	
 	public void setReflushListener(
 			OrderAdapter.OrderReflushListener orderReflushListener) {
 		this.orderReflushListener = orderReflushListener;
 	}

 	/**
 	 * Clears the adapter and reloads without ads. Clearing first matters because getData requests
 	 * the adapter's current page index.
 	 */
 	public void flushData(){
		mBaseAdapter.clear();
		getData(false);
	}
 	
 	public ADLayout getADLayout() {
 		return mADLayout;
 	}
	
	public BaseAdapter getBaseAdapter() {
		return mBaseAdapter;
	}

	/**
	 * Reads the fields set by setIntent, so setIntent must run first; the intent constructor does
	 * this. All list setup happens in the else branch only.
	 */
	@Override
	protected void initView() {
		initProgress();
		if(TypeConstant.TXT.equals(mType) && TypeConstant.ID_1100.equals(mTypeID))
		{
			// For TXT with type id 1100, starts another activity from the stored intent, uses
			// ExtraTitle as its local id and turns its title bar off. Its decor view becomes the
			// content, and no list, adapter or data load is created.
			mContainer = this.getLocalActivityManager().startActivity(
					mIntent.getStringExtra("ExtraTitle"), 
					mIntent.putExtra("ExtraTitleBarAble", false)).getDecorView();
		}else
		{
			mContainer = inflate(R.layout.list_activity, null);
			mCommentLayout=(LinearLayout) findViewById(R.id.content_comment_layout);
			mSendView=(Button) findViewById(R.id.btn_send);
			mSendView.setOnClickListener(this);
			mCommentsEditText=(EditText) findViewById(R.id.et_comments);
			if (isShowKb==1) {
				mCommentLayout.setVisibility(View.VISIBLE);
			}else if (isShowKb==0) {
				mCommentLayout.setVisibility(View.GONE);
				}
			// getIdentifier returns 0 when no drawable exists. For example, type "news" with type
			// id "3" looks for bg_inbody_news_3 and keeps the default background if it is absent.
			int resid = mContext.getResources().getIdentifier("bg_inbody_" + mType + "_"+ mTypeID, "drawable", mContext.getPackageName());
			if(resid != 0)
				mContainer.setBackgroundResource(resid);
			mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			mHelpView = (TextView) findViewById(R.id.listHelpText);
			mHelpView2 = (TextView) findViewById(R.id.listHelpText2);
			mXListView = (XListView) findViewById(R.id.xListView);
			if(HelpClass.isEqual(mChid, "36123"))
			{
				mXListView.setSelector(android.R.color.transparent);
			}
			ll_adlayout = (LinearLayout) findViewById(R.id.ll_adlayout);
			
			mXListView.setXListViewListener(this);
			
			// Cart, address, order and order-detail lists turn off pull-up loading, so only the
			// first load or explicit reloads fetch data.
			if(HelpClass.isEqual(mType, TypeConstant.SHOPPING ,TypeConstant.ADDRESS,TypeConstant.ORDER,TypeConstant.ORDERDETIAL))
			{
				mXListView.setPullLoadEnable(false);
			}else
			{				
				mXListView.setPullLoadEnable(true);
			}
			
			// The cart and address lists share one footer: a total text plus an order button that
			// this class handles in onClick.
			if(HelpClass.isEqual(mType, TypeConstant.SHOPPING ,TypeConstant.ADDRESS)){
				rlFooter = (RelativeLayout) findViewById(R.id.shopping_footer);
				rlFooter.setVisibility(VISIBLE);
				tvTotal = (TextView) findViewById(R.id.tvTotal);
				btnOrder = (Button) findViewById(R.id.btnOrder);
				btnOrder.setOnClickListener(this);
			}
			
			// Types listed in the config get a full-width image header. It is added before the ad
			// header, so it appears above it.
			if(HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_HEADER_TYPE_ARRAY))
			{
				ImageView iv = new ImageView(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);    
				iv.setLayoutParams(lp); 
				iv.setImageResource(TsouRescourse.drawable.LIST_VIEW_HEAD_BG);
				mXListView.addHeaderView(iv);
			}
			
			// Divider rules run in order and later ones win. The default may remove dividers, then
			// the config arrays may add line_a back for matching types.
			if(!TsouConfig.LISTVIEW_HAS_DIVIDER) {
				mXListView.setDivider(null);
			}else if (TsouConfig.APP_CID.equals("1061") && TypeConstant.COMPANY.equals(mType)) {
				mXListView.setDivider(null);
			}
			
			// The two config arrays pair by index. Entry i names a type, and entry i of the second
			// array lists the type ids allowed for it; a missing or null entry means every type
			// id. Example: "news" paired with {"1","3"} adds a divider for news/3 but not news/2.
			if(TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY != null && TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY != null)
			{
				int length = TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY.length;
				for(int i=0;i<length;i++)
				{
					if(HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY[i]))
					{
						if(TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY.length > i && TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i] != null)
						{
							if(HelpClass.isEqual(mTypeID, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY[i]))
							{
								mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
							}
						}else
						{
							mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
						}
					}
				}
			}else if(HelpClass.isEqual(mType, TsouConfig.LIST_HAS_DIVIDER_TYPE_ARRAY))
			{
				mXListView.setDivider(mContext.getResources().getDrawable(R.drawable.line_a));
			}
			
			// Whether to show the search box. For SEARCH lists it comes from the "DATA" extra
			// (default true); for news, needs and company it comes from fixed type ids. The config
			// loop below can still override it.
			boolean isNeedSearch = false;
			if(TypeConstant.SEARCH.equals(mType))
			{
				isNeedSearch = mIntent.getBooleanExtra("DATA", true);
			}else if(TypeConstant.NEWS.equals(mType))
			{
				if(HelpClass.isEqual(mTypeID, "100","8"))
				{
					isNeedSearch = true;
				}
			}else if(TypeConstant.NEEDS.equals(mType))
			{
				if(HelpClass.isEqual(mTypeID, "8"))
				{
					isNeedSearch = true;
				}
			}else if(TypeConstant.COMPANY.equals(mType))
			{
				if(HelpClass.isEqual(mTypeID, "8"))
				{
					isNeedSearch = true;
				}
			}else if(TypeConstant.COMMENT.equals(mType)&& HelpClass.isEqual(mTypeID, "0", "1"))
			{
				mXListView.setOnItemLongClickListener(longClickListener);
			}else if(TypeConstant.COMMENT.equals(mType))
			{
				mXListView.setOnItemLongClickListener(this);
			}
			// Same index pairing as the divider arrays. A type match with no id list enables
			// search for every id, and the app and channel checks inside can turn it back off
			// after a match.
			String[] searchTypeArray = TsouConfig.SEARCH_TYPE_ARRAY;
			String[][] searchTypeIdArray = TsouConfig.SEARCH_TYPEID_ARRAY;
			if(searchTypeArray != null)
			{			
				int length = searchTypeArray.length;
				for(int i=0;i<length;i++)
				{
					if(HelpClass.isEqual(mType, searchTypeArray[i]))
					{
						if(searchTypeIdArray != null && searchTypeIdArray.length > i)
						{
							if(HelpClass.isEqual(mTypeID, searchTypeIdArray[i]))
							{
								isNeedSearch = true;
								if(TsouConfig.APP_CID.equals("1897") && HelpClass.isEqual(mChid, "72201")){
									isNeedSearch = false;
								}
								if (TsouConfig.APP_CID.equals("2268")) {
									isNeedSearch = false;
								}
								if(HelpClass.isEqual(mChid, "101127", "114253", "114254")){
									isNeedSearch = false;
								}
							}
						}else
						{
							isNeedSearch = true;
							if(TsouConfig.APP_CID.equals("2268"))
								isNeedSearch  = false;
						}
					}
				}
			}
			
			// Even when search is wanted, some app ids hide it always and others only for certain
			// channels. initSearchView is only called on the path that shows it, so mSearchView
			// stays null otherwise.
			if(isNeedSearch)
			{
			    if(TsouConfig.APP_CID.equals("904"))
			    {
			    	if(HelpClass.isEqual(mChid, "31712", "31713"))
			    	{
			    	}else
			    	{
			    		initSearchView().setVisibility(View.VISIBLE);
			    	}
			    }else if(TsouConfig.APP_CID.equals("958"))
			    {
			    }else
			    {			
			    	initSearchView().setVisibility(View.VISIBLE);
			    }
			}
			// When needs are not split into separate screens, a radio group picks the needs
			// category; initNeedsView also sets the first filter value.
			if(TypeConstant.NEEDS.equals(mType) && !(TsouConfig.NEEDS_SEPARATE))
			{
				initNeedsView();
			}
			// The order-detail header is added before the ad header, so it appears first. Every
			// item position in the click handlers must subtract it.
			if(TypeConstant.ORDERDETIAL.equals(mType))
			{
				View view = initOrderDetialHeader();
				mXListView.addHeaderView(view);
			}
			
			// For this app id, the six channels each get a sort bar whose first label names their
			// category. The other two buttons keep their layout text.
			if(TsouConfig.APP_CID.equals("1248")){
				String[] sorttexts = new String[6];
				sorttexts[0] = "精美小吃";
				sorttexts[1] = "特色中餐";
				sorttexts[2] = "自助餐";
				sorttexts[3] = "特色火锅";
				sorttexts[4] = "推荐西餐";
				sorttexts[5] = "精美甜品";				
				if(HelpClass.isEqual(mChid, "44687","71152","44683","44685","44684","44686")){
					if(HelpClass.isEqual(mChid, "44687")){
						initMenuSortHeader(sorttexts[0]);
					}else if(HelpClass.isEqual(mChid, "71152")){
						initMenuSortHeader(sorttexts[1]);
					}else if(HelpClass.isEqual(mChid, "44683")){
						initMenuSortHeader(sorttexts[2]);
					}else if(HelpClass.isEqual(mChid, "44685")){
						initMenuSortHeader(sorttexts[3]);
					}else if(HelpClass.isEqual(mChid, "44684")){
						initMenuSortHeader(sorttexts[4]);
					}else if(HelpClass.isEqual(mChid, "44686")){
						initMenuSortHeader(sorttexts[5]);
					}
				}
			}
			// Both layouts are looked up by type and type id, for example ad_gallery_news_3 and
			// banner_list_item_news_3. A missing layout gives 0, which is passed to ADLayout
			// unchanged.
			int resId_in = -1;
			int resId = mContext.getResources().getIdentifier("ad_gallery_" + mType + "_"+ mTypeID, "layout", mContext.getPackageName());
			resId_in = mContext.getResources().getIdentifier("banner_list_item_" + mType + "_"+ mTypeID, "layout", mContext.getPackageName());
			mADLayout = new ADLayout(mContext, resId, resId_in);
			mADLayout.setIsSetWidth(false);
			mADLayout.openAutoScroll();

			if(HelpClass.isEqual(mChid, "113938", "110271", "111919", "122160", "122176"))
			{
				mADLayout.hideTitle();
			}
			
			if(HelpClass.isEqual(mChid, "113606"))//隐藏轮询控件
			{
				mADLayout.setVisibility(View.GONE);
			}
			AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			int selected = -1;
			int unSelected = -1;
			selected = mContext.getResources().getIdentifier("bg_roll2_" + mType + "_" + mTypeID, "drawable", mContext.getPackageName());
			unSelected = mContext.getResources().getIdentifier("bg_roll_" + mType + "_" + mTypeID, "drawable", mContext.getPackageName());

			// A custom indicator is only set when both the selected and unselected drawables exist
			// for this type and type id.
			if (selected != 0 && unSelected != 0)
				mADLayout.setSelectRescource(selected,unSelected);
			mADLayout.setLayoutParams(p);
			// The banner starts hidden; the channel-specific hiding above only matters once
			// something makes it visible again.
			mADLayout.setVisibility(View.GONE);
			
			// App 904 puts the banner in a container outside the list, app 85 does not attach it,
			// and all others add it as a list header. That changes the header count used in the
			// click handlers.
			if(HelpClass.isEqual(TsouConfig.APP_CID, "904")){
				ll_adlayout.addView(mADLayout);
			}else{
				if(TsouConfig.APP_CID .equals("85")){
				}else{
					mXListView.addHeaderView(mADLayout);
				}
			}
			
			mADLayout.openAutoScroll();
			
				// Reflection in setAdapter can throw. The exception is printed and swallowed, so
				// initView continues and getData still runs.
				try {
				setAdapter();
				} catch (Exception e) {
				e.printStackTrace();
				}
				
			// Loads the first page, and also the ads when flag is true and the type allows them.
			getData(flag);
			
			if(HelpClass.isEqual(mChid, "110271"))//隐藏小图标
			{
				mADLayout.hidePoint();
			}
			
		}
	}
	
	/**
	 * Needs orderBean, which setIntent only fills for order-detail lists. It fills the order
	 * fields at once and loads the delivery address in the background.
	 */
	private View initOrderDetialHeader()
	{

		
		View headerBlock = LayoutInflater.from(getContext()).inflate(R.layout.block_product_order_details_header, null);
		mTvOrderNum = (TextView)headerBlock.findViewById(R.id.orderNum);
		mTvOrderTime = (TextView)headerBlock.findViewById(R.id.orderTime);
		mTvTotalCost = (TextView)headerBlock.findViewById(R.id.totalCost);
		mTvNum = (TextView)headerBlock.findViewById(R.id.num);
		mTvPayStatus = (TextView)headerBlock.findViewById(R.id.payStatus);		
		mTvPayAccount = (TextView)headerBlock.findViewById(R.id.payAccount);
		mTvOrderStatus = (TextView)headerBlock.findViewById(R.id.orderStatus);
		mTvPayTime = (TextView)headerBlock.findViewById(R.id.payTime);
		mTvName = (TextView)headerBlock.findViewById(R.id.name);
		mTvPhone = (TextView)headerBlock.findViewById(R.id.phone);
		mTvPostcode = (TextView)headerBlock.findViewById(R.id.postcode);
		mTvAddress = (TextView)headerBlock.findViewById(R.id.address);
		RelativeLayout rl_sendprice = (RelativeLayout)headerBlock.findViewById(R.id.rl_sendprice);
		if(HelpClass.isEqual(TsouConfig.APP_CID, "1248"))
		{
			rl_sendprice.setVisibility(View.VISIBLE);
			// For app 1248 the extra-price row is shown and 4.0 is added to the order price; for
			// example "25.5" is displayed as 29.5. A price that is not numeric makes parseFloat
			// throw.
			Float sumPrice=Float.parseFloat(orderBean.getPrice())+4.0F;
			mTvTotalCost.setText(""+sumPrice);
		}else
		{
			rl_sendprice.setVisibility(View.GONE);		
			mTvTotalCost.setText(orderBean.getPrice());
		}
		
		mTvOrderNum.setText(orderBean.getOrdernum());
		mTvOrderTime.setText(orderBean.getRegtime());
		mTvNum.setText(orderBean.getNum());
		mTvPayStatus.setText(orderBean.getPayStatusString());
		mTvOrderStatus.setText(orderBean.getSendStatusString());
		mTvPayAccount.setText(orderBean.getPayInfo());
		mTvPayTime.setText(orderBean.getPayTime());
		
		// Fetches the address by id. A null reply, "[]", an empty reply or any exception gives 0;
		// any other text is parsed with Gson into addressBean and gives 1. onPostExecute fills the
		// address fields only on 1.
		AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>(){

			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) {
				String httpUrl = "Address_Json?id=" + params[0];
				Type listType = new TypeToken<AddressBean>() {
				}.getType();
				Gson gson = new Gson();
				
				try {
					String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
					if(JSONString == null)
					{
						return 0;
					}else if(JSONString.isEmpty() ||JSONString.equals("[]"))
						{
						if(JSONString.equals("[]"))
						{
							return 0;
						}
					}else
					{
					addressBean = gson.fromJson(JSONString, listType);		
					    return 1;
					}
				} catch (Exception e) {
					return 0;
				}
				return 0;
			}
			
			@Override
			protected void onPostExecute(Integer result){
				if(result == 1)
				{
					mTvName.setText(addressBean.getRealname());
					mTvPhone.setText(addressBean.getTel());
					mTvPostcode.setText(addressBean.getPostcode());
					mTvAddress.setText(addressBean.getAddress());	
				}
			}
		};
		asyncTask.execute(orderBean.getAddr());
		
		return headerBlock;
	}

	
	/**
	 * Shows the sort bar and labels its first button with the channel's category. The three
	 * buttons show the progress dialog and call doSort with "", "click" or "distance"; getData
	 * dismisses the dialog.
	 */
	private void initMenuSortHeader(String firsttext) {
		menu_bar_sort = findViewById(R.id.menu_view);
		menu_bar_sort.setVisibility(View.VISIBLE);
		RadioButton radio1 = (RadioButton) menu_bar_sort.findViewById(R.id.radio1);
		radio1.setText(firsttext);
		RadioButton radio2 = (RadioButton) menu_bar_sort.findViewById(R.id.radio2);
		RadioButton radio3 = (RadioButton) menu_bar_sort.findViewById(R.id.radio3);
		//设置radiobutton文字颜色
		radio1.setTextColor(mContext.getResources().getColorStateList(R.color.menuview_menu_color));
		radio2.setTextColor(mContext.getResources().getColorStateList(R.color.menuview_menu_color));
		radio3.setTextColor(mContext.getResources().getColorStateList(R.color.menuview_menu_color));
		radio1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progressDialog.show();
				doSort("");
			}
		});
		radio2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progressDialog.show();
				doSort("click");
			}
		});
		radio3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progressDialog.show();
				doSort("distance");
			}
		});
	}

	/**
	 * Shows the needs-category radio group, except for two app ids that hide it. Each radio button
	 * is renumbered to its child index so check(-1) in doSearch can clear the whole group.
	 */
	private void initNeedsView() {
		mNeedsView = findViewById(R.id.needs_view);
		mNeedsView.setVisibility(View.VISIBLE);
		if(TsouConfig.APP_CID == "3027")
			mNeedsView.setVisibility(View.GONE);
		if(TsouConfig.APP_CID == "3034")
			mNeedsView.setVisibility(View.GONE);
			
		RadioGroup rg = (RadioGroup) mNeedsView;

		for (int i = 0; i < rg.getChildCount(); i++) {
			View v = rg.getChildAt(i);
			if (v instanceof RadioButton) {
				RadioButton rb = (RadioButton) v;
				rb.setId(i);
				rb.setTextColor(mContext.getResources().getColorStateList(R.color.needs_radio_button_color));
				// Acts only on the newly checked button. It reads the needs filter from the button
				// tag, which must be set, resets the search text, and reloads from the first page.
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mType = TypeConstant.NEEDS;
							mExtra = buttonView.getTag().toString();

							if (mBaseAdapter instanceof NeedsAdapter) {
								((NeedsAdapter) mBaseAdapter).setNeedsType(mExtra);
							}

							if (mBaseAdapter != null) {
								mBaseAdapter.clear();
								
								if(mSearchView!=null){
									mSearchView.setText("");
								}
								 
								getData(false);
							}
						}
					}
				});

				// This runs from initView before setAdapter, so mBaseAdapter is still null here.
				// The check only sets mType and mExtra to the first tag, and the first load comes
				// from getData at the end of initView.
				if (i == 0) {
					rb.setChecked(true);
				}
			}
		}
	}

	/**
	 * Wires the search box and its button to doSearch with trimmed text. It returns the container
	 * so initView can make it visible.
	 */
	private View initSearchView() {
		View searchView = findViewById(R.id.search_view);

		 mSearchView = (EditText) searchView.findViewById(R.id.search_EditText);

		Button search_part = (Button) searchView.findViewById(R.id.search_part);
		
		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action is reported as handled, including ones that are not search
				// or Enter, so the keyboard's default action never runs.
				boolean handled = true;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event!=null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String keyword = "";
					
					if(v!=null){
						keyword = v.getText().toString().trim();
					}
					
					doSearch(keyword);
				}
				
				return handled;
			}
		});
		
		search_part.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String keyword = "";
				
				if(v!=null){
					keyword = mSearchView.getText().toString().trim();
				}
				
				doSearch(keyword);
			}
		});

		return searchView;
	}

	/**
	 * Runs a one-off search without changing the list's identity. It clears the needs selection,
	 * sets mExtra to "keyword||type" (for example "pizza||news"), and sets mType to SEARCH only
	 * while the request starts, then restores it.
	 */
	private void doSearch(String keyword) {
		String type = mType;
		
		if(mNeedsView != null)
			((RadioGroup)mNeedsView).check(-1);
		
		mExtra = keyword+"||"+mOrignalType;
		mBaseAdapter.clear();
		mType = TypeConstant.SEARCH;
		TsouConfig.IS_MENU_SEARCH_ALL = false;
		// With map search on, the request goes through MapSearchTask with a fixed first argument,
		// the stored latitude and longitude, and the keyword. Otherwise the normal paged list
		// request is used.
		if(TsouConfig.IS_MAP_SEARCH)
		{
			new MapSearchTask().execute(new String[]{"1000",String.valueOf(StaticConstant.latitude),String.valueOf(StaticConstant.longitude),keyword});
		}else
		{
			getData(false);
		}
		mType = type;

	}
	
	/**
	 * Clears the list and reloads with the chosen sort key. Unlike doSearch, it leaves mType set
	 * to "company" afterwards, so later pages and reloads keep that type.
	 */
	private void doSort(String sortType) {
		mBaseAdapter.clear();
		//距离排序
		if(sortType.contains("distance")){
			mExtra="distance";
		}else if (sortType.contains("click")) {
			mExtra="click";
		}else{
			mExtra="";
		}
		mType="company";
		getData(false);
	}

	/**
	 * Sets up the title bar's right button. The channel blocks run in order, so a later match
	 * overrides text, background or click handler set earlier, and a "搜索" title hides the button
	 * at the end. It calls mChid.equals, which relies on setIntent turning a missing channel into
	 * "".
	 */
	public void setMainRightView(Button btn)
	{
		super.setMainRightView(btn);
		
		if(mHasRight)
		{
			mMainRightView.setText(R.string.release);
			mMainRightView.setOnClickListener(this);
			
			if(HelpClass.isEqual(mChid, "122249", "122262", "122266")) {
				mMainRightView.setText("");
				mMainRightView.setBackgroundResource(R.drawable.bg_bt2_wyb);
			}
			
			if(TypeConstant.SHOPPING.equals(mType))
			{
				mMainRightView.setText("订单");
			}else if(TypeConstant.ADDRESS.equals(mType))
			{
				mMainRightView.setText(R.string.new_add);
			}else if(TypeConstant.ORDERDETIAL.equals(mType))
			{
				String payStatus = orderBean.getPayStatus();
				String sendStatus = orderBean.getSendStatus();
				if(payStatus.equals("0"))
				{
					mMainRightView.setText(R.string.pay);
				}else
				{
					if(sendStatus.equals("1"))
					{
						mMainRightView.setText("确认收货");
					}else if(sendStatus.equals("0"))
					{
						mMainRightView.setVisibility(View.GONE);
						
					}else if(sendStatus.equals("2"))
					{
						mMainRightView.setText("交易已完成");						
					}else if(sendStatus.equals("11"))
					{
						mMainRightView.setText("退回");						
					}
				}
			}
		}
	
		// Each search-button block stores the search type and channel in StaticConstant before
		// opening the search screen. The search screen therefore depends on these static fields as
		// well as on the extra.
		if(HelpClass.isEqual(mChid, "130487","130488"))
		{
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setText("");
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					//具体到某个标题下的搜索，传相应的类型和栏目。
					StaticConstant.searchType = TypeConstant.NEEDS;
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		if(mChid.equals("113594")){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
				}
			});
		}
		
		if(HelpClass.isEqual(mChid, "130448","130449","130450","130451","130452","130453","130454","130455","130456","130457","130458","130459","131155","131156","131157","131158","131159","131160","131537","131538","131539","131540","131541","131542","131181","131182","131183","131184","131185","131186","131187","131188","131189","131487","131489","131492","131494","131497","131499","131501","131561","131562","131563","131564","131565","131566","131640","131641","131642","131643","131644","131645","132013","132014","132015","132016","132017","132018", "132013","132014","132015","132016","132017","132018", "132146","132147","132148","125950","125951","125952","125953","125954","125955","125956","125957")){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					StaticConstant.searchType = TypeConstant.PRODUCT; 
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		if(HelpClass.isEqual(mChid, "130461","130462","130463","130464","130465","130466","130467","130468","130469","130470","130471","130472","130474","130475","130476","130477","130478","130479","130480","130481","130482","130483","130484","130485","130493","130494","130495","130496","130497","130498","130499","130500","130501","130502","130503","130504","130505","130506","28534","28535","28538")){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					StaticConstant.searchType = TypeConstant.COMPANY;
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		
		if(HelpClass.isEqual(mChid, "131502","131630","132003")){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					StaticConstant.searchType = TypeConstant.GROUP;
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		if(HelpClass.isEqual(mChid, "16001","16005","132156","28530","126037" )){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					StaticConstant.searchType = TypeConstant.BLOG;
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		if(HelpClass.isEqual(mChid, "131167")){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setText("");
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					StaticConstant.searchType = TypeConstant.NEEDS;
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		if(HelpClass.isEqual(mChid, "131164","131204","132032","15994","131166","131176","131549","131528","131573","131646","132005","132006","132019","28537","28528","28529","28495","28496","28498","28499")){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					StaticConstant.searchType = TypeConstant.NEWS;
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		if(HelpClass.isEqual(mChid, "28536")){
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			setParams(mMainRightView, 56, 56);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					TsouConfig.IS_MENU_SEARCH_ALL = false;
					StaticConstant.searchType = TypeConstant.IMAGE;
					StaticConstant.searchChid = mChid;
					intent.putExtra("ExtraChid", StaticConstant.searchChid);
					startActivity(intent);
				}
			});
		}
		
		
		// For these channels the button becomes a publish button. Channels 66094 and 132144 open
		// the needs editor with request 1, and the others open the post editor with request 100,
		// which onActivityResult handles.
		if(HelpClass.isEqual(mChid, "115403", "120245", "66094", "132144"))
		{
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setText("发布");
			
			if(HelpClass.isEqual(mChid, "132144"))
				mMainRightView.setBackground(null);
			
			if(HelpClass.isEqual(mChid, "122250")) {
				mMainRightView.setText("");
				mMainRightView.setBackgroundResource(R.drawable.bg_bt2_wyb);
			}
			if(HelpClass.isEqual(mChid, "66094", "132144"))
			{
				mMainRightView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
						
						intent.putExtra("ExtraTitle", "发布信息");
						intent.putExtra("ExtraType", mType);
						intent.putExtra("ExtraTypeID", mTypeID);
						intent.putExtra("ExtraChid", mChid);
						startActivityForResult(intent, 1);
					}
				});
			}
			else
			{
				mMainRightView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,EditBBSReport.class);
						intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
						intent.putExtra("ExtraChid", mChid);
						intent.putExtra("ExtraTitle", "发布信息");
						startActivityForResult(intent, 100);
					}
				});
			}
		}
		if(HelpClass.isEqual(mChid, "114640","114641","114642","114643","114644","114645"))
		{
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
				}
			});
		}
		if(HelpClass.isEqual(mChid, "113595","113596","113597","113598","113599"))
		{
			mMainRightView.setVisibility(View.VISIBLE);
			mMainRightView.setBackgroundResource(R.drawable.group_search);
			mMainRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,MainSearchActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
				}
			});
		}
		if(mChid.equals("101127")){
			mMainRightView.setText("注册量体师");
		}
		
		// Scales a 64x40 button from a 640-pixel-wide design. With a screen width of 1080, width
		// is 1080*64/640 = 108 and height is 1080*40/640 = 67 after integer division.
		if (mChid.equals("107754") || mChid.equals("107761")) {
			mMainRightView.setText("");
			mMainRightView.setBackgroundResource(R.drawable.bg_bt2);
			ViewGroup.LayoutParams params = mMainRightView.getLayoutParams();
			params.width = StaticConstant.sWidth * 64 / 640;
			params.height = StaticConstant.sWidth * 40 / 640;
			mMainRightView.setLayoutParams(params);
		}

		if(HelpClass.isEqual(mChid, "66095")) {
			mMainRightView.setTextColor(Color.rgb(220, 79, 69));
			mMainRightView.setBackgroundDrawable(null);
		}
		//全局搜索
		if("搜索".equals(mTitle)){
			mMainRightView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows a second publish button only for the two needs channels and hides it everywhere else,
	 * including the global search screen.
	 */
	public void setMainRightView2(Button btn) {
		super.setMainRightView2(btn);
		if(HelpClass.isEqual(mChid, "130487","130488"))
		{
			btn_release.setVisibility(View.VISIBLE);
			btn_release.setBackgroundResource(R.drawable.bg_bt2_wyb);
			btn_release.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
					
					intent.putExtra("ExtraTitle", "发布信息");
					intent.putExtra("ExtraType", mType);
					intent.putExtra("ExtraTypeID", mTypeID);
					intent.putExtra("ExtraChid", mChid);
					startActivityForResult(intent, 1);
				}
			});
		}else {
			btn_release.setVisibility(View.GONE);
		}
		
		if("搜索".equals(mTitle)){
			btn_release.setVisibility(View.GONE);
		}

	}
	/**
	 * 长度转换（以640宽度为基准按屏幕宽度换算）
	 */
	private int lengthConvert(int length)
	{
		// Multiplies before dividing so integer division does not lose the ratio. For a width of
		// 720, 56 becomes 720*56/640 = 63.
		return StaticConstant.sWidth * length / 640;
	}
	/**
	 * 按屏幕宽度换算后设置控件宽高
	 */
	private void setParams(View view, int width, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only positive sizes are scaled. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 pass through
		// unchanged.
		params.width = width > 0 ? lengthConvert(width) : width;
		params.height = height > 0 ? lengthConvert(height) : height;
		view.setLayoutParams(params);
	}
	/**
	 * Posts the typed comment for mID, using myType and beanTitle from the intent. Without a login
	 * it opens the login screen instead; blank input only shows a toast.
	 */
	private void comment() {
		if (!isUserLogin()) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoadOrRegister.class);
			intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
			intent.putExtra("ExtraHasBack", true);
			startActivity(intent);
		}else {
			content=mCommentsEditText.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				mToastShow.show("请输入回复内容");
				return;
			}
			mCommonAsyncTask.taskSendReport(mID,myType, beanTitle, content, null, new Async.TaskStatusListener<AsyncResult<Integer>>() {				
				@Override
				public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> t, Async.LoadedFrom loadedFrom) {
					// After a successful post, it clears the input and empty texts, empties the
					// adapter and refetches through onLoadMore. That fetch is skipped if another
					// load is still running.
					if(status == AsyncResult.ResultType.SUCCESS){
						mCommentsEditText.setText("");
						mHelpView2.setVisibility(View.GONE);
						mHelpView.setVisibility(View.GONE);
						mCommentsEditText.clearFocus();
						mBaseAdapter.clear();
						onLoadMore();
					}
					
				}
			});
		}
	}
	/**
	 * Dispatches on view id. The right title button and the right layout handle the same types
	 * with small differences, such as the extras sent and whether the screen finishes after
	 * opening the web payment page.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btn_send) {
			comment();
		}else if(v.getId() == R.id.main_right_btn)
		{
			if(TypeConstant.BLOG.equals(mType))
			{
				Intent intent = new Intent(mContext,EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", mChid);
				intent.putExtra("ExtraTypeID", mTypeID);
				startActivityForResult(intent, 100);
			}else if(TypeConstant.NEEDS.equals(mType))
			{	
				Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
				String result = "发布信息";
				// With separate needs screens, channel 101127 changes the editor title and also
				// sets mTypeID to "1" for this view. Later requests use that id.
				if (TsouConfig.NEEDS_SEPARATE) {
					if(mChid.equals("101127")){
						result = "注册量体师";
						mTypeID = "1";
					} else{
						result = "发布信息";
					}
				} 	else{
					result = "发布信息";
				}
				
				intent.putExtra("ExtraTitle", result);
				intent.putExtra("ExtraType", mType);
				intent.putExtra("ExtraTypeID", mTypeID);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 1);
			}else if(TypeConstant.SHOPPING.equals(mType))
			{
				Intent intent = new Intent(mContext,MainOrderActivity.class);
				intent.putExtra("ExtraHasBack", true);
				startActivity(intent);
			}else if(TypeConstant.ADDRESS.equals(mType))
			{
				Intent intent = new Intent(mContext,TsouAddressActivity.class);
				intent.putExtra("ExtraTitle", mContext.getString(R.string.new_address));
				intent.putExtra("ExtraHasRight", true);
				startActivityForResult(intent,1);
			}else if(TypeConstant.SEARCH.equals(mType))
			{
				if(HelpClass.isEqual(TsouConfig.APP_CID, "1412","1395"))
				{
					Intent intent = new Intent(mContext,EditBBSReport.class);
					intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
					intent.putExtra("ExtraChid", mChid);
					startActivityForResult(intent, 100);
				}
				else if(HelpClass.isEqual(TsouConfig.APP_CID, "1897", "1998"))
				{	
					Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
					String result = "";
					if (TsouConfig.NEEDS_SEPARATE) {
						result = "发布" + mTitle;
					} else {
						result = "发布信息";
					}
					intent.putExtra("ExtraTitle", result);
					intent.putExtra("ExtraType", "needs");
					intent.putExtra("ExtraTypeID", mTypeID);
					intent.putExtra("ExtraChid", mChid);
					startActivityForResult(intent, 1);
				}
			}else if(TypeConstant.ORDERDETIAL.equals(mType))
			{
				String payStatus = orderBean.getPayStatus();
				String sendStatus = orderBean.getSendStatus();
				// Unpaid order: with the quick-pay config on, it calls the payment SDK with the
				// app name, the collected titles, the price, the order number and the configured
				// partner, seller and RSA values. Otherwise it opens the web payment page for the
				// order number and finishes this screen.
				if(payStatus.equals("0"))
				{							
					if(TsouConfig.APP_IS_MOBILE_QUICK){
						PayUtils payUtil=new PayUtils((Activity) mContext);
						  payUtil.pay(mContext.getString(R.string.app_name),Des.toString(),orderBean.getPrice(),orderBean.getOrdernum(),TsouConfig.PARTNER, TsouConfig.SELLER,TsouConfig.RSA_PRIVATE);
					}
					else{
						String url = NetworkConstant.sPortServe()+"Alipay_Send?str="+ orderBean.getOrdernum();
						AppShareData.contentSign=TypeConstant.TXT;	
				 		Intent intent=new Intent(mContext, WebViewShow.class);
				 		intent.putExtra("ExtraWebUrl", url );
				 		intent.putExtra("ExtraTitle", "支付宝");
					mContext.startActivity(intent);
					((Activity) mContext).finish();
					}
				}else
				{
					// Confirm receipt is offered for send status "0" or "1" and needs a
					// confirmation first. The server call counts as successful only when the reply
					// is exactly "1".
					if(sendStatus.equals("0") || sendStatus.equals("1"))
					{
						AlertDialog.Builder b = new AlertDialog.Builder(mContext ).setTitle("提示")
								.setMessage("要确认收货吗？");
						b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>(){

									@SuppressLint("NewApi")
									@Override
									protected Integer doInBackground(String... params) {
										String httpUrl = ServersPort.getInstance().Order_Status(params[0]);
										try {
											String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
											// A null reply, an empty reply, "[]", any other text
											// or an AppException all give -1. Only "1" gives 1.
											if(JSONString == null)
											{
												return -1;
											}else if(JSONString.isEmpty() ||JSONString.equals("[]"))
												{
											}else if(JSONString.equals("1"))
											{
												return 1;											
											}
										} catch (AppException e) {
											e.printStackTrace();
											return -1;
										}
										return -1;
									}
									
									@Override
									protected void onPostExecute(Integer result){
										// On success it notifies the order list listener, if one
										// was set, then finishes the hosting activity so the
										// caller shows fresh state.
										if(result == 1)
										{
											mToastShow.show("确认收货成功");
											if(orderReflushListener != null)
												orderReflushListener.reflush();
											((Activity)mContext).finish();
										}else
										{
											mToastShow.show("确认收货失败");
										}
									}
								};
								asyncTask.execute(orderBean.getId());
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();
					}
				}
			}
		}else if(v.getId() == R.id.layout_right)
		{
			if(TypeConstant.BLOG.equals(mType))
			{
				Intent intent = new Intent(mContext,EditBBSReport.class);
				intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 100);
			}else if(TypeConstant.NEEDS.equals(mType))
			{	
				Intent intent = new Intent(mContext,EditNeedsFbActivity.class);
				String result = "";
				if (TsouConfig.NEEDS_SEPARATE) {
					result = "发布" + mTitle;
				}else {
					result = "发布信息";
				}
				intent.putExtra("ExtraTitle", result);
				intent.putExtra("ExtraType", mType);
				intent.putExtra("ExtraTypeID", mTypeID);
				intent.putExtra("ExtraChid", mChid);
				startActivityForResult(intent, 1);
			}else if(TypeConstant.SHOPPING.equals(mType))
			{
				// From the cart, the right layout opens the order list through Skip, with type id
				// 0 and the order title.
				Intent intent = new Skip(getContext()).getListIntent(
						TypeConstant.ORDER, TypeConstant.ID_0, "",
						getContext().getString(R.string.order));
				startActivity(intent);
			}else if(TypeConstant.ADDRESS.equals(mType))
			{
				Intent intent = new Intent(mContext,TsouAddressActivity.class);
				intent.putExtra("ExtraTitle", mContext.getString(R.string.new_address));
				intent.putExtra("ExtraHasRight", true);
				startActivityForResult(intent,1);
			}else if(TypeConstant.ORDERDETIAL.equals(mType))
			{
				// Same pay and confirm-receipt logic as the right-button branch, except the web
				// payment path keeps this screen open.
				String payStatus = orderBean.getPayStatus();
				String sendStatus = orderBean.getSendStatus();
				if(payStatus.equals("0"))
				{							
					if(TsouConfig.APP_IS_MOBILE_QUICK){
					PayUtils payUtil=new PayUtils((Activity) mContext);
					  payUtil.pay(mContext.getString(R.string.app_name),Des.toString(),orderBean.getPrice(),orderBean.getOrdernum(),TsouConfig.PARTNER, TsouConfig.SELLER,TsouConfig.RSA_PRIVATE);
					}else{
						String url = NetworkConstant.sPortServe()+"Alipay_Send?str="+ orderBean.getOrdernum();
						AppShareData.contentSign=TypeConstant.TXT;	
				 		Intent intent=new Intent(mContext, WebViewShow.class);
				 		intent.putExtra("ExtraWebUrl", url );
				 		intent.putExtra("ExtraTitle", "支付宝");
					mContext.startActivity(intent);
					}
				}else
				{
					if(sendStatus.equals("0") || sendStatus.equals("1"))
					{
						AlertDialog.Builder b = new AlertDialog.Builder(mContext ).setTitle("提示")
								.setMessage("要确认收货吗？");
						b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>(){

									@SuppressLint("NewApi")
									@Override
									protected Integer doInBackground(String... params) {
										String httpUrl = ServersPort.getInstance().Order_Status(params[0]);
										try {
											String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
											if(JSONString == null)
											{
												return -1;
											}else if(JSONString.isEmpty() ||JSONString.equals("[]"))
												{
											}else if(JSONString.equals("1"))
											{
												return 1;											
											}
										} catch (AppException e) {
											e.printStackTrace();
											return -1;
										}
										return -1;
									}
									
									@Override
									protected void onPostExecute(Integer result){
										if(result == 1)
										{
											mToastShow.show("确认收货成功");
											if(orderReflushListener != null)
											orderReflushListener.reflush();
											((Activity)mContext).finish();
										}else
										{
											mToastShow.show("确认收货失败");
										}
									}
								};
								asyncTask.execute(orderBean.getId());
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();
					}
				}
			}
		}else if(v.getId() == R.id.listHelpText)
		{
			// The help text is only clickable after a FAILED load. Tapping it shows loading again,
			// retries, and removes its own listener so repeat taps cannot start more loads.
			mHelpView.setText(R.string.data_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			getData(false);
			mHelpView.setOnClickListener(null);
		}
		else if(v.getId() == R.id.btnOrder)
		{
			// Cart screen: an empty cart or no checked item shows a toast. Otherwise the address
			// list opens with the unchecked items, which that screen will remove before ordering.
			if(TypeConstant.SHOPPING.equals(mType))
			{
				if(mBaseAdapter.getCount() <= 0)
				{
					mToastShow.show("购物车为空");
				}else
				{
					
					CheckedCount();
					if(check == 0){
						mToastShow.show("您还没有选择任何商品");
					}else{
						Intent intent = new Skip(mContext).getListIntent(
								TypeConstant.ADDRESS, TypeConstant.ID_0, "",
								mContext.getString(R.string.address)).putExtra(
								"ExtraHasRight", true).putExtra("uncheckedList", (ArrayList<ShoppingBean>) uncheckedList);
						startActivity(intent);
					}
				}
			}else if(TypeConstant.ADDRESS.equals(mType))
			{
				progressDialog.show();
				String addressId = ((AddressAdapter)mBaseAdapter).getCheckedAddressId();
				
				new do_cartDelAsync().execute(addressId);
		
			}
		}
	}
	
	/**
	 * Counts checked cart items and rebuilds uncheckedList from the rest. Every adapter item must
	 * be a ShoppingBean. Example: three items with two checked give check = 2 and one unchecked
	 * entry.
	 */
	public int CheckedCount(){
		check = 0;
		uncheckedList = new ArrayList<ShoppingBean>();
		for(int i=0;i<mBaseAdapter.getCount();i++){
			ShoppingBean data =(ShoppingBean) mBaseAdapter.getItem(i);
			if(data.isIschecked()) { 
				check++;				
			}else{
				uncheckedList.add(data);
			}
		}
		return check;
	}
	
	/**
	 * Deletes every unchecked item from the server cart so that only checked items go into the
	 * order. It stops and returns 0 at the first reply that is not exactly "1"; items already
	 * deleted stay deleted. An empty list returns 1 at once.
	 */
	class do_cartDelAsync extends AsyncTask<String, Void, Integer>{
		String addressId; //地址id
		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(String... params) {
			addressId = params[0];
			try {
				for(int i=0;i<uncheckedList.size();i++){
					ShoppingBean data =uncheckedList.get(i);				
					// Writes the field httpUrl, not a local variable, so the last cart-delete URL
					// stays in the field.
					httpUrl = ServersPort.getInstance().Cart_Del(data.getId());
					String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
					if(JSONString == null || JSONString.isEmpty() || JSONString.equals("[]") || !JSONString.equals("1"))
					{
						return 0;
					}
				}
				
			}catch (AppException e) {
				e.printStackTrace();
				return 0;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			ToastShow.getInstance(mContext);
			if(result == 1)
			 {

				//将购物车中所有商品选中状态全部置false.
				MainShopcartActivity.array =  new int[100];
				MainShopcartActivity.checks =  new int[100];				
				// The checked address id captured in doInBackground is passed on to create the
				// order.
				createOrder(addressId);				
			 } else {
				progressDialog.dismiss();
				mToastShow.show("订单生成失败");
			 }
		}
	}

	/**
	 * Puts each unchecked item back in the cart, with its group flag and product id. It does
	 * nothing when no list exists or the list is empty, and it clears StaticConstant.cartAdd
	 * before the adds start.
	 */
	private void cart_add()
	{
		if(uncheckedList == null || uncheckedList.size() <= 0)
			return;
		StaticConstant.cartAdd = false;
		for(int j = 0; j < uncheckedList.size();j++) {
				ShoppingBean bean = uncheckedList.get(j);
				addToCart(bean.getIsGroup(), bean.getProid());
		}
	}
	
	/**
	 * Creates an order for the address id. Here any non-empty reply other than "[]" counts as
	 * success, a looser check than the "1" used elsewhere. Both outcomes restore the removed items
	 * and finish the screen; success also opens the order list.
	 */
	private void createOrder(final String address){
		AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>(){
			@SuppressLint("NewApi")
			@Override
			protected Integer doInBackground(String... params) {
				String httpUrl = ServersPort.getInstance().Order_Add(params[0]);
				try {
					String JSONString = Protocol.getInstance(mContext).getJsonData(httpUrl);
					if(JSONString == null)
					{
						return -1;
					}else if(JSONString.isEmpty() ||JSONString.equals("[]"))
						{
					}else
					{
						return 1;
					}
				} catch (AppException e) {
					e.printStackTrace();
					return -1;
				}
				return -1;
			}
			
			protected void onPreExecute(){
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(Integer result){
				progressDialog.dismiss();
				Activity activity = (Activity) mContext;
				if(result == 1)
				{
					cart_add();
					mToastShow.show("已成功生成一条订单");
					Intent intent = new Intent(mContext,
							MainOrderActivity.class);
					intent.putExtra("ExtraHasBack", true);
					startActivity(intent);
					activity.finish();
				}else {
					cart_add(); // the unchecked items taken out before the order go back
					mToastShow.show("订单生成失败");
					activity.finish();
				}
			}
		};
		asyncTask.execute(address);
	}

	/**
	 * Called by XListView when the user pulls for more, and also directly after a comment post or
	 * delete. It fetches only when no load is already running.
	 */
	@Override
	public void onLoadMore() {
		if(isLoadData == false)
			getData(false);
	}
	
	/**
	 * Opens the content screen for one of the content types, passing the list's type id. Any other
	 * type opens nothing.
	 */
	private void skip(String iid, String type, TsouBean bean, String uid)
	{
		Skip skip = new Skip(mContext);
		if(TypeConstant.NEWS.equals(type))
		{
			skip.skipToNewsContentActivity(iid,type,mTypeID,"",bean);
		}else if(TypeConstant.NEEDS.equals(type))
		{
			skip.skipToNeedsContentActivity(iid,type,mTypeID,"",bean,null, uid);
		}else if(TypeConstant.COMPANY.equals(type))
		{
			skip.skipToCompanyContentActivity(iid,type,mTypeID,"",bean,null);
		}else if(TypeConstant.PRODUCT.equals(type))
		{
			skip.skipToProductContentActivity(iid,type,mTypeID,"",bean,null);
		}else if(TypeConstant.GROUP.equals(type))
		{
			skip.skipToGroupContentActivity(iid,type,mTypeID,"",bean,null);
		}else if(TypeConstant.SHOW.equals(type))
		{
			skip.skipToShowContentActivity(iid,type,mTypeID,"",bean,null);
		}else if(TypeConstant.IMAGE.equals(type))
		{
			skip.skipToImageContentActivity(iid,type,mTypeID,"",bean,null);
		}else if(TypeConstant.BLOG.equals(type))
		{
			skip.skipToBlogContentActivity(iid,type,mTypeID,"",bean,null);
		}
	}
	/**
	 * Positions include header views such as the header image, the order header and the ad banner.
	 * Example: with two headers, a tap at position 3 maps to item 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View convertView, int position,
			long id) {
		
		XListView xlist = (XListView)listView;
		int headerCount = xlist.getHeaderViewsCount();
		
		int pos = position - headerCount;
		
		if(pos < 0 || pos >= xlist.getCount()) {
			Log.v(TAG, "Invalid position:" + pos + " headerCount:" + headerCount);
			return;
		}
		Adapter adapter = listView.getAdapter();
		
		if(adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter wadapter = (HeaderViewListAdapter) adapter;
			adapter = wadapter.getWrappedAdapter();
		}
		
		// Branch order matters. Comment lists come first, then choices by original type (search,
		// share, cart), then by current type (order, address, menu), then content types matching
		// either field, and finally a generic content screen.
		if (mBaseAdapter != null && mBaseAdapter.getList().size() > pos) {

			Skip skip = new Skip(mContext);
			
			if (TypeConstant.COMMENT.equals(mType) && TypeConstant.ID_0.equals(mTypeID)) {
				MyCommentsBean bean = (MyCommentsBean)mBaseAdapter.getList().get(pos);
				String iid = bean.getLinkid();
				String uid = bean.getUid();
				skip(iid, mType, bean, uid);
				
			} else if (TypeConstant.SEARCH.equals(mOrignalType)) {
				if(HelpClass.isEqual(TsouConfig.APP_CID,"205")){
					skip.skipToContentActivity(TypeConstant.NEWS, mTypeID, mBaseAdapter.getItem(pos));
				}else{
				    skip.skipToNewsContentActivity(mBaseAdapter.getItem(pos).getIid(), TypeConstant.NEWS,
						    mTypeID, mExtra, mBaseAdapter.getItem(pos));
				}
			} else if (TypeConstant.SHARE.equals(mOrignalType)) {
				skip.skipToContentActivity(mBaseAdapter.getItem(pos).getType(), mTypeID, mBaseAdapter.getItem(pos));
			} else if (TypeConstant.SHOPPING.equals(mOrignalType) || TypeConstant.ORDERDETIAL.equals(mOrignalType)) {
				// Cart and order-detail rows open the group-buy screen when isGroup is "1" and the
				// product screen otherwise. Both use the item's own type id.
				ShoppingBean data =(ShoppingBean)mBaseAdapter.getItem(pos);
				if(data.getIsGroup() !=null && data.getIsGroup().equals("1")){
					skip.skipToGroupContentActivity(mBaseAdapter.getItem(pos).getGid(), TypeConstant.GROUP,
							 mBaseAdapter.getItem(pos).getTypeid(), "", mBaseAdapter.getItem(pos),null);
				}else{
					skip.skipToProductContentActivity(mBaseAdapter.getItem(pos).getProid(), TypeConstant.PRODUCT,
							mBaseAdapter.getItem(pos).getTypeid(), "", mBaseAdapter.getItem(pos),null);
				}
			} else if(TypeConstant.ORDER.equals(mType))
			{
				
				OrderBean bean = (OrderBean) mBaseAdapter.getItem(pos);
				// Opens this same list class as an order-detail list for the tapped order, with
				// the order as the content bean and the right button enabled.
				Intent intent = new Skip(mContext).getListIntent(TypeConstant.ORDERDETIAL, TypeConstant.ID_0, bean.getOrdernum(),
						mContext.getString(R.string.order_detial)).putExtra("ExtraContentBean",
								bean).putExtra("ExtraHasRight", true);
				startActivity(intent);
			}else if(TypeConstant.ADDRESS.equals(mType))
			{			
				// The address row uses the index stored as the row view's tag, not pos, so the
				// adapter must tag each row with an Integer.
				int index = (Integer) convertView.getTag();
				((AddressAdapter) mBaseAdapter).setCheckedPosiiton(index);
				mBaseAdapter.notifyDataSetInvalidated();
				
			}else if (TypeConstant.MENU.equals(mType)) {
				// These menu channels skip their channel list and open the first news item of page
				// 1, fetched in the background. Other menu items open the channel's own list.
				final String menuChid = mBaseAdapter.getItem(pos).getChid();
				if(HelpClass.isEqual(menuChid, "116640","116641","116642","116643","116654","116655","116656","116657","116658"))
				{
					// These channels open their first news, fetched in the background.
					new AsyncTask<Void, Void, List<NewsListBean>>() {
						@Override
						protected List<NewsListBean> doInBackground(Void... params) {
							List<NewsListBean> list_news =new ArrayList<NewsListBean>();
							try {
								String newsListString = Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().News_List(menuChid, 1));
								// A null, empty or "[]" reply, or a parse failure, returns an
								// empty list, and onPostExecute then opens nothing.
								if (newsListString == null || newsListString.equals("")
										|| newsListString.equals("[]"))
								{
									return list_news;
								}else
								{
										Type listType = new TypeToken<ArrayList<NewsListBean>>() {
										}.getType();
										Gson gson = new Gson();
										list_news .clear();
										list_news.addAll(gson
												.fromJson(newsListString, listType));
								}	
							}catch(Exception e)
							{
								return list_news;
							}
							return list_news;
						}

						@Override
						protected void onPostExecute(List<NewsListBean> list_news) {
							if(!list_news.isEmpty()){
								new Skip(mContext).skipToNewsContentActivity(list_news.get(0).getIid(), TypeConstant.NEWS, TypeConstant.ID_0,"",list_news.get(0));
							}
						}
					}.execute();
				}else{
					skip.skipToListActivity((ChannelBean) mBaseAdapter.getItem(pos));
				}
			}
			else if (TypeConstant.NEWS.equals(mType) || TypeConstant.NEWS.equals(mOrignalType)) {
				skip.skipToNewsContentActivity(mBaseAdapter.getItem(pos).getIid(), TypeConstant.NEWS,
						mTypeID, mExtra, mBaseAdapter.getItem(pos));
			} else if (TypeConstant.NEEDS.equals(mType) || TypeConstant.NEEDS.equals(mOrignalType)) {
				skip.skipToNeedsContentActivity(mBaseAdapter.getItem(pos).getIid(), TypeConstant.NEEDS,
						mTypeID, mExtra, mBaseAdapter.getItem(pos), (NeedsBean)mBaseAdapter.getItem(pos), "");
			} else if (TypeConstant.COMPANY.equals(mType) || TypeConstant.COMPANY.equals(mOrignalType)) {
				skip.skipToCompanyContentActivity(mChid, TypeConstant.COMPANY, mTypeID,
						mExtra, mBaseAdapter.getItem(pos), (ImageListBean)mBaseAdapter.getItem(pos));
			} else if (TypeConstant.PRODUCT.equals(mType) || TypeConstant.PRODUCT.equals(mOrignalType)) {
				skip.skipToProductContentActivity(mBaseAdapter.getItem(pos).getProid(), TypeConstant.PRODUCT, mTypeID,
						mExtra, mBaseAdapter.getItem(pos), (ImageListBean)mBaseAdapter.getItem(pos));
			} else if (TypeConstant.GROUP.equals(mType) || TypeConstant.GROUP.equals(mOrignalType)) {
				skip.skipToGroupContentActivity(mBaseAdapter.getItem(pos).getGid(), TypeConstant.GROUP, mTypeID,
						mExtra, mBaseAdapter.getItem(pos), (ImageListBean)mBaseAdapter.getItem(pos));
			} else if (TypeConstant.SHOW.equals(mType) || TypeConstant.SHOW.equals(mOrignalType)) {
				skip.skipToShowContentActivity(mBaseAdapter.getItem(pos).getId(), TypeConstant.SHOW, mTypeID,
						mExtra, mBaseAdapter.getItem(pos), (ShowBean)mBaseAdapter.getItem(pos));
			} else if (TypeConstant.IMAGE.equals(mType) || TypeConstant.IMAGE.equals(mOrignalType)) {
				skip.skipToImageContentActivity(mBaseAdapter.getItem(pos).getIid(), TypeConstant.IMAGE, mTypeID,
						mExtra, mBaseAdapter.getItem(pos), (ImageListBean)mBaseAdapter.getItem(pos));
			} else if (TypeConstant.BLOG.equals(mType) || TypeConstant.BLOG.equals(mOrignalType)) {
				skip.skipToBlogContentActivity(mBaseAdapter.getItem(pos).getBid(), TypeConstant.BLOG, mTypeID,
						mExtra, mBaseAdapter.getItem(pos), (BlogBean)mBaseAdapter.getItem(pos));
			} else {
				skip.skipToContentActivity(mOrignalType, mTypeID, mBaseAdapter.getItem(pos));
			}
		}
	}
	/**
	 * Any return from a started activity clears the list and reloads it. A result code of 100 also
	 * re-clicks the right button, which opens its editor again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mBaseAdapter.clear();
		getData(false);
		if(resultCode == 100)
		{
			mMainRightView.performClick();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 加入购物车
	 */
	private void addToCart(String isGroup,String proid)
	{
		mCommonAsyncTask.taskAddToShoppingCart(isGroup, proid, null);
	}
	protected  boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}
	/**
	 * Long-press handler for comment lists with type id 0 or 1. It requires a login, then asks for
	 * confirmation and deletes the comment using its logo and id. It reloads on success and always
	 * consumes the press.
	 */
	private AdapterView.OnItemLongClickListener longClickListener=new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(final AdapterView<?> parent, final View view, int n,
				long id) {
			if(!isUserLogin()){
				Intent intent = new Intent(mContext,LoadOrRegister.class).putExtra("ExtraHasBack", true);
				startActivityForResult(intent, 0);
				return true;
			}
			final XListView xlist = (XListView)parent;
			int headerCount = xlist.getHeaderViewsCount();
			
			final int pos = n - headerCount;
			
			// The range check uses the raw position n, while the item lookup later uses the
			// header-adjusted pos.
			if(n < 0 || n >= xlist.getCount()) {
				return false;
			}
			if(TypeConstant.COMMENT.equals(mType) && (TypeConstant.ID_0.equals(mTypeID) || TypeConstant.ID_1.equals(mTypeID))){
				AlertDialog.Builder b = new AlertDialog.Builder(mContext )
				.setTitle(R.string.delete)
				.setMessage(R.string.tip_delete)
				.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyCommentsBean bean = (MyCommentsBean) mBaseAdapter.getItem(pos);
						mCommonAsyncTask.taskDeleteMyComment(bean.getLogo(),bean.getId(), new Async.TaskStatusListener<AsyncResult<Integer>>() {
							
							@Override
							public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> t, Async.LoadedFrom loadedFrom) {
								if(status == AsyncResult.ResultType.SUCCESS){
									mBaseAdapter.clear();
									onLoadMore();
								}
							}
						});
					}
				}).setNegativeButton(R.string.cancel, null);
				b.show();
				return true;
			}
			return true;
		}
	};
	
	@Override
	public boolean onItemLongClick(AdapterView<?> listView, final View convertView,
			int n, long id) {
		XListView xlist = (XListView)listView;
		int headerCount = xlist.getHeaderViewsCount();
		
		final int pos = n - headerCount;
		
		if(n < 0 || n >= xlist.getCount()) {
			Log.v(TAG, "Invalid position:" + n + " headerCount:" + headerCount);
			return false;
		}
		
		final CommentsAdapter adapter=(CommentsAdapter) mBaseAdapter;
		final MyCommentsBean bean = adapter.getItem(pos);
		mCommentLayout.setVisibility(View.VISIBLE);
		if (nameList.get(pos).contains("游客")) {
			mCommentsEditText.setText("@" + bean.getUid() + "游客 ");
		}else{
			mCommentsEditText.setText("@" + nameList.get(pos));
		}
		mSendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isUserLogin()){
					Intent intent = new Intent();
					intent.setClass(mContext, LoadOrRegister.class);
					intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
					startActivity(intent);
				}else {
					
					content=mCommentsEditText.getText().toString().trim();
					if(TextUtils.isEmpty(content)){
						mToastShow.show("请输入回复内容");
						return;
					}
					mCommonAsyncTask.taskSendReport(mID, myType, bean.getTitle(), content, null, new Async.TaskStatusListener<AsyncResult<Integer>>() {				
						@Override
						public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> t, Async.LoadedFrom loadedFrom) {
							if(status == AsyncResult.ResultType.SUCCESS){
								mCommentsEditText.setText("");
								mCommentsEditText.clearFocus();
								mBaseAdapter.clear();
								onLoadMore();
								// After a successful reply the input row is hidden as well as
								// cleared.
								mCommentLayout.setVisibility(View.GONE);
							}
							
						}
					});
				}
		
			}
		});
		return true;
	}
	/**
	 * Called through the base view with the result of each load. Every outcome except the
	 * all-filtered needs case ends by clearing isLoadData. A SUCCESS with an empty list changes
	 * nothing else.
	 */
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		if (result.type == AsyncResult.ResultType.SUCCESS) {
			if(result.list != null && result.list.size() > 0)
			{
				// The switcher's first child is the loading and help view, so it moves to the list
				// only once, on the first non-empty page.
				if(mViewSwitcher.getDisplayedChild() == 0)
				{
					mViewSwitcher.showNext();
				}
				if(TypeConstant.SHOPPING.equals(mType)){
					rlFooter.setVisibility(View.VISIBLE);
				} else if(TypeConstant.ADDRESS.equals(mType)){
					rlFooter.setVisibility(View.VISIBLE);
					tvTotal.setText("选择完地址后点击下定单");
				}else if(TypeConstant.ORDERDETIAL.equals(mType))
				{
					for (TsouBean tb: result.list) {
					Des.append(tb.getTitle()+"  ");
					}
				}

				// Separate-needs screens keep only beans whose needs type equals mTypeID. Example:
				// types 1, 2 and 2 with mTypeID "2" keep two. If none match, the empty state is
				// shown as for an EMPTY result.
				if (HelpClass.isEqual(mOrignalType, TypeConstant.NEEDS) && TsouConfig.NEEDS_SEPARATE) {
					List<TsouBean> data = new ArrayList<TsouBean>();
					for (TsouBean bean : result.list) {
						if(HelpClass.isEqual(((NeedsBean)bean).getType(),mTypeID))
						{
							data.add(bean);
						}
					}
					
					if (data.size() == 0) {
						mProgressBar.setVisibility(View.GONE);
						mHelpView.setText(R.string.data_load_empty);
						new NetworkCheck(mContext);
						mHelpView.setOnClickListener(null);
						mXListView.stopLoadMoreEnd();
						if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
							rlFooter.setVisibility(View.GONE);
						} 
						return;
					}else
					{
						((AsyncResult<TsouBean>) result).list = data;
					}
				}

				mBaseAdapter.refresh(result.list);
				mXListView.stopLoadMore();
			}
		}else if(result.type == AsyncResult.ResultType.EMPTY || result.type == AsyncResult.ResultType.ERROR)
		{
			mProgressBar.setVisibility(View.GONE);
			mHelpView.setText(R.string.data_load_empty);
			new NetworkCheck(mContext);
			mHelpView.setOnClickListener(null);
			mXListView.stopLoadMoreEnd();
			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
				rlFooter.setVisibility(View.GONE);

			} 
			if(TypeConstant.COMMENT.equals(mType)){
				if(mViewSwitcher.getDisplayedChild() == 0){
					mViewSwitcher.showNext();
				}
				if(XListView.isShowToast){
					mHelpView2.setVisibility(View.VISIBLE);
					mHelpView2.setText(R.string.data_load_empty);
				}
			}
		}else if(result.type == AsyncResult.ResultType.FAILED)
		{
			// FAILED makes the help text clickable to retry. It uses stopLoadMore rather than
			// stopLoadMoreEnd, so pulling can try again.
			mProgressBar.setVisibility(View.GONE);
			mHelpView.setText(R.string.data_load_try);
			new NetworkCheck(mContext);
			mHelpView.setOnClickListener(this);
			mXListView.stopLoadMore();
			if (HelpClass.isEqual(mType, TypeConstant.SHOPPING, TypeConstant.ADDRESS)) {
				rlFooter.setVisibility(View.GONE);
			}
			
		}
		
		isLoadData = false;
	}

	/**
	 * Starts one page request; the page index comes from the adapter, so clearing the adapter
	 * restarts at the first page. Ads are only requested when isInitAD is true and the type is a
	 * content list.
	 */
	private void getData(boolean isInitAD) {
		isLoadData = true;

		if(isInitAD && HelpClass.isNotEquals(mType, TypeConstant.SEARCH,TypeConstant.COMMENT, TypeConstant.SHARE, TypeConstant.SHOPPING, TypeConstant.ORDER,TypeConstant.ADDRESS, TypeConstant.ORDERDETIAL))
		{
			mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
		}
		
		if (mType.equals(TypeConstant.MENU)) {
			
			mCommonAsyncTask.taskInitChannel(ServersPort.getInstance().Channel_List(mChid), new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
				
				@Override
				public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result,
						Async.LoadedFrom loadedFrom) {
					setDataSource(result);
					// For app 85 with a menu list of type id 1, it replaces the list with the
					// children of the second-to-last entry of result.list, located using the
					// shared channel list size. With 5 shared channels, that is index 3.
					if(mType.equals(TypeConstant.MENU) && mTypeID.equals(TypeConstant.ID_1) && HelpClass.isEqual(TsouConfig.APP_CID, "85")){
						mBaseAdapter.clear();
						List<? extends TsouBean> list = result.list.get(AppShareData.channelList.size() - 2).getSon();
						mBaseAdapter.refresh(list);
					}
				}
			});
		} else {
			mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, mExtra, mBaseAdapter.getPageIndex(), new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
				
				@Override
				public void onResult(AsyncResult.ResultType status,
						AsyncResult<TsouBean> result,
						Async.LoadedFrom loadedFrom) {
					setDataSource(result);
					// Names are only captured on normal loads, before any adapter refresh. Avatars
					// are also fetched except for app 205.
					if(result.list!=null && result.list.size() >0 && mType.equals(TypeConstant.COMMENT)&&!isRefresh)
					{
						if (mBaseAdapter instanceof CommentsAdapter) {
							nameList =((CommentsAdapter)mBaseAdapter).getNameList(result.list);
							if(!TsouConfig.APP_CID.equals("205"))//该应用不需要获取头像
								((CommentsAdapter)mBaseAdapter).getBmpList(result.list);
						}
					}
					
				}
			});
			// The progress dialog shown by the sort bar or the comment list is dismissed as soon
			// as the request is issued; the callback does not touch it.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Maps mType to an adapter class from TsouConfig and builds it through its Context
	 * constructor. The adapter class must have that constructor, or reflection throws to initView.
	 * TXT lists with other type ids get no class.
	 */
	private void setAdapter() throws Exception{
		Class<? extends TsouAdapter> clazz = null;
		if(TypeConstant.NEWS.equals(mType)) {
			clazz = TsouConfig.ADAPTER_NEWS;
		}else if(TypeConstant.SEARCH.equals(mType)) {
           
			if(TsouConfig.IS_MENU_SEARCH_ALL)
			{				
				if(!TsouConfig.LISTVIEW_HAS_DIVIDER)
				{
					clazz = TsouConfig.ADAPTER_SEARCH;
				}else
				{
					clazz = SearchListAdapter.class;
				}
			}else
			{
				// Splits "keyword||type" on the literal "||"; for example "pizza||news" gives
				// ["pizza","news"]. It then builds the adapter for "news" recursively and puts
				// mType back to SEARCH, so search results render and click like that type.
				String[] extras = mExtra.split("[|][|]");
				if(extras.length >1)
				{
					mOrignalType = mType = extras[1];
					setAdapter();
					mType = TypeConstant.SEARCH;
				}else
				{
					clazz = TsouConfig.ADAPTER_SEARCH;
				}
			}
		}else if(TypeConstant.SHOW.equals(mType)) {
			clazz = TsouConfig.ADAPTER_SHOW;
		}else if(TypeConstant.BLOG.equals(mType)) {
			clazz = TsouConfig.ADAPTER_BLOG;
		}else if(TypeConstant.COMPANY.equals(mType)) {
			clazz = TsouConfig.ADAPTER_COMPANY;
		}else if(TypeConstant.IMAGE.equals(mType)) {
			clazz = TsouConfig.ADAPTER_IMAGE;
		}else if(TypeConstant.GROUP.equals(mType)) {
			clazz = TsouConfig.ADAPTER_GROUP;
		}else if(TypeConstant.PRODUCT.equals(mType)) {
			clazz = TsouConfig.ADAPTER_PRODUCT;
		}else if(TypeConstant.COMMENT.equals(mType))
		{		
			clazz = TsouConfig.ADAPTER_COMMENT;
		}else if(TypeConstant.SHARE.equals(mType))
		{
			clazz = TsouConfig.ADAPTER_SHARE;
		}else if(TypeConstant.NEEDS.equals(mType))
		{
			clazz = TsouConfig.ADAPTER_NEEDS;
		}else if(TypeConstant.SHOPPING.equals(mType))
		{
			clazz = TsouConfig.ADAPTER_SHOPPING;
		}else if(TypeConstant.ORDER.equals(mType))
		{
			clazz = TsouConfig.ADAPTER_ORDER;
		}else if(TypeConstant.ADDRESS.equals(mType))
		{
			clazz = TsouConfig.ADAPTER_ADDRESS;
		}else if(TypeConstant.ORDERDETIAL.equals(mType))
		{
			clazz = TsouConfig.ADAPTER_ORDERDETIAL;
		}else if(TypeConstant.TXT.equals(mType))
		{
			if(TypeConstant.ID_TOP.equals(mTypeID))
			{
				clazz = TsouConfig.ADAPTER_TXT_TOP;
			}else if(TypeConstant.ID_2.equals(mTypeID))
			{
				clazz = TsouConfig.ADAPTER_TXT_NEW;
			}else if(TypeConstant.ID_HOT.equals(mTypeID))
			{
				clazz = TsouConfig.ADAPTER_TXT_HOT;
			}
		}else if(TypeConstant.MENU.equals(mType))
		{
			clazz = TsouConfig.ADAPTER_LISTCOLUMN;
			// Menu lists are one fixed page: load-more and the fading edge are turned off.
			mXListView.setPullLoadEnable(false);
			mXListView.setFadingEdgeLength(0);
		}
		else if (HelpClass.isEmpty(mType)) {
			// 默认为首页
			clazz = HomeListAdapter.class;

		}
		if(clazz != null){

			mBaseAdapter = clazz.getConstructor(Context.class).newInstance(mContext);
			
			if(mBaseAdapter instanceof ListColumnAdapter)
			{
				((ListColumnAdapter)mBaseAdapter).calc2(mXListView);
			}
			
		}
		if(mBaseAdapter != null){			
			// A search list tells the adapter its original type. Two channels force type id 0, and
			// everything else passes the current type and type id.
			if(mType == TypeConstant.SEARCH && !HelpClass.isEmpty(mOrignalType))
				mBaseAdapter.setType(mOrignalType, mTypeID);
			else if(HelpClass.isEqual(mChid, "115401","115402"))
				mBaseAdapter.setType(mType, TypeConstant.ID_0);
			else
				mBaseAdapter.setType(mType, mTypeID);
			
			if(mBaseAdapter instanceof NeedsAdapter) {
				((NeedsAdapter) mBaseAdapter).setNeedsType("1");
			} else if(mBaseAdapter instanceof ShoppingAdapter){
				((ShoppingAdapter)mBaseAdapter).setReflushListener(reflushListener);
				if(TypeConstant.ORDERDETIAL.equals(mType)){
					((ShoppingAdapter)mBaseAdapter).enableEdit(false);
				}
			} else if(mBaseAdapter instanceof AddressAdapter){
				((AddressAdapter)mBaseAdapter).setReflushListener(reflushListener);
			} else if(mBaseAdapter instanceof CommentsAdapter){
				((CommentsAdapter)mBaseAdapter).setListview(mXListView);
			}

			// Clickable adapters get this class as the click listener, except comment lists and
			// search screens with search-all on. Adapters that do not need clicks get a selector
			// drawable instead.
			if(mBaseAdapter.isNeedOnItemClick()){
				if(!TypeConstant.COMMENT.equals(mType))
					if(TypeConstant.SEARCH.equals(mType))
					{
						if(!TsouConfig.IS_MENU_SEARCH_ALL)
						mXListView.setOnItemClickListener(this);
					}else
					{					
						mXListView.setOnItemClickListener(this);
					}
			}else{
				mXListView.setSelector(R.drawable.acquiescein);
			}
			
			
			mXListView.setAdapter(mBaseAdapter);



			// Comment lists show the loading dialog, which getData dismisses. A tap opens the
			// reply row prefilled with "@name" or "@uid", or hides it for the user's own comments;
			// a login is required first.
			if(TypeConstant.COMMENT.equals(mType))
			{
				progressDialog.show();
				mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int p,
							long id) {
						if(!isUserLogin()){
							Intent intent = new Intent();
							intent.setClass(mContext, LoadOrRegister.class);
							intent.putExtra("Extra", LoadOrRegister.TASK_FINISH);
							startActivity(intent);
						}else {
							XListView xlist = (XListView)parent;
							int headerCount = xlist.getHeaderViewsCount();
							
							int pos = p - headerCount;
							
							if(p < 0 || p >= xlist.getCount()) {
								Log.v(TAG, "Invalid position:" + p + " headerCount:" + headerCount);
							}
							final CommentsAdapter adapter=(CommentsAdapter) mBaseAdapter;
							MyCommentsBean bean = adapter.getItem(pos);
							if(AppShareData.userId.equals(bean.getUid())){
								mCommentLayout.setVisibility(View.GONE);
							}else{
								mCommentLayout.setVisibility(View.VISIBLE);
								if (nameList.get(pos).contains("游客")) {
									mCommentsEditText.setText("@"+bean.getUid());
								}else{
									mCommentsEditText.setText("@"+nameList.get(pos));
								}
							}
						}
					
			
					}
				}); 
			}
		}
		// In the global search, the shared current type overrides mOrignalType after the adapter
		// is built. onDestroy clears that shared state.
		if(TsouConfig.SEARCH_ALL && AppShareData.isMainSearch && AppShareData.currentType != null)
			mOrignalType =  AppShareData.currentType;
	}
	
	/**
	 * Missing extras become "", so later equals calls on these fields do not fail on null. Each
	 * mOrignal* field is copied before any override, so channel 70845 changes mTypeID to "2" but
	 * keeps the intent value in mOrignalTypeID.
	 */
	@Override
	public void setIntent(Intent intent) {
		isShowKb=intent.getIntExtra("isShowKb", 0);
		mID = intent.getStringExtra("mId");
		myType = intent.getStringExtra("mOrginalType");
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid = intent.getStringExtra("ExtraChid");
		mExtra = intent.getStringExtra("Extra");
		mHasRight = intent.getBooleanExtra("ExtraHasRight", false);
		mTitle = intent.getStringExtra("ExtraTitle");
		beanTitle = intent.getStringExtra("beanTitle");
		setting_data = intent.getStringExtra("setting");
		mType = (mType == null ? "" : mType);
		mOrignalType = mType;
		mTypeID = (mTypeID == null ? "" : mTypeID);
		mOrignalTypeID = mTypeID;
		mChid = (mChid == null ? "" : mChid);
		mOrignalChid = mChid;
		mExtra = (mExtra == null ? "" : mExtra);
		mOrignalExtra = mExtra;
		setting_data = (setting_data == null ? "" : setting_data);
		if(HelpClass.isEqual(mChid, "70845"))
		{
			mTypeID = "2";
		}
		
		if(TypeConstant.ORDERDETIAL.equals(mType))
		{
			orderBean = (OrderBean) intent.getSerializableExtra("ExtraContentBean");
		}
		// On the address screen, the unchecked cart items from the intent replace the static list,
		// so do_cartDelAsync and cart_add work on the list the cart screen sent.
		if (TypeConstant.ADDRESS.equals(mType)) {
			uncheckedList=(List<ShoppingBean>) intent.getSerializableExtra("uncheckedList");
		}
		flag=intent.getBooleanExtra("msg", true);
	}
	
	/**
	 * The dialog message depends on type: comment lists get a loading message and all other types
	 * get the order-creation message.
	 */
	private void initProgress() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("请稍等");
		if (TypeConstant.COMMENT.equals(mType)) {
			progressDialog.setMessage("正在加载数据...");
		} else {
			progressDialog.setMessage("正在生成订单...");
		}
	}
	
	/**
	 * Runs a map search with the four strings it is given. A null, empty or "[]" reply, or any
	 * exception, returns the AsyncResult as constructed; a reply with data becomes a SUCCESS with
	 * an ImageListBean list.
	 */
	public class MapSearchTask extends AsyncTask<String, Void, AsyncResult>
	{
		@SuppressLint("NewApi")
		@Override
		protected AsyncResult doInBackground(String... params) {
			AsyncResult result =new AsyncResult();
			try {
				String http_url =  NetworkConstant.sPortServe()+ServersPort.getInstance().getMapSearchList(params[0],params[1],params[2],params[3]);
				String JSONString = Protocol.getInstance(mContext).getHttpGep(http_url);
				Type listType = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();
				Gson gson = new Gson();
					if(JSONString == null)
					{
					}else if(JSONString.isEmpty() ||JSONString.equals("[]"))
						{
					}else
					{
						result.list = (List<TsouBean>) gson.fromJson(JSONString, listType);
						result.type = AsyncResult.ResultType.SUCCESS;
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(AsyncResult result){
			setDataSource(result);
		}
	}
	
	 /**
	  * The "Broadcast_alipay" action with payState 1 reloads the list. Any other action, which the
	  * filter limits to "Broadcast_price", adds the price value to the running total.
	  */
	 public class MyBroadcastreceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("Broadcast_alipay"))
			{
				int payState = intent.getIntExtra("payState", 0);
				if(payState == 1)
				{
					mBaseAdapter.clear();
					getData(false);
				}
			}else
			{
				float price = intent.getFloatExtra("price", 0);
				setTotalMoney(price);
			}
		}
	    	
	    }
	
	 /**
	  * Keeps a running total in the field sum. A negative change while the total is 0 is ignored.
	  * Example: sum 10.5 plus 2 gives 12.5, shown through "#.00" as "12.50"; an exact 0 shows
	  * "0.00".
	  */
	 private void setTotalMoney(float price){
		if(sum == 0 && price < 0)
			return;
		sum=sum+price;
		if(sum != 0){
			DecimalFormat df = new DecimalFormat("#.00");
			tvTotal.setText(mContext.getString(R.string.total)+df.format(sum)+mContext.getString(R.string.yuan));
		}else{
			tvTotal.setText(mContext.getString(R.string.total)+"0.00"+mContext.getString(R.string.yuan));
		}
	}
	
	private void setTotalMoneyText(List<? extends TsouBean> data) {
		// Recomputes the total from the given items as price times quantity for each ShoppingBean,
		// using a local total. Both values must parse as floats.
		float sum = 0;
		for (TsouBean bean : data) {
			if (bean instanceof ShoppingBean)
				sum += Float.parseFloat(((ShoppingBean) bean).getPrice())
						* Float.parseFloat(((ShoppingBean) bean).getNum());
		}

		if (sum != 0) {
			DecimalFormat df = new DecimalFormat("#.00");
			tvTotal.setText(mContext.getString(R.string.total) + df.format(sum)
					+ mContext.getString(R.string.yuan));
		} else {
			tvTotal.setText(mContext.getString(R.string.total) + "0.00"
					+ mContext.getString(R.string.yuan));
		}
	}
	
	
	public TsouListView(Context context) {
		super(context);
		mToastShow = ToastShow.getInstance(context);


	}
	/**
	 * setIntent runs before mIntent is stored, so initView can rely on both.
	 */
	public TsouListView(Context context,Intent intent) {
		super(context);
		setIntent(intent);
		mIntent = intent;
		mToastShow = ToastShow.getInstance(context);
		Utils.isBoth = false;
	}
	

	/**
	 * Clears the shared global-search state so the next list does not inherit it, and detaches the
	 * adapter. It uses mXListView, which the embedded-activity branch never creates.
	 */
	public void onDestroy() {
		super.onDestroy();
		AppShareData.isMainSearch = false;
		AppShareData.currentType = null;
		mXListView.setAdapter(null);
	}
	/**
	 * Registers a new receiver for the payment and price actions each time the view resumes.
	 * onPause must unregister it, or Android reports a leaked receiver.
	 */
	public void onResume() {
		super.onResume();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("Broadcast_alipay");
	    filter.addAction("Broadcast_price");
	    receiver =new MyBroadcastreceiver();
	    mContext.registerReceiver(receiver, filter);    	
	}
	public void onPause() {
		super.onPause();
		mContext.unregisterReceiver(receiver);
	}
	@Override
	protected boolean isNeedRefreshed() {
		return true;
	}
	
	/**
	 * Replaced on every onResume. onPause unregisters whichever instance is current.
	 */
	private MyBroadcastreceiver receiver;
	/**
	 * Running cart total changed by the price broadcasts. It starts at 0 for each view instance.
	 */
	private float sum = 0;
	/**
	 * Created in initProgress, which initView calls first. The sort bar, the order button and
	 * comment lists show it.
	 */
	private ProgressDialog progressDialog=null;

}

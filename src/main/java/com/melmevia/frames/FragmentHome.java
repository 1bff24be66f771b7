/*
 * Shows the teacher home screen: a city label, an image carousel, a notice text, a six-entry menu
 * grid and shortcut buttons that each open another screen. When the view is built, two background
 * requests start: one uploads the stored location, the other loads the home data. Both requests
 * read their parameters from shared preferences and report back through the field hander, which
 * shows toasts or switches the base URL. Pull-to-refresh and a city-change event rerun only the
 * home-data request. The fragment is registered on the event bus from onCreate to onDestroy, and
 * onDestroy also drops any pending handler messages.
 */
package com.melmevia.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.melmevia.bus.ChangeChoiceCityEvent;
import com.melmevia.bus.ChangeTabEvent;
import com.melmevia.bus.EventBus;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.pojo.InitDataVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.ui.ChoiceCityActivity;
import com.melmevia.ui.EditPersonInfoActivity;
import com.melmevia.ui.InvitePeerActivity;
import com.melmevia.ui.ListMyOrderActivity;
import com.melmevia.ui.ListMyWalletActivity;
import com.melmevia.ui.MyPublishListActivity;
import com.melmevia.ui.NoviceGuideActivity;
import com.melmevia.ui.PersonalAuthActivity;
import com.melmevia.ui.SetTeachtimeActivity;
import com.melmevia.ui.SettingActivity;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.ImageCycleView;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;
import com.melmevia.view.KstPullToRefreshView;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class FragmentHome extends Fragment implements View.OnClickListener,
		KstPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {
	private final String TAG = FragmentHome.class.getSimpleName();
	public ImageCycleView slidingLayout;
	private TextView tv_nouse_forplace;
	private ArrayList<String> mImageUrls;
	private TextView textview_fragment_top_back;
	private LinearLayout home_guide_layout, home_invite_layout;
	private FrameLayout fl_fragment_setting;
	private KstPullToRefreshView mKstPullToRefreshView = null;
	private GridView home_grid;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Icons for the menu grid, in the same order as hgi_tv and the position switch in onItemClick;
	 * changing one of the three means changing all of them.
	 */
	private int[] hgi_img = { R.drawable.my_data, R.drawable.renzheng,
			R.drawable.classmanager, R.drawable.myorder_form,
			R.drawable.timemanager, R.drawable.qianbao };
	/**
	 * Labels paired by index with hgi_img; the adapter counts items from the icon array, so this
	 * array must have at least as many entries.
	 */
	private String[] hgi_tv = { "个人资料", "认证中心", "课程管理", "订单中心", "1v1时间管理",
			"我的钱包" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here rather than in onCreateView keeps the subscription for the fragment's
		// whole life, matching the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// initView must run before initData, because initData writes to the views and sets the
		// adapter on the grid that initView looks up.
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public void initView(View view) {
		slidingLayout = (ImageCycleView) view
				.findViewById(R.id.slidingLayout);
		mImageUrls = new ArrayList<String>();
		tv_nouse_forplace = (TextView) view
				.findViewById(R.id.tv_nouse_forplace);
		textview_fragment_top_back = (TextView) view
				.findViewById(R.id.textview_fragment_top_back);
		home_guide_layout = (LinearLayout) view
				.findViewById(R.id.home_guide_layout);
		home_invite_layout = (LinearLayout) view
				.findViewById(R.id.home_invite_layout);
		fl_fragment_setting = (FrameLayout) view
				.findViewById(R.id.fl_fragment_setting);
		mKstPullToRefreshView = (KstPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		// Only the pull-down header refresh is used; load-more is turned off because the home data
		// is a single page.
		mKstPullToRefreshView.setOnHeaderRefreshListener(this);
		mKstPullToRefreshView.setLoadMoreEnable(false);
		home_grid = (GridView) view.findViewById(R.id.home_grid);
		home_grid.setOnItemClickListener(this);
		home_guide_layout.setOnClickListener(this);
		home_invite_layout.setOnClickListener(this);
		fl_fragment_setting.setOnClickListener(this);

	}

	/**
	 * 初始化静态信息
	 */
	public void initData() {
		try {
			// Shows the stored city name, falling back to the default text when nothing has been
			// saved; onChangeChoiceCity overwrites this key later.
			textview_fragment_top_back.setText(SharedPreferencesUtils
					.getInstance().getStringValByKey("cityname", "深圳"));
			textview_fragment_top_back.setOnClickListener(this);
			gridViewAdapter = new GridViewAdapter(hgi_img, hgi_tv);
			home_grid.setAdapter(gridViewAdapter);
			// Everything sits in one try block, so an exception in an earlier step skips the later
			// ones; for example, a failing setAdapter means neither request is started.
			postAddress();
			initStaticInfo();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	/**
	 * 上传用户的地址
	 */
	private void postAddress() {
		try {
			TaskItem item = new TaskItem();
			// update is empty, so this request has no visible success path; only a failed status
			// reaches the UI, as message -2.
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {

				}

				@Override
				public <T> T getObject() {
					// Builds a POST whose values all come from shared preferences, with "0" or ""
					// used when a key has never been stored.
					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.postAddress(getActivity()),
							HttpClientUtil.METHOD_POST);
					hcu.addParam(
							"UserId",
							SharedPreferencesUtils.getInstance()
									.getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils
							.getInstance().getStringValByKey("token",
									"0"));
					hcu.addParam(
							"versionNo",
							TeacherUtils.getVersionName(getActivity()
									.getApplicationContext()));
					hcu.addParam(
							"CurrAddress",
							SharedPreferencesUtils.getInstance()
									.getStringValByKey("locationadress", ""));
					hcu.addParam(
							"longitude",
							String.valueOf(SharedPreferencesUtils.getInstance()
									.getStringValByKey("longitude", "0")));
					hcu.addParam(
							"latitude",
							String.valueOf(SharedPreferencesUtils.getInstance()
									.getStringValByKey("latitude", "0")));
					hcu.addParam("HideAddress", "0");
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Any status other than 1 counts as failure here. Message -2 makes the handler
					// switch UrlUtil.BASE_URL_NEW to the fallback URL for later requests.
					if (x2HttpResultVo.getStatus() != 1) {
						hander.sendEmptyMessage(-2);
					}
					return null;
				}

			});
			// The same hander is given to the thread, so results and failure messages are
			// delivered on the looper that hander is bound to.
			Thread paThread = new KstThread(item, hander);
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	@SuppressWarnings("deprecation")
	private void initStaticInfo() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					// Ends the pull-to-refresh animation first, so the header stops spinning even
					// when obj is null or has no data.
					mKstPullToRefreshView.onHeaderRefreshFinish();
					// obj is expected to be the InitDataVo returned by getObject below, or null
					// after a failed request.
					InitDataVo initDataVotmp = (InitDataVo) obj;
					if (initDataVotmp != null) {
						if (initDataVotmp.getData() != null) {
							tv_nouse_forplace.setText(initDataVotmp.getData()
									.getOtherMessage());
						}
						if (initDataVotmp.getData() != null
								&& initDataVotmp.getData()
										.getHomePagePicList() != null) {
							// Clears the old list before copying, so a refresh replaces the
							// carousel images instead of adding to them. Null or empty URLs are
							// skipped.
							mImageUrls.clear();
							for (int i = 0; i < initDataVotmp.getData()
									.getHomePagePicList().size(); i++) {
								String url = initDataVotmp.getData()
										.getHomePagePicList().get(i);
								if (!StringUtils.isEmpty(url)) {
									mImageUrls.add(url);
								}
							}
							// The count passed to the carousel is a hundred times the number of
							// usable URLs. For example, 3 valid URLs give setNum(300).
							slidingLayout.setNum(mImageUrls.size() * 100);
							slidingLayout.setImageResources(mImageUrls,
									mAdCycleViewListener, 1);
						}
					}
				}

				@Override
				public <T> T getObject() {
					InitDataVo vo = null;
					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.GetInitDataUrl(getActivity()),
							HttpClientUtil.METHOD_GET);
					hcu.addParam(
							"UserId",
							SharedPreferencesUtils.getInstance()
									.getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils
							.getInstance().getStringValByKey("token",
									"0"));
					hcu.addParam("versionNo",
							TeacherUtils.getVersionName(getActivity()));
					// The city code defaults to "0755" when none is stored, matching the default
					// city name shown in initData.
					hcu.addParam(
							"city",
							SharedPreferencesUtils.getInstance()
									.getStringValByKey("citycode",
											"0755"));
					hcu.addParam(
							"longitude",
							String.valueOf(SharedPreferencesUtils.getInstance()
									.getStringValByKey("longitude", "0")));
					hcu.addParam(
							"latitude",
							String.valueOf(SharedPreferencesUtils.getInstance()
									.getStringValByKey("latitude", "0")));

					// The stored int role, defaulting to 2, is turned into text by the
					// empty-string concatenation. For example, an unset role is sent as "2".
					hcu.addParam("EnterType", SharedPreferencesUtils
							.getInstance().getIntValByKey("CurrRole",
									2)
							+ "");
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Only status 1 is parsed into an InitDataVo. Any other status leaves vo null
					// and sends message -1, which shows the network toast.
					if (x2HttpResultVo.getStatus() == 1) {
						vo = JsonUtils.getGson().fromJson(
								x2HttpResultVo.getResponseString(),
								InitDataVo.class);
					} else {
						hander.sendEmptyMessage(-1);
					}
					return (T) vo;
				}

			});
			Thread paThread = new KstThread(item, hander);
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each time the fragment starts, it tells subscribers of the "ChangeTabEvent" tag that the
		// first bottom tab is now active.
		EventBus.getDefault().post(
				new ChangeTabEvent(R.id.layout_bottom_groups1),
				"ChangeTabEvent");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removes queued messages and the delayed city-refresh runnable, so none of them runs
		// against a destroyed fragment.
		hander.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired across onResume and onPause under the same page
		// name, so each visible period is counted once.
		MobclickAgent.onPageStart("FragmentHome"); 
	
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentHome"); 
		
	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {

		}
	};

	/**
	 * Called from the delayed runnable after a city change. It refreshes the label from the name
	 * just saved, then reloads the home data for the new city code.
	 */
	private void refreshChoiceCityBusi() {
		try {
			textview_fragment_top_back.setText(SharedPreferencesUtils
					.getInstance().getStringValByKey("cityname", "深圳"));
			initStaticInfo();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	@Subscriber(tag = "ChangeChoiceCityEvent")
	public void onChangeChoiceCity(ChangeChoiceCityEvent event) {
		LogUtil.e(getClass().getSimpleName() + " ChangeChoiceCityEvent()"
				+ event);
		try {
			// Events with an empty city code are ignored, so no preference is written and no
			// refresh is scheduled.
			if (!StringUtils.isEmpty(event.getCityCode())) {
				String oldCitycode = SharedPreferencesUtils.getInstance()
						.getStringValByKey("citycode", "");
				if (oldCitycode != null
						&& !oldCitycode.equals(event.getCityCode())) {
				}
				// The new code and name are saved before the refresh runs, because initStaticInfo
				// and refreshChoiceCityBusi read them back from preferences.
				SharedPreferencesUtils.getInstance().setStringValByKey(
						"citycode", event.getCityCode());
				SharedPreferencesUtils.getInstance().setStringValByKey(
						"cityname", event.getCityName());
				// Posting through hander runs the refresh on that handler's looper 100 ms later,
				// whichever thread delivered the event.
				hander.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshChoiceCityBusi();
					}
				}, 100);
			}
		} catch (Exception e) {
			LogUtil.e(LOG.getStackString(e));
		}
	}

	public class GridViewAdapter extends BaseAdapter {
		private int[] icons;
		private String[] labels;

		public GridViewAdapter(int[] icons, String[] labels) {
			this.icons = icons;
			this.labels = labels;
		}

		@Override
		public int getCount() {
			// The item count follows the icon array only; labels is indexed with the same position
			// in getView.
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			return icons[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell and looks up its views only when the grid has no recycled view;
			// recycled cells reuse the ViewHolder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_griditem, null);
				holder.hgi_img = (ImageView) convertView
						.findViewById(R.id.hgi_img);
				holder.textView = (TextView) convertView
						.findViewById(R.id.hgi_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon is set as the background of the ImageView, not as its image source.
			holder.hgi_img.setBackgroundResource(icons[position]);
			holder.textView.setText(labels[position]);
			return convertView;
		}

		public class ViewHolder {
			private ImageView hgi_img;
			private TextView textView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_guide_layout:
			startActivity(new Intent(getActivity(), NoviceGuideActivity.class));
			break;
		case R.id.home_invite_layout:
			startActivity(new Intent(getActivity(), InvitePeerActivity.class));
			break;
		case R.id.textview_fragment_top_back:
			Intent cityIntent = new Intent(getActivity(),
					ChoiceCityActivity.class);
			// The city picker is started with FLAG_ACTIVITY_NEW_TASK. Its choice comes back
			// through ChangeChoiceCityEvent, not through an activity result.
			cityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(cityIntent);
			break;
		case R.id.fl_fragment_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(KstPullToRefreshView view) {
		// A pull-down reloads only the home data; postAddress runs only from initData.
		initStaticInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map one-to-one onto the order of hgi_img and hgi_tv; positions outside 0 to 5
		// do nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(getActivity(), EditPersonInfoActivity.class));
			break;
		case 1:
			startActivity(new Intent(getActivity(), PersonalAuthActivity.class));
			break;
		case 2:
			startActivity(new Intent(getActivity(), MyPublishListActivity.class));
			break;
		case 3:
			startActivity(new Intent(getActivity(), ListMyOrderActivity.class));
			break;
		case 4:
			startActivity(new Intent(getActivity(), SetTeachtimeActivity.class));
			break;
		case 5:
			startActivity(new Intent(getActivity(), ListMyWalletActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * A Handler created with no looper argument binds to the looper of the thread that constructs
	 * this fragment, and every message and runnable above is handled here.
	 */
	Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message -4 shows the toast without the null check on getActivity that -1 uses.
			case -4:
				Toast.makeText(getActivity(),
						"请求失败，请重新启动程序！", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				// The reply may come after the fragment has left its activity.
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							"请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case -2:
				// Sent from postAddress on a failed status. The change is to a static field, so it
				// affects every request built from UrlUtil afterwards, not just this screen's.
				UrlUtil.BASE_URL_NEW = UrlUtil.FALLBACK_URL;
				break;
			default:
				break;
			}
		}
	};
}

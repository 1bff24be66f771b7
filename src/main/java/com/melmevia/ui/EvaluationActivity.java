/*
 * Lists evaluations and lets the teacher reply to them through a bottom popup editor. onCreate
 * binds the views, builds the list adapter and the popup, then loads data in one of two ways
 * depending on whether the launching intent carries an "isEvaluationNews" extra. Without it, the
 * code loads by request id and gets a list back through the task listener's update. With it, the
 * code loads a single evaluation by Id, parses it into evaluationItemVo and signals the handler
 * with message 1. Both loaders and the reply call run their HTTP request in a TaskItem listener
 * started on a KstThread, and they share listEvaluationItemVo, the handler and the progress
 * dialog.
 */
package com.melmevia.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevia.annotation.AnnotationParser;
import com.melmevia.annotation.ViewComponent;
import com.melmevia.bus.EventBus;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.BaseVo;
import com.melmevia.pojo.EvaluationInfoVo;
import com.melmevia.pojo.EvaluationItemVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.EnhancedQuickAdapter;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价回复
 */
@SuppressWarnings("deprecation")
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = EvaluationActivity.class.getSimpleName();
	@ViewComponent(id = R.id.left_btn)
	private Button left_btn;

	@ViewComponent(id = R.id.tv_title)
	private TextView tv_title;

	@ViewComponent(id = R.id.listview_eva)
	private ListView listview_eva;

	@ViewComponent(id = R.id.textview_nodata)
	private TextView textview_nodata;
	@ViewComponent(id = R.id.sch_bk_rl)
	private RelativeLayout relativeLayout;

	@ViewComponent(id = R.id.sch_btn_bottom)
	private Button btnBottom;
	
	/**
	 * Replaced by refreshListView after every load, so the instance built in initData only serves
	 * until the first result arrives.
	 */
	private EnhancedQuickAdapter<EvaluationItemVo> adapter;

	/**
	 * Backing list shared by every adapter; each load clears it in getObject before its request,
	 * so reloading after a reply does not duplicate rows.
	 */
	private List<EvaluationItemVo> listEvaluationItemVo = new ArrayList<EvaluationItemVo>();
	
	/**
	 * Sent as the Data parameter of the order-based query when the intent has no
	 * "isEvaluationNews" extra.
	 */
	private String requestid;// 课程，作业ID
	private String lessionid;
	private String isstuview;// 是否学生查看 为 1 时隐藏 reply按钮
	/**
	 * Sent as the Data parameter of the single-evaluation query when the "isEvaluationNews" extra
	 * is present.
	 */
	private String Id;

	/**
	 * Written by the request code of getEvaluactionReply and read by the handler on message 1,
	 * which appends it to the list.
	 */
	private EvaluationItemVo evaluationItemVo;

	/**
	 * Bottom reply editor, opened by a row's reply button and closed by cancelling, by touching
	 * outside it, or when a reply request finishes.
	 */
	private PopupWindow popupWindow;
	// 添加弹出popwindow初始化控件
	private EditText edittext_key;
	private Button button_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only has to come before setContentView, so inflating the layout
		// first is allowed.
		View view = getLayoutInflater().inflate(R.layout.x2_evaluation_te, null);
		// 将标题栏去掉
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		EventBus.getDefault().register(this);

		AppManager.getAppManager().addActivity(EvaluationActivity.this);

		AnnotationParser parser = AnnotationParser.getInstance();
		// Assigns the @ViewComponent fields; initData reads them straight away, so this call must
		// come first.
		parser.initAllComponent(this);

		initData();

		initPopWindow();
	}

	@SuppressWarnings("unused")
	void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.x2_evaluation_editor_pop, null);

		edittext_key = (EditText) view.findViewById(R.id.edittext_key);
		button_search = (Button) view.findViewById(R.id.button_search);
		button_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty reply is rejected with a toast before any confirmation dialog opens.
				if (StringUtils.isEmpty(edittext_key.getText().toString())) {
					ToastUtil.getInstance().showToast(EvaluationActivity.this, "请输入回复内容");
				} else {
					final MaterialDialog dialog = new MaterialDialog(EvaluationActivity.this);
					dialog.setMessage("确定回复该评论吗？")
					.setPositiveButton(EvaluationActivity.this.getText(android.R.string.yes).toString(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming closes only the dialog; the popup stays open until
							// replaytoEvaluation's update dismisses it, and selectId names the row
							// last tapped.
							dialog.dismiss();
							replaytoEvaluation(selectId, edittext_key.getText().toString());
						}
					}).setNegativeButton(EvaluationActivity.this.getText(android.R.string.no).toString(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancelling closes both the dialog and the editor popup.
							dialog.dismiss();
							popupWindow.dismiss();
						}
					});
					dialog.show();
				}
			}
		});

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 必须要给调用这个方法，否则点击popWindow以外的区域无法dismiss
		popupWindow.setOutsideTouchable(true);
		// 动画效果
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent_50));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		popupWindow.setTouchable(true);
		// Focusable so the EditText inside the popup can take keyboard input.
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Hides the overlay that the reply button makes visible, whichever way the popup
				// closes.
				relativeLayout.setVisibility(View.GONE);
			}
		});
	}

	public void initData() {
		tv_title.setText("评价回复");
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);

		// Unlike the adapter in refreshListView, this one also treats an empty name as anonymous
		// and never hides the reply button for students.
		adapter = new EnhancedQuickAdapter<EvaluationItemVo>(EvaluationActivity.this, R.layout.x2_evaluation_item_te, listEvaluationItemVo) {
			@Override
			protected void convert(BaseAdapterHelper helper, final EvaluationItemVo item, boolean itemChanged) {
				helper.setBackgroundRes(R.id.tv_star, TeacherUtils.getInstance().getBackgroupDrawableBy(item.getEvaluation_Result()));
				if (item.getEvaluationName() != null && !item.getEvaluationName().equals("")) {
					helper.setText(R.id.textview_by, "by "+item.getEvaluationName());
				} else {//匿名
					helper.setText(R.id.textview_by, "by " + "匿名");
				}
				helper.setText(R.id.textview_content, item.getEvaluation());
				helper.setText(R.id.textview_creatdate, item.getCreateTimeStr());
			
				// A non-empty reply time marks the evaluation as answered: the reply text block
				// shows and the reply button area hides; otherwise the reverse.
				if (!StringUtils.isEmpty(item.getReplayTime())) {
					helper.setVisible(R.id.layout_reply, false);
					helper.setVisible(R.id.linearLayout_replay, true);
				} else {
					helper.setVisible(R.id.layout_reply, true);
					helper.setVisible(R.id.linearLayout_replay, false);
				}
				helper.setText(R.id.replay_content, item.getReply()+" ("+item.getReplayTimeStr()+") ");
				helper.setOnClickListener(R.id.btn_reply, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edittext_key != null) {
							edittext_key.setText("");
						}
						// Remembers which evaluation the popup will reply to; it is read when the
						// reply is confirmed.
						selectId = String.valueOf(item.getId());
						relativeLayout.setVisibility(View.VISIBLE);
						if (!popupWindow.isShowing()) {
							// Anchored at Gravity.BOTTOM with no offset; the isShowing check
							// avoids showing it a second time.
							popupWindow.showAtLocation(btnBottom, Gravity.BOTTOM, 0, 0);
						}
						if (edittext_key != null) {
							edittext_key.requestFocus();
						}
					}
				});
			}
		};

		listview_eva.setAdapter(adapter);
		
		// Only the presence of the extra decides the path, not its value.
		if (getIntent().getStringExtra("isEvaluationNews") == null) {
			requestid = getIntent().getStringExtra("requestid");
			lessionid = getIntent().getStringExtra("lessionid");
			isstuview = getIntent().getStringExtra("isstuview");// 1 为学生进入
			initEvaluactionRequestDetail();
		} else {
			Id = getIntent().getStringExtra("Id");
			Log.i(TAG, "评价Id--------》"+Id);
			getEvaluactionReply();
		}
	}

	/**
	 * getEvaluactionReply 通知转发过来请求
	 */
	private void getEvaluactionReply() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
				}

				@SuppressWarnings("unchecked")
				@Override
				public <T> T getObject() {
					// Clearing before the request means the handler's add on message 1 leaves
					// exactly one row.
					listEvaluationItemVo.clear();
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postQueryEvaluationById(EvaluationActivity.this), HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId",  "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(EvaluationActivity.this));
					hcu.addParam("Data", Id);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Only the status 1 path parses the body; any other status removes the dialog
					// and posts -1 for the network toast.
					if (x2HttpResultVo.getStatus() == 1) {
						KstDialogUtil.getInstance().removeDialog(EvaluationActivity.this);
						try {
							JSONObject jsonObject = new JSONObject(x2HttpResultVo.getResponseString());
							// result_code is compared as a string; any other value leaves the list
							// empty and shows no message.
							if (jsonObject.getString("result_code").equals("1")) {
								evaluationItemVo = JsonUtils.getGson().fromJson(jsonObject.getString("Data"), EvaluationItemVo.class);
								hander.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						KstDialogUtil.getInstance().removeDialog(EvaluationActivity.this);
						hander.sendEmptyMessage(-1);
					}
					// Always returns null; the result reaches the UI through handler message 1,
					// since update here does nothing.
					return (T) null;
				}
			});
			// The progress dialog is shown before the thread starts; the branches above remove it.
			Thread paThread = new KstThread(item, hander);
			KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
			KstDialogUtil.getInstance().removeDialog(EvaluationActivity.this);
		}
	}

	private void refreshListView() {
		// Builds a fresh adapter over the shared list each time, then sets the empty view so
		// textview_nodata shows when a load added no rows.
		adapter = new EnhancedQuickAdapter<EvaluationItemVo>(EvaluationActivity.this, R.layout.x2_evaluation_item_te, listEvaluationItemVo) {
			@Override
			protected void convert(BaseAdapterHelper helper, final EvaluationItemVo item, boolean itemChanged) {
				helper.setBackgroundRes(R.id.tv_star, TeacherUtils.getInstance().getBackgroupDrawableBy(item.getEvaluation_Result()));
				// Only a null name becomes 匿名 here; an empty string prints just "by ".
				if (item.getEvaluationName() == null) {
					helper.setText(R.id.textview_by, "by " + "匿名");
				} else {
					helper.setText(R.id.textview_by, "by " + item.getEvaluationName());
				}
				helper.setText(R.id.textview_content, item.getEvaluation());
				helper.setText(R.id.textview_creatdate, item.getCreateTimeStr());
				// 有回复信息
				if (!StringUtils.isEmpty(item.getReplayTime())) {
					helper.setVisible(R.id.layout_reply, false);
					helper.setVisible(R.id.linearLayout_replay, true);
				} else {
					helper.setVisible(R.id.layout_reply, true);
					helper.setVisible(R.id.linearLayout_replay, false);
				}
				helper.setText(R.id.replay_content, item.getReply()+" ("+item.getReplayTimeStr()+")" );

				// Reply buttons are hidden only when isstuview is exactly "1".
				if (!StringUtils.isEmpty(isstuview) && isstuview.equals("1")) {
					helper.setVisible(R.id.btn_reply, false);
				} else {
					helper.setVisible(R.id.btn_reply, true);
				}

				helper.setOnClickListener(R.id.btn_reply, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edittext_key != null) {
							edittext_key.setText("");
						}
						selectId = String.valueOf(item.getId());
						relativeLayout.setVisibility(View.VISIBLE);
						if (!popupWindow.isShowing()) {
							popupWindow.showAtLocation(btnBottom, Gravity.BOTTOM, 0, 0);
						}
						// Focus and the keyboard toggle run 500 ms after the popup is shown;
						// toggleSoftInput opens the keyboard when it is hidden. A finish before
						// then can drop this runnable through removeCallbacksAndMessages.
						hander.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (edittext_key != null) {
									edittext_key.setFocusable(true);
									edittext_key.requestFocus();
									InputMethodManager inputManager = (InputMethodManager) edittext_key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
								}
							}
						}, 500);
					}
				});
			}
		};

		listview_eva.setAdapter(adapter);
		listview_eva.setEmptyView(textview_nodata);
		adapter.notifyDataSetChanged();
	}
	private void initEvaluactionRequestDetail() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					KstDialogUtil.getInstance().removeDialog(EvaluationActivity.this);
					// update casts its argument to EvaluationInfoVo, the type getObject below
					// returns.
					EvaluationInfoVo tmpEvaluationInfoVo = (EvaluationInfoVo) obj;
					// null gives "加载失败"; a non-empty result_code other than 1 gives "无记录"; an
					// empty code or 1 adds the rows. For example, result_code "0" shows 无记录 and
					// leaves the list empty.
					if (tmpEvaluationInfoVo == null || (!StringUtils.isEmpty(tmpEvaluationInfoVo.getResult_code()) && tmpEvaluationInfoVo.getResultCodeInt() != 1)) {
						ToastUtil.getInstance().showToast(EvaluationActivity.this, tmpEvaluationInfoVo == null ? "加载失败" : "无记录");
					} else {
						listEvaluationItemVo.addAll(tmpEvaluationInfoVo.getData());
					}

					// Called in every case so the list and its empty view reflect the outcome.
					refreshListView();
				}

				@Override
				public <T> T getObject() {
					EvaluationInfoVo vo = null;

					listEvaluationItemVo.clear();
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postQueryEvaluationByOrderId(EvaluationActivity.this), HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token",  "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(EvaluationActivity.this));
					hcu.addParam("Data", requestid);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// On any other status vo stays null, so update also reports 加载失败 besides the
					// -1 network toast.
					if (x2HttpResultVo.getStatus() == 1) {
						vo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), EvaluationInfoVo.class);
					} else {
						KstDialogUtil.getInstance().removeDialog(EvaluationActivity.this);
						hander.sendEmptyMessage(-1);
					}
					return (T) vo;
				}
			});
			Thread paThread = new KstThread(item, hander);
			KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
			KstDialogUtil.getInstance().removeDialog(EvaluationActivity.this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		TCAgent.onPause(this);
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; -1 shows the
	 * network toast, 1 appends evaluationItemVo and rebuilds the list, and other codes are
	 * ignored.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				ToastUtil.getInstance().showToast(EvaluationActivity.this, "请求失败，请检查网络");
				break;
			case 1:
				listEvaluationItemVo.add(evaluationItemVo);
				refreshListView();
				break;
			}
		}
	};

	/**
	 * replaytoEvaluation: 教师回复评价
	 */
	private void replaytoEvaluation(final String id, final String replayMsg) {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {

				@Override
				public <T> void update(T obj) {
					// Dismissing the popup here, on success or failure, also hides the overlay
					// through the dismiss listener.
					KstDialogUtil.getInstance().removeDialog(EvaluationActivity.this);
					if (popupWindow != null) {
						popupWindow.dismiss();
					}

					BaseVo baseVo = (BaseVo) obj;
					// null means no parsed response because the status was not 1; otherwise a code
					// other than 1 is turned into text by ResultCodeConstants together with the
					// server msg.
					if (baseVo == null || baseVo.getResultCodeInt() != 1) {
						ToastUtil.getInstance().showToast(EvaluationActivity.this, baseVo == null ? "回复失败，请检查网络" : ResultCodeConstants.getErrorMsgByCode(baseVo.getResultCodeInt(), baseVo.getMsg()));
					} else {
						ToastUtil.getInstance().showToast(EvaluationActivity.this, "回复成功");
						// 刷新累表, the same way it was loaded
						if (getIntent().getStringExtra("isEvaluationNews") == null) {
							initEvaluactionRequestDetail();
						} else {
							getEvaluactionReply();
						}
					}
				}

				@Override
				public <T> T getObject() {
					BaseVo vo = null;
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.teacherReplayURL(EvaluationActivity.this), HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(EvaluationActivity.this));
					// id is the selectId captured when the reply was confirmed.
					hcu.addParam("id", id);
					hcu.addParam("ReplayMsg", replayMsg);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {
						vo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), BaseVo.class);
					} else {
						LogUtil.e("=====请求失败，请检查网络");
					}
					return (T) vo;
				}

			});
			Thread paThread = new KstThread(item, hander);
			KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		LogUtil.ee("=============ondestory()");
	}

	@Override
	public void finish() {
		super.finish();
		hideKeyBoard(this.getWindow().getDecorView());
		if (hander != null) {
			// Pending messages and callbacks are cleared 200 ms after finishing, which drops late
			// load results or the delayed keyboard runnable.
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.e(getClass().getSimpleName() + " on finish() > remoteCallBackAndMessages ");
					hander.removeCallbacksAndMessages(null);
				}
			}, 200);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set by a row's reply button and read by the confirm dialog; it stays null until a row is
	 * tapped.
	 */
	private String selectId;

}

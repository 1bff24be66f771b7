/*
 * Shows the signed-in teacher's profile summary and a set of rows that each open another screen.
 * onCreateView binds the views, wires the clicks, fills the views at once from a per-user JSON
 * cache in shared preferences, and one second later asks the server for fresh data through
 * getTeacherInfo. In getTeacherInfo's listener, getObject posts the request and caches a
 * successful reply, and update applies the parsed TeacherInfoVo to the views or reacts to an
 * expired token. The fragment stays on the event bus from onCreate to onDestroy, so a
 * ModifyPersonInfoEvent triggers another fetch.
 */
package com.melmevia.frames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.bus.ChangeTabEvent;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.ModifyPersonInfoEvent;
import com.melmevia.bus.ReloginInEvent;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.TeacherInfoVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.ui.EditPersonInfoActivity;
import com.melmevia.ui.InvitePeerActivity;
import com.melmevia.ui.ListMyOrderActivity;
import com.melmevia.ui.ListMyWalletActivity;
import com.melmevia.ui.MyPublishListActivity;
import com.melmevia.ui.PersonalAuthActivity;
import com.melmevia.ui.SetTeachtimeActivity;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.ImageManager2;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.ta.utdid2.android.utils.StringUtils;

import org.simple.eventbus.Subscriber;

/**
 * 	@包          名： com.melmevia.frames
 * 	@描述： 导航栏:更多对应的frame
 */
public class FragmentMore extends Fragment implements View.OnClickListener
{
    private final String TAG               = FragmentMore.class.getSimpleName();

    private TextView     tv_Name;

    private TextView     tv_Signature;

    /**
     * No text is set on this view by this code; only its background changes, chosen from the
     * teacher's level star value.
     */
    private TextView     tv_gradex;

    private TextView     taughtNum;

    private ImageView imagebtn_head;

    /**
     * Menu rows; initData makes this fragment their click listener, and onClick routes each one by
     * its view id.
     */
    private LinearLayout fm_personinfo, fm_invite, fm_authenticate, fm_myorder, fm_publish_manage, fm_time_manage,
            fm_mywallet;

    /**
     * handleMessage does nothing. The handler only runs the delayed runnables posted to it and is
     * handed to KstThread. Built with no Looper argument as a field initializer, it uses the
     * Looper of the thread that creates the fragment.
     */
    Handler hander = new Handler()
                   {
                       @Override
                       public void handleMessage(Message msg)
                       {
                       }
                   };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, and needed for onModifyPersonInfo to receive
        // events.
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_more, container, false);
        // initView must come before initData, because initData and the cache fill it starts both
        // use the view fields set here.
        initView(view);
        initData();
        return view;
    }

    /**
     * 	@描述：获取老师个人信息
     */
    private void getTeacherInfo()
    {
        try
        {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener()
            {
                @Override
                public <T> void update(T obj)
                {
                    // The reply may come after the fragment has left its activity.
                    if (getActivity() == null)
                    {
                        return;
                    }
                    KstDialogUtil.getInstance().removeDialog(getActivity());
                    TeacherInfoVo tmpTeacherInfoVo = (TeacherInfoVo) obj;
                    // Codes 115 and 116 are checked first, so an expired token never reaches the
                    // success or network-error branches. The relogin event goes out under the tag
                    // TAG_ReloginInEvent to whatever subscribes to it.
                    if (tmpTeacherInfoVo != null
                            && (tmpTeacherInfoVo.getResultCodeInt() == 115 || tmpTeacherInfoVo.getResultCodeInt() == 116))
                    {
                        ToastUtil.getInstance().showToast(getActivity(), "Token超时错误，请重新登录");
                        // 发送给重新登录
                        EventBus.getDefault().post(new ReloginInEvent(), "TAG_ReloginInEvent");
                    }
                    else if (tmpTeacherInfoVo != null && tmpTeacherInfoVo.getResult_code().equals("1"))
                    {
                        // 显示个人信息
                        tv_Name.setText(tmpTeacherInfoVo.getData().getName());
                        // These are the same view updates as in initDataFromCache, so a fresh
                        // reply overwrites the cached values field by field.
                        tv_Signature.setText(tmpTeacherInfoVo.getData().getSignature());
                        taughtNum.setText("已辅导学生：" + tmpTeacherInfoVo.getData().getTaughtNum());
                        tv_gradex.setBackgroundResource(TeacherUtils.getInstance().getBackgroupDrawableBy(
                                tmpTeacherInfoVo.getData().getLevelStar()));
                        String headurl = tmpTeacherInfoVo.getData().getMyPhoto();
                        // 设置头像
                        ImageManager2.from(getActivity()).displayImage(imagebtn_head, headurl,
                                R.drawable.home_page_user_icon,
                                TeacherUtils.getInstance().getSexByStr(tmpTeacherInfoVo.getData().getSex()));
                    }
                    else
                    {
                        // Reached when getObject returned null, which happens for a request status
                        // other than 1 or when Gson yields null. It is also reached when
                        // result_code is neither 1 nor one of the token codes.
                        Toast.makeText(getActivity(), "网络信号不佳，请检查！", Toast.LENGTH_SHORT).show();
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public <T> T getObject()
                {
                    TeacherInfoVo tmpTeacherInfoVo = null;
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postGetTeacherInfo(getActivity()),
                            HttpClientUtil.METHOD_POST);
                    // 请求参数
                    hcu.addParam("UserId",
                            SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token",
                            SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo",
                            TeacherUtils.getVersionName(getActivity()));
                    hcu.addParam("Data",
                            SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // Only status 1 leads to caching and parsing. Any other status returns null,
                    // which update shows as the network toast.
                    if (x2HttpResultVo.getStatus() == 1)
                    {
                        // 如果网络返回成功，则缓存数据
                        SharedPreferencesUtils.getInstance().setStringValByKey(
                                "userData", x2HttpResultVo.getResponseString());
                        tmpTeacherInfoVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(),
                                TeacherInfoVo.class);
                        if (tmpTeacherInfoVo != null)
                        {
                            // Must be built exactly like the key in initDataFromCache. For example,
                            // UserId "42" with CurrRole 1 gives "42_1persiondata". A missing
                            // UserId gives "_1persiondata".
                            String key = SharedPreferencesUtils.getInstance().getStringValByKey(
                                    "UserId", "")
                                    + "_"
                                    + SharedPreferencesUtils.getInstance().getIntValByKey(
                                                    "CurrRole", 1) + "persiondata";
                            // Stored whatever the result code is. initDataFromCache only shows
                            // entries whose result_code is "1".
                            SharedPreferencesUtils.getInstance().setStringValByKey(key, x2HttpResultVo.getResponseString());
                        }
                    }
                    return (T) tmpTeacherInfoVo;
                }
            });
            // The task item and the handler are passed to KstThread. getObject and update are
            // driven from there, not from this method.
            Thread paThread = new KstThread(item, hander);
            paThread.start();
        }
        catch (Exception e)
        {
            // Only exceptions raised while building or starting the task land here. They are
            // logged, and the views keep whatever the cache put in them.
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Must run before initData, onClick or any listener callback, since all of those dereference
     * these fields.
     */
    public void initView(View view)
    {
        tv_Name = (TextView) view.findViewById(R.id.teacher_name);
        tv_Signature = (TextView) view.findViewById(R.id.teacher_signature);
        tv_gradex = (TextView) view.findViewById(R.id.tv_gradex);
        taughtNum = (TextView) view.findViewById(R.id.taughtNum);
        imagebtn_head = (ImageView) view.findViewById(R.id.imagebtn_head);
        fm_personinfo = (LinearLayout) view.findViewById(R.id.fm_personinfo);
        fm_invite = (LinearLayout) view.findViewById(R.id.fm_invite);
        fm_authenticate = (LinearLayout) view.findViewById(R.id.fm_authenticate);
        fm_myorder = (LinearLayout) view.findViewById(R.id.fm_myorder);
        fm_publish_manage = (LinearLayout) view.findViewById(R.id.fm_publish_manage);
        fm_time_manage = (LinearLayout) view.findViewById(R.id.fm_time_manage);
        fm_mywallet = (LinearLayout) view.findViewById(R.id.fm_mywallet);
    }

    public void initData()
    {
        imagebtn_head.setOnClickListener(this);
        fm_personinfo.setOnClickListener(this);
        fm_invite.setOnClickListener(this);
        fm_authenticate.setOnClickListener(this);
        fm_myorder.setOnClickListener(this);
        fm_publish_manage.setOnClickListener(this);
        fm_time_manage.setOnClickListener(this);
        fm_mywallet.setOnClickListener(this);
        // 初始化老师个人资料
        initDataFromCache();
        // The fetch starts one second after the cache fill, so cached values show first. onDestroy
        // drops this runnable if the fragment goes away before it fires.
        hander.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // 请求数据
                getTeacherInfo();
            }
        }, 1000);
    }

    private void initDataFromCache()
    {
        try
        {
            String key = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "")
                    + "_"
                    + SharedPreferencesUtils.getInstance().getIntValByKey("CurrRole", 1)
                    + "persiondata";
            // An empty default means no cached entry, and StringUtils.isEmpty then skips parsing.
            String jsonData = SharedPreferencesUtils.getInstance().getStringValByKey(key, "");
            if (!StringUtils.isEmpty(jsonData))
            {
                TeacherInfoVo tmpTeacherInfoVo = JsonUtils.getGson().fromJson(jsonData, TeacherInfoVo.class);
                // Cached error replies are ignored, so the views keep their layout defaults until
                // a good network reply arrives.
                if (tmpTeacherInfoVo != null && tmpTeacherInfoVo.getResult_code().equals("1"))
                {
                    // 显示缓存的个人信息
                    tv_Name.setText(tmpTeacherInfoVo.getData().getName());
                    tv_Signature.setText(tmpTeacherInfoVo.getData().getSignature());
                    taughtNum.setText("已辅导学生：" + tmpTeacherInfoVo.getData().getTaughtNum());
                    tv_gradex.setBackgroundResource(TeacherUtils.getInstance().getBackgroupDrawableBy(
                            tmpTeacherInfoVo.getData().getLevelStar()));
                    String headurl = tmpTeacherInfoVo.getData().getMyPhoto();
                    // 设置头像
                    ImageManager2.from(getActivity()).displayImage(imagebtn_head, headurl,
                            R.drawable.home_page_user_icon, TeacherUtils.getInstance().getSexByStr(tmpTeacherInfoVo.getData().getSex()));
                }
            }
        }
        catch (Exception e)
        {
            // A malformed cached string makes Gson throw. The exception is logged, and the screen
            // waits for the delayed fetch instead.
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * The head image and the personal-info row both open EditPersonInfoActivity. Any id not listed
     * falls to default and does nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.imagebtn_head:
            startActivity(new Intent(getActivity(), EditPersonInfoActivity.class));
            break;
        case R.id.fm_personinfo:
            startActivity(new Intent(getActivity(), EditPersonInfoActivity.class));
            break;
        case R.id.fm_invite:
            startActivity(new Intent(getActivity(), InvitePeerActivity.class));
            break;
        case R.id.fm_authenticate:
            startActivity(new Intent(getActivity(), PersonalAuthActivity.class));
            break;
        case R.id.fm_myorder:
            startActivity(new Intent(getActivity(), ListMyOrderActivity.class));
            break;
        case R.id.fm_publish_manage:
            startActivity(new Intent(getActivity(), MyPublishListActivity.class));
            break;
        case R.id.fm_time_manage:
            startActivity(new Intent(getActivity(), SetTeachtimeActivity.class));
            break;
        case R.id.fm_mywallet:
            startActivity(new Intent(getActivity(), ListMyWalletActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // 通知切换底部导航栏状态
        EventBus.getDefault().post(new ChangeTabEvent(R.id.layout_bottom_groups4), "ChangeTabEvent");
        // Clears a loading dialog one second after start. getTeacherInfo's update removes it too,
        // once the reply lands.
        hander.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // 关闭加载对话框
                KstDialogUtil.getInstance().removeDialog(getActivity());
            }
        }, 1000);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every pending runnable and message, so neither the delayed fetch nor the delayed
        // dialog removal runs after destruction.
        hander.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // A dialog still open when the fragment stops is closed here, in addition to the delayed
        // removal in onStart.
        KstDialogUtil.getInstance().removeDialog(getActivity());
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Refetches from the server when an event with this tag is posted, so changed profile data
     * reaches the views and both caches. It fires only while registered, between onCreate and
     * onDestroy.
     */
    @Subscriber(tag = "Tag_ModifyPersonInfoEvent")
    public void onModifyPersonInfo(ModifyPersonInfoEvent event)
    {
        getTeacherInfo();
    }
}

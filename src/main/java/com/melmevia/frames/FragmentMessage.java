/*
 * Shows four fixed message-category rows built from per-type statistics in the local database.
 * refreshMessages rebuilds them in place in the list the adapter holds, totals the unread counts,
 * stores that total and posts an event. It runs on resume, when the fragment becomes unhidden, and
 * on two bus events. The fragment is registered on the bus from onCreate to onDestroy. Tapping a
 * row opens the list screen at the same index.
 */
package com.melmevia.frames;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.adapter.MyMessageAdapter;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.RefreshSystemMsgEvent;
import com.melmevia.bus.RefreshUnreadMsgEvent;
import com.melmevia.constant.BusTagConstats;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.MyMessage;
import com.melmevia.pojo.SystemMsgStatisticVo;
import com.melmevia.ui.MyMessage1ListActivity;
import com.melmevia.ui.MyMessage2ListActivity;
import com.melmevia.ui.MyMessage3ListActivity;
import com.melmevia.ui.MyMessage4ListActivity;
import com.melmevia.util.SharedPreferencesUtils;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 	@包          名： com.melmevia.frames
 * 	@描述： 导航栏:消息对应的frame. The four message categories with their unread counts and latest
 * message, read from the local message table; each opens its MyMessage list.
 */
public class FragmentMessage extends Fragment implements AdapterView.OnItemClickListener {
    /** Titles of message types 1 to 4, as the MyMessage list screens name them. */
    private static final String[] TITLES = {"预约消息", "评价消息", "到账消息", "系统消息"};
    /**
     * Colour resources in the same order as TITLES; index i serves message type i + 1.
     */
    private static final int[] ICONS = {R.color.message_type1, R.color.message_type2, R.color.message_type3,
            R.color.message_type4};
    /**
     * Indexed by list position in onItemClick; the order must match TITLES.
     */
    private static final Class<?>[] LISTS = {MyMessage1ListActivity.class, MyMessage2ListActivity.class,
            MyMessage3ListActivity.class, MyMessage4ListActivity.class};

    private TextView tv_title;
    private ListView listview_message;
    /**
     * This is the same list object the adapter holds, so refreshMessages clears and refills it
     * rather than replacing it.
     */
    private List<MyMessage> msgs = new ArrayList<MyMessage>();
    private MyMessageAdapter myMessageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration outlives the view: bus events can arrive before onCreateView or after the
        // view is gone, which is what the null check in refreshMessages covers.
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        listview_message = (ListView) view.findViewById(R.id.listview_message);
        tv_title.setText("消息");
        myMessageAdapter = new MyMessageAdapter(getActivity(), msgs);
        listview_message.setAdapter(myMessageAdapter);
        listview_message.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching tabs with hide/show does not call onResume, so an unhidden fragment reloads
        // here.
        if (!hidden) {
            refreshMessages();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** New messages were fetched in the background. */
    @Subscriber(tag = BusTagConstats.TAG_RefreshSystemMsgEvent)
    public void onRefreshSystemMsg(RefreshSystemMsgEvent event) {
        refreshMessages();
    }

    /** Messages were read or deleted in a MyMessage list. */
    @Subscriber(tag = BusTagConstats.TAG_RefreshUnreadMsgEventFragment)
    public void onRefreshUnreadMsg(RefreshUnreadMsgEvent event) {
        refreshMessages();
    }

    /**
     * Rebuilds the four rows from the local table and stores the total unread count for the tab
     * badge.
     */
    private void refreshMessages() {
        // No view exists yet, or it is gone, so there is no adapter to update.
        if (listview_message == null) {
            return;
        }
        // An empty default still queries the database, just with an empty user id.
        String userId = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "");
        List<SystemMsgStatisticVo> statistics = CitiesDBHelper.getInstance(getActivity()).getSystemStatisticInfo(userId);
        msgs.clear();
        int unreadcount = 0;
        for (int i = 0; i < TITLES.length; i++) {
            MyMessage msg = new MyMessage();
            // Rows are numbered 1 to 4 to match the message types in the statistics.
            msg.id = i + 1;
            msg.ImgResourse = ICONS[i];
            msg.msgTitle = TITLES[i];
            // This placeholder text remains only when no statistic has this type.
            msg.msgText = "暂无消息";
            for (SystemMsgStatisticVo statistic : statistics) {
                if (statistic.getMessagetype() == msg.id) {
                    if (statistic.getUnreadcount() > 0) {
                        // The count goes into the title only when it is positive. For example, 3
                        // unread of type 2 gives the second title followed by "(3)".
                        msg.msgTitle = TITLES[i] + "(" + statistic.getUnreadcount() + ")";
                    }
                    msg.msgText = statistic.getLastmessagecontent();
                    // The total sums every matching statistic. For example, 3 unread of type 2 and
                    // 1 of type 4 give 4.
                    unreadcount += statistic.getUnreadcount();
                }
            }
            msgs.add(msg);
        }
        myMessageAdapter.notifyDataSetChanged();

        // Stored so that other screens can read the badge count without querying again.
        SharedPreferencesUtils.getInstance().setIntValByKey(SharedPreferencesUtils.key_x2_unreadsystemmsg, unreadcount);
        // ActivityMain shows the stored count on the tab badge.
        EventBus.getDefault().post(new RefreshUnreadMsgEvent(), BusTagConstats.TAG_RefreshUnreadMsgEvent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The rows are always the four categories in TITLES order, so the position indexes LISTS
        // directly.
        startActivity(new Intent(getActivity(), LISTS[position]));
    }
}

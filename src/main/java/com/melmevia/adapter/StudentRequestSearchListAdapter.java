/*
 * Binds a list of student request search items to rows of an Android list. getView inflates a row
 * layout only when no recycled row is passed in, and caches the row's child views in a ViewHolder
 * kept as the view's tag. On every call it fills those views from the item at that position.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevia.Bean.StudentRequestSearchItemBean;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.ImageManager2;
import com.melmevia.util.TeacherUtils;

import java.util.List;

public class StudentRequestSearchListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up in getCount
	 * and getView on the next refresh.
	 */
	private List<StudentRequestSearchItemBean> data;
	private Context context;
	private LayoutInflater inflater;
	private int posi = -1;

	public StudentRequestSearchListAdapter(
			List<StudentRequestSearchItemBean> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views of one row, so findViewById runs only when the row is first inflated.
	 */
	public class ViewHolder {
		private TextView tv_StdtRqst_Name;
		private TextView tv_StdtRqst_Subject;
		private TextView tv_StdtRqst_PositionMode;
		private TextView tv_StdtRqst_Time;
		private ImageView ibtn_StdtRqst_Head;
		private TextView tv_StdtRqst_Distance;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		StudentRequestSearchItemBean item = data.get(position);
		// A null convertview means there is no recycled row, so a new row is inflated and its
		// holder is built; otherwise the holder is read back from the tag.
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = inflater.inflate(
					R.layout.home_student_request_item_n, null);
			holder.ibtn_StdtRqst_Head = (ImageView) convertview
					.findViewById(R.id.ibtn_StdtRqst_Head);
			holder.tv_StdtRqst_Name = (TextView) convertview
					.findViewById(R.id.tv_StdtRqst_Name);
			holder.tv_StdtRqst_Subject = (TextView) convertview
					.findViewById(R.id.tv_StdtRqst_Subject);
			holder.tv_StdtRqst_PositionMode = (TextView) convertview
					.findViewById(R.id.tv_StdtRqst_PositionMode);
			holder.tv_StdtRqst_Time = (TextView) convertview
					.findViewById(R.id.tv_StdtRqst_Time);
			holder.tv_StdtRqst_Distance = (TextView) convertview
					.findViewById(R.id.tv_StdtRqst_Distance);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		holder.tv_StdtRqst_Name.setText(item.getName());
		
		holder.tv_StdtRqst_Subject.setText(item.getGradeName() + "->"
				+ item.getSubjectName());

		// 选择场地
		switch (item.getPositionMode()) {
		// Modes 0, 1 and 2 map to negotiated, teacher-visits and teacher-provided venue labels;
		// other values set no text.
		case 0:
			holder.tv_StdtRqst_PositionMode.setText("场地：双方协商");
			break;
		case 1:
			holder.tv_StdtRqst_PositionMode.setText("场地：老师上门");
			break;
		case 2:
			holder.tv_StdtRqst_PositionMode.setText("场地：老师提供");
			break;
		default:
			break;
		}
		holder.tv_StdtRqst_Time.setText("时间：" + item.getStartTimeStr() + "至"
				+ item.getEndTimeStr());
		
		// A value of 0 shows within 1 km, values up to 10 show that number (3 gives 3公里内), and
		// anything above 10 shows beyond 10 km.
		if (item.getAwayBy() == 0) {
			holder.tv_StdtRqst_Distance.setText("1公里内");
		} else if (item.getAwayBy() <= 10) {
			holder.tv_StdtRqst_Distance.setText(item.getAwayBy() + "公里内");
		} else {
			holder.tv_StdtRqst_Distance.setText("10公里外");
		}

		String headurl = item.getImgUrl();

		// Passes the item's image URL, a fallback drawable, and a sex value that TeacherUtils
		// converts from the item's string.
		ImageManager2.from(context).displayImage(holder.ibtn_StdtRqst_Head,
				headurl, R.drawable.home_page_user_icon, TeacherUtils.getInstance().getSexByStr(
						item.getSex()));

		return convertview;
	}

}

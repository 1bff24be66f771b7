/*
 * Binds a list of Table records to rows of the classlesson_item layout, one row per list element.
 * getView reuses recycled row views through a ViewHolder kept in the view tag, then fills seven
 * text fields from the Table at that position. doubleTrans formats the total price so whole
 * amounts show without a decimal part.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmevia.Bean.Table;
import com.melmevia.exclusiveteacher.teacherversion.R;

import java.util.List;

public class ClassLessonItemAdapter extends BaseAdapter {
	private List<Table> data;
	private LayoutInflater inflater;
	private Context context;
	private int posi=-1;
	
	/**
	 * Keeps the caller's list reference, so later changes to that list show up after
	 * notifyDataSetChanged; the inflater is created once here and used for every inflated row.
	 */
	public ClassLessonItemAdapter(List<Table> data, Context context) {
		this.data = data;
		this.context= context;
		inflater=LayoutInflater.from(context);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
		// its holder back from the tag set below.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.classlesson_item, null);
			holder.classslesson_item_SubjectName=(TextView) convertView.findViewById(R.id.classslesson_item_SubjectName);
			holder.classslesson_item_TotalPrice=(TextView) convertView.findViewById(R.id.classslesson_item_TotalPrice);
			holder.classslesson_item_LessonTitle=(TextView) convertView.findViewById(R.id.classslesson_item_LessonTitle);
			holder.classslesson_item_time=(TextView) convertView.findViewById(R.id.classslesson_item_time);
			holder.classslesson_item_TotalLessonHours=(TextView) convertView.findViewById(R.id.classslesson_item_TotalLessonHours);
			holder.classslesson_item_StudentNum=(TextView) convertView.findViewById(R.id.classslesson_item_StudentNum);
			holder.classslesson_item_LeftPlaces=(TextView) convertView.findViewById(R.id.classslesson_item_LeftPlaces);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.classslesson_item_SubjectName.setText(data.get(position).getGradeName()+"->"+data.get(position).getSubjectName());
		holder.classslesson_item_TotalPrice.setText("课程总价："+doubleTrans(data.get(position).getTotalPrice())+"元");
		holder.classslesson_item_LessonTitle.setText(data.get(position).getLessonTitle());
		holder.classslesson_item_time.setText(data.get(position).getStartTimeStr()+"至"+data.get(position).getEndTimeStr());
		// The counts are appended to an empty string because TextView.setText(int) would treat a
		// bare int as a string resource id.
		holder.classslesson_item_TotalLessonHours.setText(data.get(position).getTotalLessonHours()+"");
		holder.classslesson_item_StudentNum.setText(data.get(position).getStudentNum()+"");
		holder.classslesson_item_LeftPlaces.setText(data.get(position).getLeftPlaces()+"");
		return convertView;
	}
	/**
	 * Formats a price so whole numbers drop the trailing .0: 120.0 rounds to 120, the difference
	 * is 0, and "120" is returned; 99.5 rounds to 100, the difference is nonzero, and "99.5" is
	 * returned.
	 */
	public static String doubleTrans(double num) {  
        if (Math.round(num) - num == 0) {  
            return String.valueOf((long) num);  
        }  
        return String.valueOf(num);  
    }  
	public class ViewHolder{
		/*科目名称*/
		public TextView classslesson_item_SubjectName;
		/*课程总价*/
		public TextView classslesson_item_TotalPrice;
		/*课程标题*/
		public TextView classslesson_item_LessonTitle;
		/**
		 * Shows the start and end time joined by 至.
		 */
		public TextView classslesson_item_time;
		/*总课时*/
		public TextView classslesson_item_TotalLessonHours;
		/*报名人数*/
		public TextView classslesson_item_StudentNum;
		/*剩余名额*/
		public TextView classslesson_item_LeftPlaces;
		
	}
}

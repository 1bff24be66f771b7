/*
 * Shows course records as rows built from the layout id passed to the constructor. Although the
 * class extends ArrayAdapter, it keeps its own items reference and overrides getCount, getItem and
 * getView to read from it. Because of this, refresh swaps the data shown without touching the list
 * held by ArrayAdapter.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.pojo.CourseItemVo;

import java.util.ArrayList;
import java.util.List;

public class MyCourseStuListAdapter extends ArrayAdapter<CourseItemVo>{
	private Context context;
	private int resourceId;
	private List<CourseItemVo> items;

	public MyCourseStuListAdapter(Context context, int resourceId,
			List<CourseItemVo> objects) {
		super(context, resourceId, objects);
		items=objects;
		this.resourceId = resourceId;
		this.context = context;
	}
	
	/**
	 * Swaps the list reference and redraws; the list passed to the superclass constructor is left
	 * as it was.
	 */
	public void refresh(List<CourseItemVo> objects){
		items=objects;
		this.notifyDataSetChanged();
	}
	/**
	 * Never returns null: a null items reference yields a new empty list, which is not stored, so
	 * adding to it has no effect on the adapter.
	 */
	public List<CourseItemVo> getItems(){
		return items==null?new ArrayList<CourseItemVo>():items;
	}
	public int getCount() {
		return items.size();
	}

	public CourseItemVo getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null entry binds nothing and returns convertView exactly as it was passed in.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseItemVo item=items.get(position);
		if(item!=null){
			ViewHolder mHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(resourceId, null);
				mHolder = new ViewHolder();
				mHolder.textview_SubjectName=(TextView) convertView.findViewById(R.id.textview_SubjectName);
				mHolder.textview_StatusName=(TextView) convertView.findViewById(R.id.textview_StatusName);
				mHolder.textview_StudentName=(TextView) convertView.findViewById(R.id.textview_StudentName);
				mHolder.textview_Teachername=(TextView) convertView.findViewById(R.id.textview_Teachername);
				mHolder.textview_PublishType=(TextView) convertView.findViewById(R.id.textview_PublishType);
				mHolder.textview_CreatTimeStr=(TextView)convertView.findViewById(R.id.textview_CreatTimeStr);
				mHolder.textview_RealPrice=(TextView) convertView.findViewById(R.id.textview_RealPrice);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder) convertView.getTag();
			}
			// An empty grade shows the subject alone, e.g. "Math"; otherwise the row shows
			// "Grade->Math".
			if(item.getGradeName().equals("")){
				mHolder.textview_SubjectName.setText(item.getSubjectName());
			}else{
				mHolder.textview_SubjectName.setText(item.getGradeName()+"->"+item.getSubjectName());
			}
			
			mHolder.textview_StatusName.setText(item.getStatusName());
			mHolder.textview_StudentName.setText(item.getStudentName());
			mHolder.textview_Teachername.setText(item.getTeachername());
			// PublishType "1" shows 小班 (small class); any other value, including an empty one,
			// shows 1对1.
			if(item.getPublishType().equals("1")){
				mHolder.textview_PublishType.setText("小班");
			}else{
				mHolder.textview_PublishType.setText("1对1");
			}
			mHolder.textview_CreatTimeStr.setText(item.getCreatTimeStr());
			// The price is appended as getRealPrice returns it, without passing through
			// doubleTrans.
			mHolder.textview_RealPrice.setText(item.getRealPrice()+"元");
		}
		return convertView;
	}
	/**
	 * Uses the same whole-number formatting as the other adapters: 50.0 gives "50", and 49.9 gives
	 * "49.9".
	 */
	public static String doubleTrans(double num) {  
        if (Math.round(num) - num == 0) {  
            return String.valueOf((long) num);  
        }  
        return String.valueOf(num);  
    } 
	
	static class ViewHolder{
		/**
		 * 科目名称
		 */
		public TextView textview_SubjectName;
		/*
		 * 课程状态
		 */
		public TextView textview_StatusName;
		
		/*
		 * 学生姓名
		 */
		public TextView textview_StudentName;
		/*
		 * 约课教师姓名
		 */
		public TextView textview_Teachername;
		/*
		 * 课程类型
		 */
		public TextView textview_PublishType;
		/*
		 * 时间
		 */
		public TextView textview_CreatTimeStr;
		/*
		 * 实付价格
		 */
		public TextView textview_RealPrice;
	}
}

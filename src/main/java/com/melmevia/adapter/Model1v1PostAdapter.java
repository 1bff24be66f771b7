/*
 * Lists Model1v1ClassSettingBean entries as rows that show the title, grade and subject, and three
 * hourly prices. The adapter works on a single list reference. refreshdata swaps that reference,
 * addList appends to it and getList hands it out. Both refreshdata and addList are followed by
 * notifyDataSetChanged so that the view redraws.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevia.Bean.Model1v1ClassSettingBean;
import com.melmevia.exclusiveteacher.teacherversion.R;

import java.util.List;

public class Model1v1PostAdapter extends BaseAdapter{
	private List<Model1v1ClassSettingBean> data;
	private LayoutInflater inflater;
	private Context context;
	private final String TAG=Model1v1PostAdapter.class.getSimpleName();

	public Model1v1PostAdapter(List<Model1v1ClassSettingBean> data,
			Context context) {
		super();
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}
	/**
	 * Assigns the new list reference without copying it, so later edits by the caller to that list
	 * affect this adapter.
	 */
	public void refreshdata(List<Model1v1ClassSettingBean> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the live list, not a copy; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<Model1v1ClassSettingBean> getList(){
		return data;
	}
	/**
	 * Appends to whichever list was last supplied, so the caller's list grows too; that list must
	 * be mutable.
	 */
	public void addList(Model1v1ClassSettingBean bean){
		data.add(bean);
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.post_demand2_listitem, null);
			holder.otopost_title = (TextView) convertView.findViewById(R.id.otopost_title);
			holder.otopost_kc = (TextView) convertView.findViewById(R.id.otopost_kc);
			holder.otopost_teacher_price = (TextView) convertView.findViewById(R.id.otopost_teacher_price);
			holder.otopost_student_price = (TextView) convertView.findViewById(R.id.otopost_student_price);
			holder.otopost_xs_price = (TextView) convertView.findViewById(R.id.otopost_xs_price);
			holder.otopost_teacher_visit=(LinearLayout) convertView.findViewById(R.id.otopost_teacher_visit);
			holder.otopost_student_visit=(LinearLayout) convertView.findViewById(R.id.otopost_student_visit);
			holder.xs_adress=(LinearLayout) convertView.findViewById(R.id.xs_adress);
			holder.otopost_layout=(LinearLayout) convertView.findViewById(R.id.otopost_layout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.otopost_title.setText(data.get(position).getLessonTitle());
		holder.otopost_kc.setText(data.get(position).getGradeName()+"->"+data.get(position).getSubjectName());
		// A zero price prints as "0.0" and is shown as 不支持 (not supported); any other price is
		// formatted, e.g. 80.0 becomes "80元/小时". The same rule applies to the student-visit and
		// negotiated prices below.
		if(String.valueOf(data.get(position).getPriceOfTeacherDropIn()).equals("0.0")){
		holder.otopost_teacher_price.setText("不支持");
		}else{
			holder.otopost_teacher_price.setText(doubleTrans(data.get(position).getPriceOfTeacherDropIn())+"元/小时");
		}
		if(String.valueOf(data.get(position).getPriceOfStudentDropIn()).equals("0.0")){
			holder.otopost_student_price.setText("不支持");
		}else{
			holder.otopost_student_price.setText(doubleTrans(data.get(position).getPriceOfStudentDropIn())+"元/小时");
		}
		if(String.valueOf(data.get(position).getPriceOfNegotiate()).equals("0.0")){
			holder.otopost_xs_price.setText("不支持");
		}else{
			holder.otopost_xs_price.setText(doubleTrans(data.get(position).getPriceOfNegotiate())+"元/小时");
		}
		
		return convertView;
	}
	/**
	 * Drops the fractional part only for whole numbers: 80.0 gives "80", while 80.5 gives "80.5"
	 * because the rounded value differs from the input.
	 */
	public static String doubleTrans(double num) {  
        if (Math.round(num) - num == 0) {  
            return String.valueOf((long) num);  
        }  
        return String.valueOf(num);  
    }  

	public class ViewHolder {
		public TextView otopost_title;
		public TextView otopost_kc;
		public TextView otopost_teacher_price;
		public TextView otopost_student_price;
		public TextView otopost_xs_price;
		private LinearLayout otopost_teacher_visit;
		private LinearLayout otopost_student_visit;
		private LinearLayout xs_adress;
		private LinearLayout otopost_layout;
	}
}

/*
 * Binds teacher list entries to rows of a caller-supplied layout in a list view. The adapter keeps
 * its own reference to the item list and answers count, item and id from it, so refresh swaps that
 * reference and triggers a redraw. Each row caches its child views in a holder stored as the view
 * tag. It then fills the name, subjects, price, students taught, signature, distance band,
 * certification count and an avatar loaded through ImageManager2.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melmevia.Bean.TeacherInfo_ListItemBean;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.General;
import com.melmevia.util.ImageManager2;
import com.melmevia.util.TeacherUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TeacherRequestItemAdapter__ extends ArrayAdapter<TeacherInfo_ListItemBean> {
	private int textViewId;
	/**
	 * Source for getCount, getItem and getView; refresh replaces only this reference, so the list
	 * handed to the ArrayAdapter superclass stays the one given at construction.
	 */
	private List<TeacherInfo_ListItemBean> items;

	private Context context;

	public TeacherRequestItemAdapter__(Context context, int textViewResourceId,
			List<TeacherInfo_ListItemBean> objects) {
		super(context, textViewResourceId, objects);
		items = objects;
		textViewId = textViewResourceId;
		WeakReference<?> mReferenceContext = new WeakReference<Object>(context);
		this.context = (Context) mReferenceContext.get();

	}

	public void refresh(List<TeacherInfo_ListItemBean> objects) {
		items = objects;
		notifyDataSetChanged();
	}

	/**
	 * Returns a new empty list in place of a null one, so callers can iterate without a null
	 * check.
	 */
	public List<TeacherInfo_ListItemBean> getItems() {
		return items == null ? new ArrayList<TeacherInfo_ListItemBean>()
				: items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TeacherInfo_ListItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift whenever the list is refreshed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherInfo_ListItemBean item = items.get(position);
		View v;
		ViewHolder mHolder;
		if (convertView == null) {
			// Inflated with no parent, so layout parameters on the row's root come from no
			// container.
			v = LayoutInflater.from(context).inflate(textViewId, null);
			mHolder = new ViewHolder();
			mHolder.imgHead = (ImageButton) v
					.findViewById(R.id.ibtn_StdtRqst_Head);
			mHolder.tvName = (TextView) v.findViewById(R.id.tv_StdtRqst_Name);
			mHolder.tv_StdtRqst_Subject = (TextView) v
					.findViewById(R.id.tv_StdtRqst_Subject);
			mHolder.tv_StdtRqst_price = (TextView) v
					.findViewById(R.id.tv_StdtRqst_price);
			mHolder.have_teach=( TextView) v.findViewById(R.id.have_teach);
			mHolder.teacher_signature=( TextView) v.findViewById(R.id.teacher_signature);
			mHolder.textview_away=( TextView) v.findViewById(R.id.textview_away);
			mHolder.hasConfirmNum=(TextView) v.findViewById(R.id.hasConfirmNum);
			v.setTag(mHolder);
		} else {
			v = convertView;
			// A recycled row brings the holder made when it was first inflated; the fields below
			// are all overwritten, so no earlier row's text remains.
			mHolder = (ViewHolder) v.getTag();
		}

		if (items.size() > 0) {
			String SubjuctNames="";
			mHolder.tvName.setText(item.getTeacherName());
			// Each subject is followed by a space, e.g. ["Math","Physics"] gives "Math Physics ".
			for (int i = 0; i < item.getSubjuctList().size(); i++) {
				SubjuctNames+=item.getSubjuctList().get(i)+" ";
			}
			mHolder.tv_StdtRqst_Subject.setText(SubjuctNames);
			mHolder.tv_StdtRqst_price.setText(item
					.getMinPrice() + "元/小时 起");
			
			mHolder.have_teach.setText("已辅导学生："+item.getHaveTeach());
			mHolder.teacher_signature.setText(item.getSignature());
			
			
			// With an empty distance the label is cleared, so a recycled row keeps no earlier text.
			if(!item.getDistance().equals("")){
				// countdistance is evaluated again for each comparison; a result of 0 reads
				// "1公里内", 3 reads "3公里内", and anything above 10 reads "10公里外".
				if (General.countdistance(item.getDistance())==0) {
					mHolder.textview_away.setText("1公里内");
				}else if (General.countdistance(item.getDistance())<=10) {
					mHolder.textview_away.setText(General.countdistance(item.getDistance())+"公里内");
				}else {
					mHolder.textview_away.setText("10公里外");
				}
			}else{
				mHolder.textview_away.setText("");
			}
			mHolder.hasConfirmNum.setText(item.getHasConfirmNum()+"项认证");
			
			String headurl = item.getHeadImage();

			// Passes the head image URL, a default drawable and a value TeacherUtils derives from
			// the teacher's sex string.
			ImageManager2.from(context).displayImage(mHolder.imgHead,
					headurl, R.drawable.home_page_user_icon,TeacherUtils.getInstance().getSexByStr(item.getTeacherSex()));
		} 

		return v;
	}

	/**
	 * Static, so it holds no reference to the adapter; one instance lives with each inflated row.
	 */
	static class ViewHolder {
		public ImageButton imgHead;
		public TextView tvName, tv_StdtRqst_Subject, tv_StdtRqst_price, have_teach, teacher_signature,textview_away,hasConfirmNum;
	}
	
}

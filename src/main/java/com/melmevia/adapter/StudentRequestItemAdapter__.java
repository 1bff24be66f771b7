/*
 * Shows student requests as rows with a name, grade and subject, a place mode, a time range, a
 * distance band and a head image loaded through ImageManager2. refresh swaps in a new list and
 * notifies observers. After that, getCount, getItem and getView read the new list, while the list
 * handed to the ArrayAdapter superclass stays the constructor's. Rows are recycled, with child
 * views cached in a ViewHolder held in each view's tag.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.pojo.StudentRequestItemVo;
import com.melmevia.util.ImageManager2;
import com.melmevia.util.TeacherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds StudentRequestItemVo rows into the resourceId layout, recycling views through ViewHolder.
 */
public class StudentRequestItemAdapter__ extends ArrayAdapter<StudentRequestItemVo> {
    private List<StudentRequestItemVo> items;
    private int resourceId;
    private Context context;

    public StudentRequestItemAdapter__(Context context, int resourceId, List<StudentRequestItemVo> objects) {
        super(context, resourceId, objects);
        this.items = objects;
        this.resourceId = resourceId;
        this.context = context;
    }

    /**
     * Replaces the list reference rather than copying entries, then asks attached views to redraw
     * from it.
     */
    public void refresh(List<StudentRequestItemVo> objects) {
        this.items = objects;
        notifyDataSetChanged();
    }

    public List<StudentRequestItemVo> getItems() {
        return items == null ? new ArrayList<StudentRequestItemVo>() : items;
    }

    @Override   
    public int getCount() {
        return items.size();
    }   
      
    @Override 
    public StudentRequestItemVo getItem(int position) {
        return items.get(position);
    }
      
    @Override 
    public long getItemId(int position) {
        return position; 
    }  
      
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list the recycled view is returned unchanged, which is null when
        // nothing was offered for reuse.
        if (items == null || items.isEmpty()) {
            return convertView;
        }
        StudentRequestItemVo item = items.get(position);

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);

            mHolder = new ViewHolder();
            mHolder.imgHead = (ImageView) convertView.findViewById(R.id.ibtn_StdtRqst_Head);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_StdtRqst_Name);
            mHolder.tvLine1 = (TextView) convertView.findViewById(R.id.tv_StdtRqst_Subject);
            mHolder.tvLine2 = (TextView) convertView.findViewById(R.id.tv_StdtRqst_PositionMode);
            mHolder.tvLine3 = (TextView) convertView.findViewById(R.id.tv_StdtRqst_Time);
            mHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_StdtRqst_Distance);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.tvName.setText(item.getName());
        mHolder.tvLine1.setText(item.getGradeName() + "->" + item.getSubjectName());
        // A positionMode outside 0 to 2 sets no text, so a recycled row keeps the place text of
        // the item it showed before.
        switch (item.getPositionMode()) {
        case 0:
            mHolder.tvLine2.setText("场地：双方协商");
            break;
        case 1:
            mHolder.tvLine2.setText("场地：老师上门");
            break;
        case 2:
            mHolder.tvLine2.setText("场地：老师提供");
            break;
        }
        mHolder.tvLine3.setText("时间："+ item.getStartTimeStr()+"至"+item.getEndTimeStr());
        // Distance is shown as a band: 0 gives "1公里内", values up to 10 give the value followed by
        // 公里内 (7 shows 7 then 公里内), and anything above 10 gives "10公里外".
        if (item.getDistance() == 0) {
            mHolder.tvDistance.setText("1公里内");
        } else if (item.getDistance() <= 10){
            mHolder.tvDistance.setText(item.getDistance() + "公里内");
        } else {
            mHolder.tvDistance.setText("10公里外");
        }

        String headurl = item.getHeadImgUrl();
        // The image is set on every bind because the ImageView may come from a row that showed
        // another student.
        ImageManager2.from(context).displayImage(mHolder.imgHead, headurl, R.drawable.home_page_user_icon, TeacherUtils.getInstance().getSexByStr(item.getSex()));

        return convertView;
    }
      
    /**
     * Child views of one row, looked up once at inflation and stored as the view's tag.
     */
    static class ViewHolder {
        public ImageView imgHead;//头像
        public TextView tvName;//名称
        public TextView tvLine1;//科目
        public TextView tvLine2;//场地
        public TextView tvLine3;//时间
        public TextView tvDistance;//距离
    }
}

/*
 * Adapts a list of KeyValueVo for a spinner or list, showing each entry's value in a
 * CheckedTextView. The list given to the constructor is stored as items and also handed to
 * ArrayAdapter. The overridden count, item and view methods read items directly.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.pojo.KeyValueVo;
import com.melmevia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SpinnerArrayAdapter extends ArrayAdapter<KeyValueVo> {
    private List<KeyValueVo> items;
    private int resourceId;
    private Context context;

    public SpinnerArrayAdapter(Context context, int resourceId, List<KeyValueVo> objects) {
        super(context, resourceId, objects);
        this.items = objects;
        this.resourceId = resourceId;
        this.context = context;
    }

    /**
     * Returns a new empty list when items is null, so callers can iterate the result without a
     * null check.
     */
    public List<KeyValueVo> getItems() {
        return items == null ? new ArrayList<KeyValueVo>() : items;
    }

    @Override   
    public int getCount() {
        return items.size();
    }   
      
    @Override 
    public KeyValueVo getItem(int position) {
        return items.get(position);
    }
      
    @Override 
    public long getItemId(int position) {
        return position; 
    }  
      
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	KeyValueVo item = items.get(position);
        // A new view is inflated on every call and convertView is ignored. The resourceId layout
        // must contain a CheckedTextView with id text1.
        View out = LayoutInflater.from(context).inflate(resourceId, null);

        ViewHolder mHolder = new ViewHolder();
        mHolder.text1 = (CheckedTextView) out.findViewById(R.id.text1);
        // Both log lines run for every row bound, at error level through LogUtil.
        LogUtil.e("mHolder==" + mHolder);
        LogUtil.e("mHolder.text1==" + mHolder.text1 + " item=" + item);
        mHolder.text1.setText(item.getValue());

        return out;
    }

    /**
     * Only holds the looked-up text view while getView binds it; it is not stored on the view.
     */
    class ViewHolder {
        public CheckedTextView text1;
    }
}

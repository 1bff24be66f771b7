/*
 * Turns a list of MyMessage into list rows, each showing an image resource as its background plus
 * a title and body text. getCount, getItem and getItemId read the list given to the constructor
 * directly. getView inflates activity_message_item only when no recycled view is offered. It
 * caches the three child views in a ViewHolder kept in the view's tag, then binds the message at
 * that position.
 */
package com.melmevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.model.MyMessage;

import java.util.List;

/**
 * Bean数据类型适配器
 */
public class MyMessageAdapter extends BaseAdapter{
	
	Context mContext = null;
	
	List<MyMessage> msgs = null;
	
	LayoutInflater mInflater;

	public MyMessageAdapter(Context context,List<MyMessage> msgs){
		
		mContext = context;
		
		this.msgs = msgs;
		
		
        this.mInflater = LayoutInflater.from(context);
        
	}

	
	
	
	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs once per
		// inflated view rather than on every bind.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_message_item, null);
			mHolder = new ViewHolder();
			mHolder.message_image = (ImageView)convertView.findViewById(R.id.message_item_image);
			mHolder.message_title=(TextView)convertView.findViewById(R.id.message_item_title);
			mHolder.message_context=(TextView)convertView.findViewById(R.id.message_item_subtext);
			convertView.setTag(mHolder);
			
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		//进行数据绑定
		MyMessage msg = msgs.get(position);
		
		// ImgResourse must be a drawable resource id, because it is applied as the view
		// background.
		mHolder.message_image.setBackgroundResource(msg.ImgResourse);
		
		mHolder.message_title.setText(msg.msgTitle);
		mHolder.message_context.setText(msg.msgText);
		
		return convertView;
	}
	
	//定义view控件类型，convertView里面加载的内容
		static class ViewHolder{
	        public ImageView message_image;
	        public TextView message_title;
	        public TextView message_context;
		}

}

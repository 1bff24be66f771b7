/*
 * Shows three guide pages in a ViewPager with a row of three dot indicators, keeping the dot for
 * the selected page enabled and the rest disabled. Only the image on the last page leaves the
 * guide: it opens the login screen when no UserId is stored, otherwise the main screen, and then
 * finishes this activity.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmevia.adapter.GuidePagesViewPagerAdapter;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private ViewPager vp;//引导页
	private GuidePagesViewPagerAdapter vpAdapter;//引导页适配器
	private List<View> views;//引导页面集合
	private ImageView[] dots;//引导页面小圆点
	
	private ImageView guide_pages_img;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pages);
		
		views = new ArrayList<View>();
		LayoutInflater mInflater=LayoutInflater.from(this);
		View first_page=mInflater.inflate(R.layout.guide_pages_first, null);
		View second_page=mInflater.inflate(R.layout.guide_pages_second, null);
		View third_page=mInflater.inflate(R.layout.guide_pages_third, null);
		
		views.add(first_page);
		views.add(second_page);
		views.add(third_page);
		
		guide_pages_img = (ImageView)third_page.findViewById(R.id.guide_pages_img);
		guide_pages_img.setOnClickListener(this);

		vp = (ViewPager)findViewById(R.id.viewpager);
		vpAdapter = new GuidePagesViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);

		//初始化引导页跳转的小圆点
		initDots();
	}
	
	//初始化引导页跳转的小圆点
	private void initDots() {
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll);

		// Takes the first three children of the ll layout as dots, so that layout needs at least
		// three ImageView children; dot 0 starts enabled.
		dots = new ImageView[3];

		//循环取得小点图片
		for (int i = 0; i < 3; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(false);//都设为灰色
		}
		dots[0].setEnabled(true);//设置为白色，即选中状态
	}

	//当前引导页小圆点显示
	private void setCurDot(int positon) {
		// Positions outside 0..2 are ignored; for example, position 1 enables dots[1] and disables
		// dots[0] and dots[2].
		if (positon < 0 || positon > 2) {
			return;
		}

		for (int i = 0; i < 3; i++) {
			if (i == positon) {
				dots[positon].setEnabled(true);
			} else {
				dots[i].setEnabled(false);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	//当前页变化
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.guide_pages_img:
			// A missing UserId defaults to "", which is treated as not logged in.
			if(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "").equals("")){
				startActivity(new Intent(GuidePagesActivity.this,LoginActivityN.class));
            }else{
            	startActivity(new Intent(GuidePagesActivity.this,ActivityMain.class));
            }
			// Finishing keeps the guide off the back stack once the next screen opens.
			finish();
			break;
		}
		
	}

}

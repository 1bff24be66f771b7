/*
 * Shows the help guide web page in a WebView under a title bar with a back button, plus a progress
 * bar that tracks page loading. onCreate requests the progress window feature before
 * setContentView, init wires the views, and loadWebpage then configures the WebView and loads the
 * fixed page.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AppManager;

/**
 * @Subject 新手指引
 */
public class NoviceGuideActivity extends BaseActivity implements View.OnClickListener {
	
	private Button left_btn;
	private TextView tv_title;
	private ProgressBar novice_guide_pb;
	private WebView novice_guide_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.novice_guide);
		AppManager.getAppManager().addActivity(this);
		
		init();
		loadWebpage();
	}
	

	
	private void init(){
		left_btn = (Button)findViewById(R.id.left_btn);
		tv_title = (TextView)findViewById(R.id.tv_title);
		novice_guide_pb = (ProgressBar)findViewById(R.id.novice_guide_pb);
		novice_guide_web = (WebView)findViewById(R.id.novice_guide_web);
		
		left_btn.setVisibility(View.VISIBLE);
		tv_title.setText("新手指引");
		
		left_btn.setOnClickListener(this);
		
		novice_guide_pb.setMax(100);
	}
	
	private void loadWebpage(){
		WebSettings webSettings = novice_guide_web.getSettings();
		// Script, zoom and built-in zoom controls are turned on before the page is loaded, so they
		// apply from the first page.
		webSettings.setJavaScriptEnabled(true);	// 开启javascript功能
		webSettings.setSupportZoom(true);		// 支持缩放
		webSettings.setBuiltInZoomControls(true);	// 设置内置控件
		novice_guide_web.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {			
				novice_guide_pb.setMax(100);
				// For example, 40 shows the bar at 40. 100 fills it and hides it until a later
				// load reports less than 100.
				if (newProgress < 100) {
					if (novice_guide_pb.getVisibility() == View.GONE) {
						novice_guide_pb.setVisibility(View.VISIBLE);
					}					
					novice_guide_pb.setProgress(newProgress);
				} else {
					novice_guide_pb.setProgress(100);
					novice_guide_pb.setVisibility(View.GONE);
				}				
				super.onProgressChanged(view, newProgress);
			}
		});
		// Loads one fixed page at creation; there is no reload or back-navigation inside the
		// WebView.
		novice_guide_web.loadUrl("http://help.tutor-app.example/help/guide.htm");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
		
	}
}

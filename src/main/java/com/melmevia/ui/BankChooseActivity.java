/*
 * Shows a fixed list of bank names and returns the tapped one to the caller in the extra
 * "bankname", with RESULT_OK. The back button finishes without calling setResult, so the caller
 * gets RESULT_CANCELED and no name.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AppManager;

/**
 * 
 * 选择银行
 */
public class BankChooseActivity extends BaseActivity {
	
	private ListView bankchoose_list;
	private ArrayAdapter arrayAdapter;
	private Button left_btn;

	/**
	 * The list shows these entries in this order, and the click handler indexes this same array by
	 * position, so the two must stay one array.
	 */
	private String[] bankname=new String[]{"中国工商银行","中国农业银行","中国银行","中国建设银行","中国邮政储蓄银行","交通银行","招商银行","上海浦发发展银行","兴业银行","广东发展银行","民生银行","中信银行","中国光大银行"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankchoose);
		AppManager.getAppManager().addActivity(BankChooseActivity.this);
		
		left_btn=(Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);
		
		bankchoose_list=(ListView) findViewById(R.id.bankchoose_list);
		arrayAdapter=new ArrayAdapter(BankChooseActivity.this,
				android.R.layout.simple_list_item_1, bankname);
		bankchoose_list.setAdapter(arrayAdapter);
		
		left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bankchoose_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent();
				// position maps straight into bankname because the adapter was built from that
				// array; for example, position 0 returns the first entry.
				it.putExtra("bankname", bankname[position]);
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}
}

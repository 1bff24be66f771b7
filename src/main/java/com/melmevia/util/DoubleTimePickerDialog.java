/*
 * Shows an alert dialog with two 24-hour time pickers, a start and an end, inflated from one
 * layout and preset to a one-hour slot chosen by the page argument. Both buttons route to the
 * dialog's own onClick. It either reads the pickers and passes the chosen hours and minutes to the
 * caller's OnTimeSetListener, or reports -1 in every time slot. Minutes start at 0 and the minute
 * spinner is disabled by reflection, so only whole hours can be changed.
 */
package com.melmevia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.melmevia.exclusiveteacher.teacherversion.R;

import java.lang.reflect.Field;

public class DoubleTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		TimePicker.OnTimeChangedListener {

	private final TimePicker mTimePicker_start;
	private final TimePicker mTimePicker_end;
	private final OnTimeSetListener mCallBack;
	public DoubleTimePickerDialog(Context context, int theme,
			OnTimeSetListener callBack,int page) {

		super(context, theme);
		mCallBack = callBack;
		Context themeContext = getContext();
		// 确定按钮
		setButton(BUTTON_POSITIVE, "确 定", this);
		// 取消按钮
		setButton(BUTTON_NEGATIVE, "取 消", this);
		setIcon(0);
		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_picker_dialog, null);
		setView(view);
		mTimePicker_start = (TimePicker) view.findViewById(R.id.timePickerStart);
		mTimePicker_end = (TimePicker) view.findViewById(R.id.timePickerEnd);

		//设置显示时间
		mTimePicker_start.setIs24HourView(true);
		mTimePicker_end.setIs24HourView(true);
		// Page 0 presets 6 to 7 and page 1 presets 12 to 13. Any other value, negative ones
		// included, falls through to 18 to 19.
		if(page == 0){//晨
			mTimePicker_start.setCurrentHour(6);
			mTimePicker_end.setCurrentHour(7);
		}else if(page == 1){//午
			mTimePicker_start.setCurrentHour(12);
			mTimePicker_end.setCurrentHour(13);
		}else{//晚
			mTimePicker_start.setCurrentHour(18);
			mTimePicker_end.setCurrentHour(19);
		}
		mTimePicker_start.setCurrentMinute(0);
		mTimePicker_end.setCurrentMinute(0);
		hidMinute(mTimePicker_start);
		hidMinute(mTimePicker_end);
	}
	
	/**
	 * 隐藏分钟数
	 */
	private void hidMinute(TimePicker mTimePicker){
		
		// getDeclaredFields sees only fields declared on the picker's runtime class itself, not
		// inherited ones. If no field is named mMinuteSpinner, the loop changes nothing and the
		// minute spinner stays enabled.
		Class<?> rClass = mTimePicker.getClass();  
        Field[] timePickerfFields = rClass.getDeclaredFields();  
        for (Field timePickerField : timePickerfFields)  
        {  
        if ("mMinuteSpinner".equals(timePickerField.getName()))  
        {  
        timePickerField.setAccessible(true);  
        Object mMinuteSpinnerObject = new Object();  
        try {  
        mMinuteSpinnerObject = timePickerField.get(mTimePicker);  
        } catch (IllegalAccessException e) {  
        e.printStackTrace();  
        } catch (IllegalArgumentException e) {  
        e.printStackTrace();  
        }  
        View mMinuteSpinner = (View)mMinuteSpinnerObject;  
        
        // Disabling keeps the minute column visible at its preset 0 but stops the user from
        // changing it.
        mMinuteSpinner.setEnabled(false); 
        }   
        }  
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case BUTTON_POSITIVE: {
				tryNotifyDateSet();
			break;
		}
		// Any button other than the positive one still calls the listener, with -1 for all four
		// hour and minute arguments, so the caller can tell a cancel from a real choice.
		default: {
			mTimePicker_start.clearFocus();
			mTimePicker_end.clearFocus();
			if (mCallBack != null)
				mCallBack.onDateSet(mTimePicker_start, -1, -1, mTimePicker_end, -1, -1);
			break;
		}
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hour,
			int minute) {
		mTimePicker_start.setCurrentMinute(0);
	}

	public TimePicker getTimePickerStart() {
		return mTimePicker_start;
	}
	
	public TimePicker getTimePickerEnd() {
		return mTimePicker_end;
	}
	public static interface OnTimeSetListener {
		
	
		void onDateSet(TimePicker view_start, int temp_hour_start, int temp_minute_start,TimePicker view_end, int temp_hour_end, int temp_minute_end);
	}
	
	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Clearing focus first makes each picker commit any value still being typed, so
			// getCurrentHour and getCurrentMinute return what the user sees.
			mTimePicker_start.clearFocus();
			mTimePicker_end.clearFocus();
			mCallBack.onDateSet(mTimePicker_start, mTimePicker_start.getCurrentHour(),
					mTimePicker_start.getCurrentMinute(),
					mTimePicker_end, mTimePicker_end.getCurrentHour(),
					mTimePicker_end.getCurrentMinute());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	
	
	
}

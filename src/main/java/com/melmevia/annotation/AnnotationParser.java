/*
 * Fills annotated fields of an Activity, a support Fragment or a platform Fragment by reflection.
 * initAllComponent walks the object's declared fields. It binds each @ViewComponent field to the
 * view with its id and attaches listeners that call a named no-argument method on click or long
 * click. It sets each @InjectResource field to a string or string-array resource. Each reflective
 * failure is printed and skipped, so one bad field does not stop the rest from being processed.
 */
package com.melmevia.annotation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AnnotationParser {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AnnotationParser parser; 
	
	private AnnotationParser(){
		
	}
	
	public static AnnotationParser getInstance(){
		if(parser == null){
			parser = new AnnotationParser();
		}
		return parser;
	}
	
	/**
	 * 注入所有的组件
	 * @param activity
	 */
	public void initAllComponent(Activity activity){
		// getDeclaredFields returns only this class's own fields, private ones included, so fields
		// inherited from a base activity are not injected.
		Class<?> cls = activity.getClass();
		Field[] fields = cls.getDeclaredFields();
		for(Field field : fields){
			// A field may carry both annotations; its view is bound before its resource is
			// injected.
			if(field.isAnnotationPresent(ViewComponent.class)){
				initComponent(activity,field);
			}
			if(field.isAnnotationPresent(InjectResource.class)){
				initResource(activity,field);
			}
		}
	}
	
	/**
	 * Assigns only when the id is not the -1 default and the field type is exactly String or
	 * String[]. For example, a string id on a String[] field is ignored. A field has one type, so
	 * at most one of the two assignments takes effect.
	 */
	private void initResource(Activity activity, Field field) {
		try{
			InjectResource injectResource = field.getAnnotation(InjectResource.class);
			int stringId = injectResource.string();
			int stringArrayId = injectResource.stringArray();
			// Lets private fields be written.
			field.setAccessible(true);
			if(stringId != -1 && field.getType().equals(String.class)){
				field.set(activity, activity.getResources().getString(stringId));
			}
			if(stringArrayId != -1 && field.getType().equals(String[].class)){
				field.set(activity, activity.getResources().getStringArray(stringArrayId));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The view is assigned first, and listeners then go on whatever the field holds. If id is left
	 * at -1, the field's existing value is used; if that is null, the call throws, the exception
	 * is caught, and both listeners are skipped.
	 */
	private void initComponent(Activity activity, Field field) {
		try{
			ViewComponent viewComponent = field.getAnnotation(ViewComponent.class);
			field.setAccessible(true);
			final int viewId = viewComponent.id();
			// These final copies are captured by the anonymous listeners below.
			final Activity act = activity;
			final String viewClick = viewComponent.click();
			final String viewLongClick = viewComponent.longClick();
			if(viewId != -1){
				field.set(activity, activity.findViewById(viewId));
			}
			if(!viewClick.equals("")){
				((View)field.get(activity)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// The method is looked up on each click; if it is missing, the lookup
							// gives null, invoke throws, and the exception is printed.
							activityGetClickMethod(
									act,viewClick).invoke(act);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
			if(!viewLongClick.equals("")){
				((View)field.get(activity)).setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						
						try{
							activityGetClickMethod(
									act,viewLongClick).invoke(act);
						}catch(Exception e){
							e.printStackTrace();
						}
						// Returning false marks the long press as not consumed.
						return false;
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射获取方法
	 * @param clickName
	 * @return
	 */
	private Method activityGetClickMethod(Activity act,String clickName) {
		// getDeclaredMethod with no parameter types finds only a no-argument method declared on
		// the activity's own class; otherwise the result stays null.
		Method result = null ;
		Class<?> cls = act.getClass();
		try {
			result = cls.getDeclaredMethod(clickName);
			result.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * support fragment
	 */
	public void initAllComponent(Fragment fragment, View view) {
		// Same flow as the Activity version, but views are looked up in the given root view, which
		// must already be inflated.
		Class<?> cls = fragment.getClass();
		Field[] fields = cls.getDeclaredFields();
		for(Field field : fields){
			if(field.isAnnotationPresent(ViewComponent.class)){
				initComponent(fragment,view,field);
			}
			if(field.isAnnotationPresent(InjectResource.class)){
				initResource(fragment,field);
			}
		}
	}
	
	/**
	 * Resources come from getActivity(), so the fragment must be attached; a null activity throws
	 * here, and the field is left unset.
	 */
	private void initResource(Fragment fragment,Field field) {
		try{
			InjectResource injectResource = field.getAnnotation(InjectResource.class);
			int stringId = injectResource.string();
			int stringArrayId = injectResource.stringArray();
			field.setAccessible(true);
			if(stringId != -1 && field.getType().equals(String.class)){
				field.set(fragment, fragment.getActivity().getResources().getString(stringId));
			}
			if(stringArrayId != -1 && field.getType().equals(String[].class)){
				field.set(fragment, fragment.getActivity().getResources().getStringArray(stringArrayId));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initComponent(Fragment fragment, View view,Field field) {
		try{
			ViewComponent viewComponent = field.getAnnotation(ViewComponent.class);
			field.setAccessible(true);
			final int viewId = viewComponent.id();
			final Fragment frg = fragment;
			final String viewClick = viewComponent.click();
			final String viewLongClick = viewComponent.longClick();
			if(viewId != -1){
				// Searched in the passed view, not through the fragment, so the view must contain
				// the id.
				field.set(fragment, view.findViewById(viewId));
			}
			if(!viewClick.equals("")){
				((View)field.get(fragment)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							fragmentGetClickMethod(
									frg,viewClick).invoke(frg);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
			if(!viewLongClick.equals("")){
				((View)field.get(fragment)).setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						
						try{
							fragmentGetClickMethod(
									frg,viewLongClick).invoke(frg);
						}catch(Exception e){
							e.printStackTrace();
						}
						return false;
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射获取方法
	 * @param clickName
	 * @return
	 */
	private Method fragmentGetClickMethod(Fragment fragment,String clickName) {
		Method result = null ;
		Class<?> cls = fragment.getClass();
		try {
			result = cls.getDeclaredMethod(clickName);
			result.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * android.app.Fragment
	 */
	public void initAllComponent(android.app.Fragment fragment, View view) {
		// Counterpart for the platform Fragment; keep its logic in step with the other two
		// overloads when changing any of them.
		Class<?> cls = fragment.getClass();
		Field[] fields = cls.getDeclaredFields();
		for(Field field : fields){
			if(field.isAnnotationPresent(ViewComponent.class)){
				initComponent(fragment,view,field);
			}
			if(field.isAnnotationPresent(InjectResource.class)){
				initResource(fragment,field);
			}
		}
	}
	
	/**
	 * Suppresses lint's NewApi check for the platform Fragment calls.
	 */
	@SuppressLint("NewApi")
	private void initResource(android.app.Fragment fragment,Field field) {
		try{
			InjectResource injectResource = field.getAnnotation(InjectResource.class);
			int stringId = injectResource.string();
			int stringArrayId = injectResource.stringArray();
			field.setAccessible(true);
			if(stringId != -1 && field.getType().equals(String.class)){
				field.set(fragment, fragment.getActivity().getResources().getString(stringId));
			}
			if(stringArrayId != -1 && field.getType().equals(String[].class)){
				field.set(fragment, fragment.getActivity().getResources().getStringArray(stringArrayId));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initComponent(android.app.Fragment fragment, View view, Field field) {
		try{
			ViewComponent viewComponent = field.getAnnotation(ViewComponent.class);
			field.setAccessible(true);
			final int viewId = viewComponent.id();
			final android.app.Fragment frg = fragment;
			final String viewClick = viewComponent.click();
			final String viewLongClick = viewComponent.longClick();
			if(viewId != -1){
				field.set(fragment, view.findViewById(viewId));
			}
			if(!viewClick.equals("")){
				((View)field.get(fragment)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// The captured android.app.Fragment type selects the matching
							// fragmentGetClickMethod overload.
							fragmentGetClickMethod(
									frg,viewClick).invoke(frg);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
			if(!viewLongClick.equals("")){
				((View)field.get(fragment)).setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						
						try{
							fragmentGetClickMethod(
									frg,viewLongClick).invoke(frg);
						}catch(Exception e){
							e.printStackTrace();
						}
						return false;
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射获取方法
	 * @param clickName
	 * @return
	 */
	private Method fragmentGetClickMethod(android.app.Fragment fragment, String clickName) {
		Method result = null ;
		Class<?> cls = fragment.getClass();
		try {
			result = cls.getDeclaredMethod(clickName);
			result.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

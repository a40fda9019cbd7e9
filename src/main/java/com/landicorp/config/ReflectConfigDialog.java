/*
 * Builds an editing dialog for any object by listing its declared fields through ReflectUtils.
 * Fields whose value prints as true or false get a check box, and all others get a number text
 * box. Every change is written straight back into the same object through
 * ReflectUtils.setFieldValue, so the object is already updated before OK is pressed. The OK button
 * only hands the object to the subclass through onConfirm. Views are built once, in onCreate.
 */
package com.landicorp.config;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landicorp.log.Logger;
import com.landicorp.system.SystemInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *通过反射读取配置对象的字段，生成可编辑的配置对话框
 */
public abstract class ReflectConfigDialog extends Dialog{
	private static final String TAG = "landi_tag_andcomlib_TestConfigDialog";
	Context context=null;
	ViewGroup.LayoutParams fillParams=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	LinearLayout.LayoutParams matchWidthParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams wrapParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	
	Object configObject=null;
	Class configClass=null;
	/**
	 * configObject must be non-null, because its class is read here and later used to set fields
	 * by name.
	 */
	public ReflectConfigDialog(Context cxt,int themeId,Object configObject) {
		super(cxt, themeId);
		this.context=cxt;

		this.configObject=configObject;	
		configClass=configObject.getClass();
	}
	public ReflectConfigDialog(Context cxt,Object configObject) {
		super(cxt);
		this.context=cxt;
		
		this.configObject=configObject;
		
		configClass=configObject.getClass();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(TAG,"onCreate");
		setTitle("config param");
		buildLayout();
	}
		
	
	private void buildConfigViews(ViewGroup parent){
		LinkedHashMap<String ,Object> configValues=ReflectUtils.getFieldMap(configObject);
		for(final Map.Entry<String ,Object> entry:configValues.entrySet()){
			final String name=entry.getKey();
			// Every value is turned into text first, so a null field reads as "null" and falls
			// into the number-box branch.
			Object fieldValueO = String.valueOf(entry.getValue());
			final Object target=configObject;
			if(fieldValueO.equals("true")||fieldValueO.equals("false")){
				LinearLayout parentlay_cb=new LinearLayout(context);
				parentlay_cb.setOrientation(LinearLayout.HORIZONTAL);
				final CheckBox cb = new CheckBox(context);
				cb.setText(name);
				// Example: a Boolean field holding false gives "false", so the box starts
				// unchecked; toggling it stores a Boolean into the field.
				boolean fieldValue=fieldValueO.equals("true")?true:false;
				cb.setChecked(fieldValue);
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Logger.log(TAG,"value:"+isChecked);
						ReflectUtils.setFieldValue(configClass,target,name,isChecked);
					}
				});			
				parentlay_cb.addView(cb, wrapParams);
				parent.addView(parentlay_cb, matchWidthParams);
			}else{//当前设置为int
				Logger.log(TAG,"add configuration view");
				LinearLayout parentLay_edText=new LinearLayout(context);
				parentLay_edText.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv=new TextView(context);
				tv.setText(name);		
				final EditText editText=new EditText(context);
				editText.setText(fieldValueO.toString());
				// Input is limited to the number class, but the starting text is whatever the
				// field printed as.
				editText.setInputType(InputType.TYPE_CLASS_NUMBER );
				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						Logger.log(TAG,"value:" + editText.getText().toString());
						// Clearing the box keeps the last value. Input beyond int range is
						// ignored and also keeps the last value.
						if(!(editText.getText().toString().equals(""))){
							try {
								// Runs on each keystroke, so typing 124 stores 1, then 12, then
								// 124. A field whose type cannot take an Integer stays unchanged,
								// because the false result of setFieldValue is not checked.
								ReflectUtils.setFieldValue(configClass, target, name, Integer.parseInt(editText.getText().toString()));
							} catch (NumberFormatException e) {
								Logger.log(TAG,"value out of int range:" + editText.getText().toString());
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				parentLay_edText.addView(tv, wrapParams);
				parentLay_edText.addView(editText,matchWidthParams);
				parent.addView(parentLay_edText, matchWidthParams);
			}
		}
	}
	
	
	private void addOkButton(ViewGroup parent){
		Button btn_ok=new Button(context);
		btn_ok.setText("OK");
		btn_ok.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Passes the same object the listeners have been changing; the dialog is not
				// dismissed here.
				onConfirm(configObject);
			}
		});
		parent.addView(btn_ok, matchWidthParams);
	}
	
	/**UI布局
	 * 
	 */
	private void buildLayout(){
		// Sizes the window to the full screen width and height as reported by SystemInfo.
		this.getWindow().setLayout(SystemInfo.getScreenWidth(context), SystemInfo.getScreenHeight(context));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setKeepScreenOn(true);
		buildConfigViews(root);		
		addOkButton(root);

		setContentView(root, fillParams);
	}

	
	/**
	 * Called with the edited object each time OK is pressed.
	 */
	public abstract  void onConfirm(Object configObject); 
	

}

/*
 * Loads one case's values from an XML file or class-path resource through XmlConfigManager, builds
 * an object of a named class from them, and shows a dialog to edit that object. onCreate loads the
 * values first and builds the views only when the case was found. The views then write edits
 * straight into the built object, and OK passes it to onConfigLoaded. Values read from XML are
 * text, so fields start as Strings, and a number box turns its field into an Integer once edited.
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

import java.util.LinkedHashMap;
import java.util.Map;

/**根据xml中某个case的配置项生成可编辑的配置对话框
 */
public abstract class XmlConfigDialog extends Dialog{
	private static final String TAG = "landi_tag_andcomlib_LandiTestConfigDialog";
	Context context=null;
	ViewGroup.LayoutParams fillParams=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	LinearLayout.LayoutParams matchWidthParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams wrapParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	
	String filePath=null;
	String className=null;
	String caseName=null;
	/**
	 * Name of the attribute that identifies a case element; its value is matched against caseName.
	 */
	String attributeName=null;
	XmlConfigManager xmlManager = new XmlConfigManager();
	/**
	 * Filled by loadConfig with element-name to text pairs in document order; it also decides
	 * which rows are shown.
	 */
	LinkedHashMap<String ,Object>configValues = new LinkedHashMap<String ,Object>();
	Object configObject=null;
	
	public XmlConfigDialog(Context cxt,String filePath,String className,String attributeName,String caseName) {
		super(cxt);
		this.context=cxt;
		this.caseName=caseName;
		this.filePath=filePath;
		this.attributeName=attributeName;
		this.className=className;
	}
	
  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(TAG,"onCreate");
		setTitle("config param");
		boolean parseResult=loadConfig(filePath,attributeName,caseName);
		Logger.log(TAG,"解析是否成功:"+parseResult);
		// When loading fails, no content view is set, so only the title shows and OK is never
		// offered.
		if (parseResult) {
			buildLayout();
		}
	}

	/**以"/"开头的路径从文件读取，否则从资源读取
	 * @param filePath
	 * @param attributeName
	 * @param caseName
	 * @return 是否读取成功
	 */
	@SuppressWarnings("unchecked")
	private boolean loadConfig(String filePath,String attributeName,String caseName ){
		boolean result=false;
		// Example: "/data/cfg.xml" is read as a file, while
		// "com/landicorp/xml/ConfigurationTestDemo.xml" is looked up through the class loader.
		if(filePath.startsWith("/")){
			result=xmlManager.applyConfigFromFile(filePath, attributeName, caseName, configValues);	
		}else{
			 result= xmlManager.applyConfigFromResource(filePath, attributeName, caseName, configValues);	
		}
		return result;
	}
	
	public abstract  void onConfigLoaded(Object configObject); 
	
	private void buildConfigViews(ViewGroup parent){
		// Built before the rows so that every listener writes into this instance. If the class
		// cannot be loaded or created, this is null, and OK passes null.
		configObject = xmlManager.createConfigObject(className,configValues);
		final Class configClass=ReflectUtils.loadClass(className);
		for(final Map.Entry<String ,Object> entry:configValues.entrySet()){
			final String name=entry.getKey();
			// Values are the raw XML text, so "true" and "false" become check boxes, and all other
			// text, numeric or not, goes into a number box. Example: a scanTime element with text
			// 2 shows "2", and typing 5 stores Integer 5.
			Object fieldValueO = entry.getValue();
			final Object target=configObject;
			if(fieldValueO.equals("true")||fieldValueO.equals("false")){
				LinearLayout parentlay_cb=new LinearLayout(context);
				parentlay_cb.setOrientation(LinearLayout.HORIZONTAL);
				final CheckBox cb = new CheckBox(context);
				cb.setText(name);
				boolean fieldValue=fieldValueO.equals("true")?true:false;
				cb.setChecked(fieldValue);
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Logger.log(TAG,"value:"+isChecked);
						// Stores a Boolean, replacing the String the field held from XML.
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

				editText.setInputType(InputType.TYPE_CLASS_NUMBER );
				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						Logger.log(TAG,"value:" + editText.getText().toString());
						// Clearing the box leaves the field at its last value. A number above
						// 2147483647 also leaves the field at its last value.
						if(!(editText.getText().toString().equals(""))){
							try {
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
				onConfigLoaded(configObject);
			}
		});
		parent.addView(btn_ok, matchWidthParams);
	}
	
	/**UI布局
	 * 
	 */
	private void buildLayout(){
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setKeepScreenOn(true);
		// Setting the root before filling it still works, because children added later are still
		// shown.
		setContentView(root, fillParams);
		
		buildConfigViews(root);		
		addOkButton(root);
	}
	

	
	/**
	 * Shows how the dialog is used. The path has no leading "/", so the XML comes from the class
	 * loader, and the case is the element whose name attribute is BtCtsSdk. On OK the fields are
	 * logged and cancel closes the dialog.
	 */
	private void showConfigDialog(Context cxt){
		final String className="com.landicorp.xml.ConfigurationTestDemo";
		XmlConfigDialog xDg=new XmlConfigDialog(cxt,
				"com/landicorp/xml/ConfigurationTestDemo.xml",
				className,
				"name",
				"BtCtsSdk") {
			
			@Override
			public void onConfigLoaded(Object configObject) {
				ExchangeConfig cfg=(ExchangeConfig) configObject;
				Logger.log(TAG,"@@@@@exchangeDataTimeout:"+cfg.exchangeDataTimeout);
				Logger.log(TAG,"@@@@@exchangeDataTime:"+cfg.exchangeDataTime);
				Logger.log(TAG,"@@@@@exchangeDataLength:"+cfg.exchangeDataLength);
				Logger.log(TAG,"@@@@@isDisBond:"+cfg.isDisBond);
				Logger.log(TAG,"@@@@@openTime:"+cfg.openTime);
				Logger.log(TAG,"@@@@@scanTime:"+cfg.scanTime);

				this.cancel();
			}
		};
		xDg.show();
	
	}

}

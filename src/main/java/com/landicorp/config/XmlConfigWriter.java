/*
 * Helps produce XML config files with dom4j. saveConfigFile writes a file holding only an empty
 * CaseConfig root. fillConfigElement adds one case under a given root from an object's declared
 * fields, in the layout XmlConfigManager reads with the attribute name "name". Saving the filled
 * tree is left to the caller.
 */
package com.landicorp.config;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**生成xml配置文件的帮助类
 */
public class XmlConfigWriter {
	/**
	 * Created empty in the constructor; the methods here do not write it.
	 */
	Document document;

	public XmlConfigWriter(){
		document=DocumentHelper.createDocument();
	}
	
	/**创建只有CaseConfig根节点的xml文件
	 * @param filePath 
	 */
	public void saveConfigFile(String filePath){
		// Uses a four-space indent with new lines between elements; FileWriter replaces any
		// existing file content.
		OutputFormat format = new OutputFormat("    ",true);
		XMLWriter writer=null;
		try {
			writer=new XMLWriter(new FileWriter(filePath), format);	
			Document doc=DocumentHelper.createDocument();
			doc.add(DocumentHelper.createElement("CaseConfig"));
			writer.write(doc);
			writer.flush();
		}  catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(writer!=null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Example: caseName BtCtsSdk and an object with scanTime=2 append to root a CaseConfig element
	 * named BtCtsSdk with a scanTime child of text 2. Each value is written with toString.
	 */
	public void fillConfigElement(Element root,String caseName,Object configObject){
		Element caseElement=root.addElement("CaseConfig");
		caseElement.addAttribute("name",caseName);
		LinkedHashMap<String ,Object> ConfigValues=ReflectUtils.getFieldMap(configObject);
		for(Map.Entry<String ,Object> entry:ConfigValues.entrySet()){
			String name=entry.getKey().toString();
			Object value=entry.getValue();
			Element tmpE=caseElement.addElement(name);
			tmpE.setText(value.toString());
		}
	}
	

    /**
     * 写出示例xml文件student.xml和student2.xml
     */
    private void writeSampleFiles(){
    	Element el=DocumentHelper.createElement("student"); 
    	DocumentHelper.createDocument().add(el);
    	
    	Element root=DocumentHelper.createElement("student"); 	
    	Document  sampleDoc= DocumentHelper.createDocument(root);//以root为根节点创建文档
    	
    	root.addAttribute("name", "zhangsan");
    	
    	Element k1=root.addElement("hello");
    	Element k2=root.addElement("world");
    	
    	//设定节点的值
		k1.setText("hello Text");
		k2.setText("world text");
    	
		OutputFormat format = new OutputFormat("    ",true);
  
    	XMLWriter writer=null;
		try {
    		writer=new XMLWriter(new FileOutputStream("student.xml"), format);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}  	
    
    	try {
			writer.write(sampleDoc);
		} catch (IOException e) {
			e.printStackTrace();
		}
    
    	XMLWriter writer2=null;
    	try {
			writer2=new XMLWriter(new FileWriter("student2.xml"), format);	
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	try {
	    	writer2.write(sampleDoc);
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	try {
	    	writer2.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	
	}
}

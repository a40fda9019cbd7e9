/*
 * Reads and writes case configurations held in XML with dom4j. A root element contains case
 * elements told apart by an attribute value, and each case lists its settings as child elements
 * with text. Reading fills a caller's map with child name to text, and createConfigObject then
 * builds an instance of a named class and sets its fields from that map by reflection. Writing
 * loads the existing document or makes a new one, finds or adds the case, updates or appends its
 * children, and rewrites the whole file.
 */
package com.landicorp.config;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import com.landicorp.log.Logger;
import com.landicorp.util.ByteUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**读写xml中的配置，并生成对应的配置对象
 * 
 */

public class XmlConfigManager {
	private final static String TAG = "landi_tag_andcomlib_XmlRead";
	
	/**把内容写入Xml
	 * @param fileName 
	 * @param rootElementName 根节点元素
	 * @param attribute 代表唯一属性名
	 * @param caseName 该唯一属性值
	 * @param ConfigValues
	 */
	public void writeXml(String fileName,String rootElementName,String attribute,String caseName, LinkedHashMap<String ,Object> ConfigValues){
		Logger.log(TAG,"writeXml#fileName:"+fileName+";rootElementName:"+rootElementName+";attribute:"+attribute+";caseName:"+caseName);
		// writeXmlToFile below reads only the file; here the class loader's copy is the start
		// until the first write has saved the file, so later writes keep the cases saved before.
		Document document=new File(fileName).exists()?readDocumentFromFile(fileName):readDocumentFromResource(fileName);
		boolean newCaseElement=false;
		// Null when the source is missing or cannot be parsed; in that case a fresh document with
		// only the root element is used.
		if(document==null){	
			document=createDocument(rootElementName);
		}
		Element root = getRootElement(document);
		if(root==null){
			root=DocumentHelper.createElement(rootElementName);
			document.add(root);
		}
		Element element=findElement(root,attribute,caseName);
		if(element==null){
			// New case elements take the root element's name, which matches the layout that
			// XmlConfigWriter.fillConfigElement produces.
			element=root.addElement(rootElementName);
			element.addAttribute(attribute,caseName);
			newCaseElement=true;//如果原来建立过这个case，此处是不会进入的
		}		
		updateElements(element, ConfigValues);
		saveDocument(fileName, document, newCaseElement);
	}

	/**
	 * Same steps as writeXml, but starting only from the file. A missing or unparsable file gives
	 * a new document, and the file is then rewritten from that document.
	 */
	public void writeXmlToFile(String fileName,String rootElementName,String attribute,String caseName, LinkedHashMap<String ,Object> ConfigValues){
		Logger.log(TAG,"writeXml#fileName:"+fileName+";rootElementName:"+rootElementName+";attribute:"+attribute+";caseName:"+caseName);
		Document document=readDocumentFromFile(fileName);
		boolean newCaseElement=false;
		if(document==null){
			document=createDocument(rootElementName);
		}
		Element root = getRootElement(document);
		if(root==null){
			root=DocumentHelper.createElement(rootElementName);
			document.add(root);
		}
		Element element=findElement(root,attribute,caseName);
		if(element==null){
			element=root.addElement(rootElementName);
			element.addAttribute(attribute,caseName);
			newCaseElement=true;//如果原来建立过这个case，此处是不会进入的
		}
		updateElements(element, ConfigValues);
		saveDocument(fileName, document, newCaseElement);
	}


	/**
	 * Rewrites the whole file from document. An IOException is printed and not rethrown, and the
	 * writer is closed in finally whenever it was created.
	 */
	private void saveDocument(String fileName, Document document, boolean newCaseElement){
		Logger.log(TAG,"writeXmlToFile#fileName:"+fileName);
		ByteUtil byteUtil = new ByteUtil();
		OutputFormat format = OutputFormat.createPrettyPrint();
		XMLWriter writer=null;
		try {

			// The format from OutputFormat.createPrettyPrint() is used for a new file or a newly added case. Rewriting an
			// existing case leaves it out, as the note below says. FileWriter truncates the file
			// before anything is written.
			if (byteUtil.exists(fileName)) {
				if (newCaseElement){
					writer=new XMLWriter(new FileWriter(fileName), format);	
				}
				else{//已有的case不再使用格式化输出
					writer=new XMLWriter(new FileWriter(fileName));
				}
			}
			else{
				writer=new XMLWriter(new FileWriter(fileName), format);
			}   
			writer.write(document);
			writer.flush();
		} catch (IOException e) {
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
	
	
	
	/**获取到Xml某个实体的内容
	 * @param filePath
	 * @param attribute
	 * @param caseName
	 * @param configValues 此集合被赋值
	 * @return 是否找到该实体
	 */
	@SuppressWarnings("unchecked")
	public boolean applyConfigFromResource(String filePath,String attribute,String caseName,LinkedHashMap<String ,Object>  configValues){
		Document document=readDocumentFromResource(filePath);
		if(document==null){
			return false;
		}
		Element root=getRootElement(document);
		if(root==null){
			return false;
		}
		Element caseElement=findElement(root,attribute,caseName);
		if(caseElement==null){
			return false;
		}
		readElementValues(caseElement, configValues);		
		return true;
	}

	/**获取到Xml某个实体的内容
	 * @param filePath
	 * @param attribute
	 * @param caseName
	 * @param configValues 此集合被赋值
	 * @return 是否找到该实体
	 */
	@SuppressWarnings("unchecked")
	public boolean applyConfigFromFile(String filePath, String attribute, String caseName, LinkedHashMap<String, Object> configValues) {
		Document document = readDocumentFromFile(filePath);
		if (document == null) {
			return false;
		}
		Element root = getRootElement(document);
		if (root == null) {
			return false;
		}
		Element caseElement = findElement(root, attribute, caseName);
		if (caseElement == null) {
			return false;
		}
		readElementValues(caseElement, configValues);
		return true;
	}



	/**创建配置类对象，并赋值
	 * @param className
	 * @param configValues
	 * @return 配置对象，失败时为null
	 */
	@SuppressWarnings("unchecked")
	public Object createConfigObject(String className,LinkedHashMap<String ,Object> configValues){
		Class configClass=loadClass(className);
		Object configObject=configClass==null?null:instantiate(configClass);
		if(configClass==null||configObject==null){
			return null;
		}
		for(Map.Entry<String ,Object> entry:configValues.entrySet()){
			String name=entry.getKey();
			Logger.log(TAG,"##NAME##:"+name+";###VALUE###:"+entry.getValue());
			ReflectUtils.setFieldValue(configClass, configObject, name, entry.getValue());	
		}
		return configObject;
	}

	@SuppressWarnings("unchecked")
	private Class loadClass(String className){
		try {
			Class clazz=Class.forName(className);
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private Object  instantiate(Class clazz){
		try {
			Object object=clazz.newInstance();
			return object;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	public  Document readDocumentFromResource(String filePath){
		Document document=null;
		SAXReader saxreader=new SAXReader();
		// getResourceAsStream gives null when the name is not found. Only DocumentException is caught here, and
		// in that case the method returns null.
		InputStream is = XmlConfigManager.class.getClassLoader().getResourceAsStream(filePath);
		Logger.log(TAG,"getDocumentIn fileName:"+filePath);
		try {
			document = saxreader.read(is);
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return document;
	}

	@SuppressWarnings({"deprecation", "unchecked"})
	public Document readDocumentFromFile(String fileName) {
		Document document = null;
		SAXReader saxReader = new SAXReader();
		Logger.log(TAG, "getDocumentOut fileName:" + fileName);
		try {
			document = saxReader.read(new File(fileName));
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}

	@SuppressWarnings("unchecked")
	public Element getRootElement(Document document){
		Element root = document. getRootElement();
		Logger.log(TAG,"root element:"+root.getName());
		return root;
	}
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	public Element findElement(Element root,String attributeName,String caseName){	
		Logger.log(TAG,"findElement findElement:"+attributeName+";caseName:"+caseName);
		Iterator<Element> iterator=root.elementIterator();
        while( iterator.hasNext() ){
        	Element caseElement= iterator.next();        	       
			Attribute attr = caseElement.attribute(attributeName);
			if(attr!=null){
				Logger.log(TAG,"value:"+attr.getValue()+" ;name:"+attr.getName()+";text:"+attr.getText());
				if(attr.getValue().equals(caseName)){
					return caseElement;
				}
			}
        }
       return null;
	}

	
	@SuppressWarnings({ "unchecked" })
	private void readElementValues(Element caseElement,LinkedHashMap<String ,Object>  configValues){

		 Iterator<Element> ibBrotherElement =  caseElement.elementIterator();
		 while( ibBrotherElement.hasNext() ){
			 Element item = ibBrotherElement.next();
			 Logger.log(TAG,"name:" + item.getName() + "#text:" + item.getText());
			 configValues.put(item.getName(),item.getText());	
		 }
	}
	
	/**比对ConfigValues里面的key在此Xml节点中是否有对应的子节点。有，修改，否则，新建。
	 * @param caseElement 
	 * @param configValues 配置的键值对
	 * 
	 */
	@SuppressWarnings({ "unchecked" })
	private void updateElements(Element caseElement,LinkedHashMap<String ,Object> configValues){
		 Logger.log(TAG, "modifyElement..." );
		 boolean modfiyTag=false;
		 for(Map.Entry<String ,Object> entry:configValues.entrySet()){
			 String name=entry.getKey().toString();
			 Object value=entry.getValue();
			 Iterator<Element> ibBrotherElement =  caseElement.elementIterator(); //所有子节点
			 while( ibBrotherElement.hasNext() ){
				 Element item = ibBrotherElement.next();
				 if(item.getName().equals(name)){
					 modfiyTag=true;
					 item.setText(value.toString());
					 break;
				 }else{
					 modfiyTag=false;
				 }
			 }
			 if(!modfiyTag){
				 Element newChild= caseElement.addElement(name);
				 newChild.setText(value.toString());
			 }
		 }
	}
	/**
	 * Builds a document holding only an empty root element with the given name.
	 */
	public  Document  createDocument(String rootElementName){
		Logger.log(TAG, "createXml. rootElementName:" + rootElementName);
		Document document = DocumentHelper.createDocument();
		Element root = DocumentHelper.createElement(rootElementName);
		document.add(root);
		return document;
	}

	
}

package com.landicorp.config;

import b.b.e.C;
import b.b.e.l;
import b.b.f_2;
import b.b.i_2;
import b.b.k_2;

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
	f_2 document;

	public XmlConfigWriter(){
		document=i_2.a();
	}
	
	/**创建只有CaseConfig根节点的xml文件
	 * @param filePath 
	 */
	public void saveConfigFile(String filePath){
		l format = new l("    ",true);
		C writer=null;
		try {
			// FileWriter truncates an existing file, so any cases already in it are lost.
			writer=new C(new FileWriter(filePath), format);	
			f_2 doc=i_2.a();
			doc.c(i_2.a("CaseConfig"));
			writer.a(doc);
			writer.f();
		}  catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(writer!=null){
				try {
					writer.g();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void fillConfigElement(k_2 root,String caseName,Object configObject){
		// Adds one CaseConfig child named by caseName, with one child element per field of
		// configObject, in getFieldMap order.
		k_2 caseElement=root.d("CaseConfig");
		caseElement.b("name",caseName);
		LinkedHashMap<String ,Object> ConfigValues=ReflectUtils.getFieldMap(configObject);
		for(Map.Entry<String ,Object> entry:ConfigValues.entrySet()){
			String name=entry.getKey().toString();
			Object value=entry.getValue();
			k_2 tmpE=caseElement.d(name);
			// A null field value throws here. If getFieldMap returned null, the loop above already
			// throws.
			tmpE.v(value.toString());
		}
	}
	

    /**
     * 写出示例xml文件student.xml和student2.xml
     */
    private void writeSampleFiles(){
    	k_2 el=i_2.a("student"); 
    	i_2.a().c(el);
    	
    	k_2 root=i_2.a("student"); 	
    	f_2  sampleDoc= i_2.a(root);//以root为根节点创建文档
    	
    	root.b("name", "zhangsan");
    	
    	k_2 k1=root.d("hello");
    	k_2 k2=root.d("world");
    	
    	//设定节点的值
		k1.v("hello Text");
		k2.v("world text");
    	
		l format = new l("    ",true);
  
    	// The same document is written twice: to student.xml through a FileOutputStream and to
    	// student2.xml through a FileWriter.
    	C writer=null;
		try {
    		writer=new C(new FileOutputStream("student.xml"), format);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}  	
    
    	try {
			writer.a(sampleDoc);
		} catch (IOException e) {
			e.printStackTrace();
		}
    
    	C writer2=null;
    	try {
			writer2=new C(new FileWriter("student2.xml"), format);	
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	try {
	    	writer2.a(sampleDoc);
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	try {
	    	writer2.f();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	
	}
}

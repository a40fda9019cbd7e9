/*
 * Reads a test-case XML file with a pull parser. Each LTCase element becomes a TestCase that
 * collects the text of its id and name children, and the text of any CaseName element is
 * remembered. readCases makes one full pass over the file per call and closes the stream in
 * finally. getCaseName runs that pass lazily, and only while no CaseName has been found.
 */
package com.landicorp.config;

import android.util.Xml;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CaseXmlParser {
	
	private static final String TAG = "landi_tag_andcomlib_LTCaseTest";	
	
	/**
	 * Set as a side effect of readCases. It stays null until a CaseName element is parsed, and a
	 * later CaseName overwrites an earlier one.
	 */
	private String caseName=null;
	
    String filePath=null;


    public CaseXmlParser(String xmlFileName){
    	filePath=xmlFileName;
    }
    
    public List<TestCase> readCases() throws Exception {
        FileInputStream inputStream = new FileInputStream(filePath);
        try {
        List<TestCase> cases = new ArrayList<TestCase>();
        TestCase currentTestCase = null;
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
		
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                	break;
 
                case XmlPullParser.START_TAG:
				    String name = parser. getName();
					
			        // Opening a second LTCase before the first one closes replaces the unfinished
			        // case, which is then never added.
			        if (name.equals("LTCase")) {
                        currentTestCase = new TestCase();
                    }
			        
                    if (name.equals("id") && currentTestCase != null) {
                    	currentTestCase.setId(parser.nextText());
                    }
                    if (name.equals("name") && currentTestCase != null) {
                    	currentTestCase.setName(parser.nextText());
                    }
                    if (name.equals("CaseName")) {
                    	caseName=parser.nextText();
                    }

                    
                    break;
                case XmlPullParser.END_TAG:
                    // A case is kept only when its LTCase end tag arrives. The nextText calls on
                    // id and name have already consumed those elements' own end tags. Example: an
                    // LTCase holding id 3 and name x yields one TestCase.
                    if (parser.getName().equals("LTCase") && currentTestCase != null) {
                        cases.add(currentTestCase);
                        currentTestCase = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
    	
        return cases;
        } finally {
            inputStream.close();
        }
    }

	public String getCaseName() {
		try {
			if(caseName==null)
			{
				
				readCases();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return caseName;
	}


}

/*
 * Scans a text log line by line for a tagged entry shaped like "landi_tag...:start/end" whose end
 * minus start equals a wanted index. It prints each tagged line and the line number of the first
 * match. scanLogFile drives the loop, isTaggedLine filters lines and matchesIndex parses and
 * compares the numbers, while the running line count lives in a static field. writeText separately
 * writes a string to a file as UTF-8.
 */
package com.landicorp.logsearch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LogIndexFinder {
	static String logPath = "D:\\log\\2014-08-10_logcat.txt";
	
	static String searchKey = "";
	static int matchIndex = 4;
	static long lineCount = 0;
	
    public static void main( String[] args )
    {
    	// The first argument, when given, replaces the default log path.
    	if (args.length > 0)
    		logPath = args[0];
    	scanLogFile(logPath, searchKey, matchIndex);
    	
    	System.out.println( "Hello World!" );
    }
    
    
    public static void scanLogFile(String filePath, String key, int index)
    {
    	BufferedReader reader = null;
    	try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
			String line = null;
			while((line = reader.readLine()) != null)
			{
				// Counted before any filtering, so the printed number is the line's 1-based
				// position in the file.
				lineCount ++;
				
				if (!isTaggedLine(line, key))
					continue;
				
				System.out.println("line:" + line);

				if (matchesIndex(line, key, index))
				{
					System.out.println("#########line no:" + lineCount + "###########");
					break;
				}
			}
			
			// A break leaves line non-null, so null here means the file ended with no match.
			if (line == null)
				System.out.println("#########no find the index param###########");
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    private static boolean isTaggedLine(String line, String key) {
		if (line.contains("landi_tag")) // standard landi tag
		{
			// Keeps the text after the first "landi_tag", up to any second occurrence.
			String logInfo = line.split("landi_tag", -1)[1];
			
			// filter
			if ((!logInfo.contains("/")) || (!logInfo.contains(":") || (logInfo.split("/").length != 2)))
			{
				return false;
			}
			
			return true;
		}
		
		return false;
	}
    
    private static boolean matchesIndex(String line, String key, int index) {
		
		String logInfo = line.split("landi_tag")[1];
		String tmp = logInfo.split("/")[0];
		String logIndex = logInfo.split("/")[1];
		
		// A line whose text after the last ":" is no plain integer is no index line.
		String start = tmp.substring(tmp.lastIndexOf(":") + 1);
		if (!start.matches("[+-]?\\d+")) {
			return false;
		}
		int startIndex = Integer.parseInt(start);

		String strIndex = "";
		// Collects digits after the slash, skipping spaces and stopping at the first other
		// character, so " 14 ok" gives "14".
		for (int i = 0; i < logIndex.length(); i++) {
			if (logIndex.charAt(i) == ' ') {
				continue;
			} 
			
			if (Character.isDigit(logIndex.charAt(i))) {
				strIndex += logIndex.charAt(i);
			} else {
				break;
			}
		}
		
		if (strIndex.isEmpty()) {
			return false;
		}
		int endIndex = Integer.parseInt(strIndex);
		
		// E.g. "landi_tag_A:10/14" gives start 10 and end 14, a difference of 4, which is the
		// index main uses.
		if ((endIndex - startIndex) == index) {
			return true;
		}
		
		return false;
	}
    
    public static boolean writeText(File file, String value, boolean append) {

		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		boolean result = false;
		try {

			fileOutputStream = new FileOutputStream(file, append);

			outputStreamWriter = new OutputStreamWriter(fileOutputStream,
					"utf-8");
			outputStreamWriter.write(value);
			outputStreamWriter.flush();

			// Set only after write and flush succeed; any exception leaves it false.
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}

				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// a failed close counts as a failed write
				result = false;
			}
		}
		return result;
	}
}

/*
 * Generic in-memory list of parameters of type T, each identified by a key K that subclasses
 * extract and compare. The list is persisted to one file with Java object serialization. init must
 * run first: it records the file path, reads the list and then the subclass's extra data. sync
 * writes the same two items in the same order. The add, delete and sort methods change only
 * memory, so a later sync is needed to keep their changes.
 */
package com.landicorp.android.deviceservice.pboc;

import com.landicorp.android.deviceservice.utils.FileSynchronizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseParameterManager<K, T> {
	private String filePath;
	/**
	 * Stays null until init runs. find, findIndex, add, delete and sort use it without a null
	 * check, so they expect init to have been called.
	 */
	private List<T> paramList;
	
	protected abstract K getParameterId(T a);
	protected abstract boolean equals(K a, K b);
	protected abstract String getLogTag();
	protected abstract void syncOtherData(ObjectOutputStream oos) throws IOException;
	protected abstract void loadOtherData(ObjectInputStream ois) throws IOException, ClassNotFoundException;

	protected List<T> getData() {
		return paramList;
	}
	
	/**
	 * Returns false as soon as the handler asks to stop. It returns true when every element was
	 * visited or when there is no list, which lets callers treat false as "found".
	 */
	public boolean foreach(EachHandler<T> handler) {
		if (paramList == null) {
			return true;
		}
		for (T t : paramList) {
			boolean continueFlag = handler.handle(t);
			if (!continueFlag) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Linear scan that returns the index of the first element whose id equals the given one, or -1
	 * if none does.
	 */
	public int findIndex(K id){
		for (int i = 0; i < paramList.size(); i++) {
			if (equals(id, getParameterId(paramList.get(i)))) {
				return i;
			}
		}
		return -1;
	}
	
	public T find(K id) {
		for (int i = 0; i < paramList.size(); i++) {
			if (equals(id, getParameterId(paramList.get(i)))) {
				return paramList.get(i);
			}
		}
		return null;
	}

	public boolean isEmpty() {
		return paramList == null || paramList.isEmpty();
	}

	/**
	 * On any caught read failure, such as a missing, corrupt or incompatible file, the list
	 * becomes empty and the method returns false. A stored null list becomes an empty list.
	 */
	public boolean init(String filePath) {
	    FileInputStream fis = null;
	    try {
	        this.filePath = filePath;
	        fis = new FileInputStream(filePath);
	        ObjectInputStream ois = new ObjectInputStream(
					new BufferedInputStream(fis));
	        paramList = (List<T>) ois.readObject();
	        if(paramList == null) {
	        	paramList = new ArrayList<T>();
	        }
			loadOtherData(ois);
	        return true;
	    } catch (StreamCorruptedException e) {
			e.printStackTrace();
			paramList = new ArrayList<T>();
		} catch (FileNotFoundException e) {
			paramList = new ArrayList<T>();
		} catch (IOException e) {
	        e.printStackTrace();
	        paramList = new ArrayList<T>();
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	        paramList = new ArrayList<T>();
	    } finally {
	        if (fis != null) {
	            try {
	                fis.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
		// Reached only after one of the caught failures, since success returns inside the try. The
		// unreadable file is removed.
		new File(filePath).delete();
	    return false;
	}
	
	/**
	 * Returns false before init, when there is no list. Otherwise the write is placed between the
	 * synchronizer's mark and sync calls.
	 */
	public boolean sync() {
		if (paramList == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			FileSynchronizer synchronizer = new FileSynchronizer(filePath);
			synchronizer.mark();

			fos = new FileOutputStream(filePath);
			ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));
			oos.writeObject(paramList);
			syncOtherData(oos);
			// Flushing pushes the buffered object bytes into the file stream before the descriptor
			// sync forces them to storage. Without it, buffered bytes could be missing from what
			// gets synced.
			oos.flush();
			fos.getFD().sync();
			oos.close();
			fos.close();

			synchronizer.sync();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public T get(int index){
		return paramList.get(index);
	}
	
	/**
	 * Works as an upsert. If an entry with an equal id exists, it is replaced in place and the old
	 * entry is returned. Otherwise the new entry is appended and null is returned.
	 */
	public T add(T parameter) {
		K aid = getParameterId(parameter);
		for (int i = 0; i < paramList.size(); i++) {
			if (equals(aid, getParameterId(paramList.get(i)))) {
				return paramList.set(i, parameter);
			}
		}
		paramList.add(parameter);
		return null;
	}
	
	public boolean deleteById(K id) {
		for (int i = 0; i < paramList.size(); i++) {
			if (equals(id, getParameterId(paramList.get(i)))) {
				// Only the first matching entry is removed.
				paramList.remove(i);
				return true;
			}
		}
		return false;
	}
	
	public void deleteAll() {
		paramList.clear();
	}

	/**
	 * Sorts in place. Because lookups return the first match, the new order can change which entry
	 * they return.
	 */
	public void sort(Comparator<T> c) {
		Collections.sort(paramList, c);
	}
	
	/**
	 * Returning false from handle ends the foreach early.
	 */
	public interface EachHandler<T> {
		boolean handle(T a);
	}
}

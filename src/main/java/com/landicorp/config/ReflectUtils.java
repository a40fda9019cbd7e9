package com.landicorp.config;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**反射相关的工具方法。读取xml到java实体对象时，使用反射
 *
 */
public class ReflectUtils {
	
	/**载入类
	 * @param clazzPath
	 * 一个类的全路径名，如:com.landicorp.config.XmlConfigManager
	 * @return 类对象，找不到时为null
	 */
	public static Class loadClass(String clazzPath){
		// Returns null only for ClassNotFoundException. Errors raised while initializing the class
		// still propagate.
		try {
			Class clazz=Class.forName(clazzPath);
			return clazz;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**实例化一个对象
	* @param clazz 类对象
	 */

	@SuppressWarnings("unchecked")
	public static Object  instantiate(Class clazz){
		// Needs an accessible no-argument constructor. Abstract classes and interfaces end up as
		// null.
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
	
	
	/**设置某个类对象(object)的字段(field)的值(value)
	 * @param clazz 类对象
	 * @param object 实体对象
	 * @param name 字段名
	 * @param value 值
	 * return true 成功
	 * return false 失败
	 */
	@SuppressWarnings("unchecked")
	public static boolean setFieldValue(Class clazz,Object object,String name,Object value){
		Field field = null;
		// getDeclaredField sees only fields declared on clazz itself, not inherited ones, and
		// setAccessible is never called. A non-public field, a wrong value type or a null clazz
		// therefore yields false.
		try {
			field = clazz.getDeclaredField(name);
			field.set(object,value);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**获取某个类对象(object)的字段(field)的值
	 * @param clazz 类对象
	 * @param object 实体对象
	 * @param name 字段名
	 * @param value 值
	 * @return 字段的值
	 * @throws IllegalAccessException 
	 * @throws NoSuchFieldException 
	 */
	@SuppressWarnings("unchecked")
	public static Object getFieldValue(Class clazz,Object object,String name,Object value) throws NoSuchFieldException, IllegalAccessException{
		Field field = null;
		// Throws instead of returning null, unlike setFieldValue.
		field = clazz.getDeclaredField(name);
		Object fieldvalue=field.get(object);	
		return fieldvalue;
	}
	
	
	/**获取一个类对象的所有字段的map对象
	 * @param object 实体对象
	 * @return 配置信息
	 */
	public static LinkedHashMap<String,Object> getFieldMap(Object object){
		// One inaccessible field discards the whole map and returns null. The order follows
		// getDeclaredFields, which the JDK does not specify, and static fields are included.
		try {
			LinkedHashMap<String,Object> configValues=new LinkedHashMap<String, Object>();
			Field []fields=object.getClass().getDeclaredFields();

			for(Field f:fields){
				configValues.put(f.getName(), f.get(object));
			}
			return configValues;
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Maintains a comma-separated list of parenthesised items, such as "(1),(2),(3)", held in one
 * string. addPrefix wraps a value as "(x)", which addStrToPrefixStr and isExistsInPrefixStr look
 * for as a substring. removeSubStrInPrefixStr and the split methods cut on every comma and unwrap
 * each piece with removePrefix. The merge methods build such strings from arrays or lists,
 * skipping null and empty entries.
 */
package android.framework.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理一连串的字符串,通过逗号分隔且用小括号圈起来的字符串。
 * 例如:(1),(2),(3) (4+5 9.6),(我们)
 * 
 *
 */
public class SplitUtil {
	private static final String SEPARATOR = ","; 
	private static final String START_PREFIX = "(";
	private static final String END_PREFIX = ")";
	
	/**
	 * 添加前缀
	 * @param str
	 * @return
	 */
	public static String addPrefix(String str){
		// Each end is checked on its own, so "1" gives "(1)", "(1" gives "(1)" and "(1)" is
		// unchanged.
		if(!str.startsWith(START_PREFIX)){
			str = START_PREFIX + str;
		}
		
		if(!str.endsWith(END_PREFIX)){
			str = str + END_PREFIX;
		}
		
		return str;
	}
	
	/**
	 * 去除字符串的前缀
	 * (1) --> 1
	 * (1)g --> 1)g
	 * @param str
	 * @return
	 */
	public static String removePrefix(String str){
		if(str.startsWith(START_PREFIX)){
			str = str.substring(1);
		}
		
		if(str.endsWith(END_PREFIX)){
			str = str.substring(0, str.length()-1);
		}
		
		return str;
	}
	
	/**
	 * 去除字符串首尾标记
	 * @param str
	 * @param start
	 * @param end
	 * @return
	 */
	public static String removePrefix(String str,String start,String end){
		// Cuts from the first start through the first end inclusive, treating end as one
		// character: "ab(cd)ef" with "(" and ")" gives "abef"; a missing marker or an end at index
		// 0 returns str as is.
		int startIndex = str.indexOf(start);
		int endIndex = str.indexOf(end);
		
		if(startIndex>=0&&endIndex>0){
			return str.substring(0,startIndex)+str.substring(endIndex+1);
		}
		else{
			return str;
		}
	}
	
	/**
	 * 默认不允许重复
	 * @param arrayStr
	 * @param newStr
	 * @return
	 */
	public static String addStrToPrefixStr(String arrayStr,String newStr){
		String newStrWithPrefix = addPrefix(newStr);
		
		if(arrayStr==null||arrayStr.length()==0){
			arrayStr = newStrWithPrefix;
		}
		else{
			// The duplicate test is a substring search for "(x)", so adding "2" to "(1),(2)"
			// changes nothing, while "(1)," plus "3" gives "(1),(3)" without a second comma.
			if(arrayStr.indexOf(newStrWithPrefix)==-1){//不存在则添加
				if(arrayStr.endsWith(SEPARATOR)){
					arrayStr = arrayStr+newStrWithPrefix;
				}
				else{
					arrayStr = arrayStr+SEPARATOR+newStrWithPrefix;
				}
			}
		}
		
		return arrayStr;
	}
	
	public static boolean isExistsInPrefixStr(String arrayStr,String newStr){
		// A null or empty list string gives false; otherwise the result is true when "(x)" appears
		// anywhere in it.
		if(arrayStr==null||arrayStr.length()==0){
			return false;
		}
		
		String newStrWithPrefix = addPrefix(newStr);
		int sIndex = arrayStr.indexOf(newStrWithPrefix);
		
		return sIndex!=-1;
	}
	
	/**
	 * 删除指定字符串,如果不存在则不处理
	 * @param line
	 * @param needRemoveStr
	 * @return
	 */
	public static String removeSubStrInPrefixStr(String line,String needRemoveStr){
		// Blank input gives null. For example, removing "2" from "(1),(2),(3)" gives "(1),(3)",
		// removing the only item gives "", and a null needRemoveStr returns line unchanged.
		if(line==null||"".equals(line.trim())){
			return null;
		}
		
		if(needRemoveStr==null){
			return line;
		}
		
		//获取所有值,去掉与指定字符串相同的值
		String[] valueArray = line.split(",");
		if(valueArray!=null){
			String newValue="";
			for(int i=0;i<valueArray.length;i++){
				// Pieces are compared after unwrapping, so both "(2)" and a bare "2" match
				// needRemoveStr "2".
				if(!needRemoveStr.equals(SplitUtil.removePrefix(valueArray[i]))){//等于中间值也不行
					if(newValue.equals("")){
						newValue = newValue+valueArray[i];
					}
					else{
						newValue = newValue+","+valueArray[i];
					}
				}
			}
			
			return newValue;
		}
		return null;
		
	}
	
	/**
	 * 以逗号分割字符串集合为带普通小括号集合,且普通小括号划分集合
	 * 例子 (aaa),(bbb,ddd),(ccc)
	 * @param set
	 * @return
	 */
	public static String mergeArrayToStr(String[] set){
		if(set == null || set.length == 0){
			return null;
		}
		
		String str = "";
		for(int i=0;i<set.length;i++){
			// Null and empty entries are skipped, so {"a", null, "b"} gives "(a),(b)", and an
			// array of only such entries gives "" rather than null.
			if(set[i] == null || "".equals(set[i])){
				continue;
			}
			if(str.equals("")){
				str = str + "("+set[i]+")";
			}else{
				str = str + "," + "("+set[i]+")";
			}
		}
		
		return str;
	}
	
	public static List<String> splitPrefixStrToList(String nameSet){
		if(nameSet!=null&&!"".equals(nameSet.trim())){
			List<String> rb =new ArrayList<String>();
			// String.split drops trailing empty pieces, so "(1),(2)," gives ["1", "2"]; blank
			// input gives null.
			String[] nameArray = nameSet.split(",");
			if(nameArray!=null){
				for(int i=0;i<nameArray.length;i++){
					rb.add(removePrefix(nameArray[i]));
				}
				
				return rb;
			}
		}
		
		return null;
	}
	
	public static String[] splitPrefixStrToArray(String nameSet){
		
		if(nameSet!=null&&!"".equals(nameSet.trim())){
			String[] nameArray = nameSet.split(",");//分割每个属性集合名称
			String[] rb =null;
			if(nameArray!=null){
				rb = new String[nameArray.length];
				for(int i=0;i<nameArray.length;i++){
					rb[i] = removePrefix(nameArray[i]);
				}
				
				return rb;
			}
		}
		
		return null;
	}
	
	/**
	 * Like mergeArrayToStr but without parentheses: ["a", "", "b"] gives "a,b".
	 */
	public static String mergeListToStr(List<String> list){
		if(list == null || list.size() <=0){
			return null;
		}
		
		String str = "";
		for(String prop:list){
			
			if(prop==null||"".equals(prop)){
				continue;
			}
			
			if(str.equals("")){
				str = str + prop;
			}else{
				str = str + "," + prop;
			}
		}
		
		return str;
	}
	
	/**
	 * List counterpart of mergeArrayToStr, skipping null and empty entries in the same way.
	 */
	public static String mergeListToPrefixStr(List<String> list){
		if(list == null || list.size() <=0){
			return null;
		}
		
		String str = "";
		for(String prop:list){
			
			if(prop==null||"".equals(prop)){
				continue;
			}
			
			if(str.equals("")){
				str = str + "("+prop+")";
			}else{
				str = str + "," + "("+prop+")";
			}
		}
		
		return str;
	}
}

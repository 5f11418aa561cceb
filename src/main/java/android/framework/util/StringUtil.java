package android.framework.util;

import java.util.List;

/**
 * 和字符串相关的一些算法(没好的名字,将这些功能都放一起)
 * 
 *
 */
public class StringUtil {
	
	/**
	 * 结尾是空字符
	 * @param str,待检测的字符串
	 */
	public static boolean isWhitespaceEnd(String str){
		return str==null||str.length()==0||Character.isWhitespace(str.charAt(str.length()-1));
	}
	
	public static boolean isWhitespaceBegin(String str){
		return str==null||str.length()==0||Character.isWhitespace(str.charAt(0));
	}
	
	  /**
     * <p>Checks if a String is empty ("") or null.</p>
     *
     * <pre>
     * StringUtil.isEmpty(null)      = true
     * StringUtil.isEmpty("")        = true
     * StringUtil.isEmpty(" ")       = false
     * StringUtil.isEmpty("bob")     = false
     * StringUtil.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
    
    
    public static boolean isNullList(List<?> list) {
        return list == null || list.isEmpty()||list.size()<=0;
    }
    
    public static boolean isNotNullList(List<?> list) {
        return !isNullList(list);
    }
    
    /**
     * 按显示宽度截取字符串,可见ASCII字符算1,其他字符算2
     * @param str 原始字符
     * @param subStrLen 最大宽度,小于0时返回原始字符
     * @return
     */
    public static String subStr(String str, int subStrLen) {
		if(str==null||"".equals(str)){
			return "";
		}
		if (subStrLen<0){
			return str;
		}
		StringBuilder rb = new StringBuilder();
		int len = 0;
		for (int i=0; i<str.length(); i++){
			char c = str.charAt(i);
			// Only '!' to '~' count 1; space, control and non-ASCII characters count 2. "ab中" with
			// width 3 gives "ab".
			if (c<='~' && c>='!') {
				len++;
			} else {
				len += 2;
			}
			if (len>subStrLen){
				break;
			}
			rb.append(c);
		}
		
		return rb.toString();
	}
    
    /**
     * 如果字符串不等于null且长度不为0,则按宽度截取后加上addStr
     * @param originalStr 原始字符
     * @param subStrLen 子串的最大宽度
     * @param addStr 附加字符 原始字符过长则添加附加字符
     * @return
     */
    public static String subStrAndAddStr(String originalStr, int subStrLen,String addStr) {
		// Unlike subStr, a negative width returns "" here.
		if(originalStr==null||originalStr.length()==0||subStrLen<0){
			return "";
		}
		StringBuilder rb = new StringBuilder();
		int len = 0;
		for(int i=0;i<originalStr.length();i++) {
			char c = originalStr.charAt(i);
			if (c<='~' && c>='!') {
				len++;
			} else {
				len += 2;
			}
			
			if(len>subStrLen){
				// addStr is added only when the text was cut, and its width is not counted:
				// ("abcdef", 3, "...") gives "abc...".
				if(addStr!=null && !"".equals(addStr)) {
					rb.append(addStr);
				}
				break;
			}
			
			rb.append(c);
		}
		
		return rb.toString();
	}

    /**
     * 
     * @param str
     * @return
     */
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * isBlank()的取反操作
     * @param str
     * @return
     * @see #isBlank(String)
     */
    public static boolean isNotBlank(String str) {
    	return !isBlank(str);
    }
    
    public static String replaceAll(String str,String regex,String replacement){
    	// String.replace is literal, so regex metacharacters in regex are matched as plain text.
    	return str.replace(regex, replacement);
    }
    
    /**
     * 字符串中包含子字符串的个数
     * 建议用Apache Commons StringUtils
     * @param str       字符串
     * @param substring  子字符串
     * @return 字符串中包含子字符串的个数
     */
    public static int countMatches(String str, String substring) {
        if (isEmpty(str) || isEmpty(substring)) {
            return 0;
        }
        int count = 0;
        int index = 0;
        while ((index = str.indexOf(substring, index)) != -1) {
            count++;
            // Matches do not overlap: "aaaa" with "aa" counts 2.
            index += substring.length();
        }
        return count;
    }
	
	/**
	 * 得到字符串的真正长度
	 * @param str
	 * @return
	 */
	public static int getStrLen(String str){
		int rb = 0;
		
		if(str==null||str.length()==0){
			return rb;
		}
		
		char[] strCharArray = str.toCharArray();
		for(int i=0;i<strCharArray.length;i++){
			// Uses the same widths as subStr, so getStrLen(subStr(s, n)) never exceeds n.
			if(strCharArray[i]<'!'||strCharArray[i]>'~'){
				rb = rb+2;
			}
			else{
				rb++;
			}
		}

		return rb;
	}
	
	public static void main(String[] srgs) {
	}
}

/*
 * Turns "(id;code)"-style configuration text into AdIdCode objects: a list for several entries, or
 * one object for a single entry. SplitUtil splits the entries and removes the prefix, and each
 * entry is then cut on ";".
 */
package s.b.c.w.w.b;

import android.framework.util.SplitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告 与Code 格式解析
 * 
 */
public class AdIdCodeUtil {

	/**
	 * 广告ID:广告标识码
	 * 即：【广告ID_广告标识码】格式：(广告ID;广告标识码)
	 * @param adIdCodeStr
	 * @return
	 */
	public static List<AdIdCode> getAdIdCode(String adIdCodeStr) {
		List<AdIdCode> adIdCodeList = null;
		// Null or empty input returns null rather than an empty list; an input whose entries are
		// all malformed returns an empty list.
		if (adIdCodeStr == null || adIdCodeStr.length() == 0) {
			return adIdCodeList;
		}
		List<String> prefixStrList = SplitUtil
				.splitPrefixStrToList(adIdCodeStr);
		if (prefixStrList == null || prefixStrList.isEmpty()) {
			return adIdCodeList;
		}
		adIdCodeList = new ArrayList<AdIdCode>();
		AdIdCode adIdCode = null;
		for (int i = 0; i < prefixStrList.size(); i++) {
			String prefixStr = prefixStrList.get(i);
			String[] adIdCodeStrArray = prefixStr.split(";");
			// An entry must split into exactly two parts. "8;abc" gives id 8 and code "abc", while
			// "8;a;b" (three parts) or "8;" (split drops the trailing empty part, leaving one) is
			// skipped.
			if (adIdCodeStrArray == null
					|| adIdCodeStrArray.length != 2) {
				continue;
			}
			// A non-numeric id part throws NumberFormatException here and aborts the whole parse
			// instead of skipping the entry.
			adIdCode = new AdIdCode(adIdCodeStrArray[0],adIdCodeStrArray[1]);
			adIdCodeList.add(adIdCode);
		}
		return adIdCodeList;

	}
	
	/**
	 * 广告ID:广告标识码
	 * 即：【广告ID_广告标识码】格式：(广告ID;广告标识码)
	 * @param adIdCodeStr
	 * @return
	 */
	public static AdIdCode getAdIdCodeSingle(String adIdCodeStr) {
		AdIdCode adIdCode = null;
		if (adIdCodeStr == null || adIdCodeStr.length() == 0) {
			return adIdCode;
		}
		String adIdCodeStrArray[] = SplitUtil.removePrefix(adIdCodeStr).split(";");
		// Same two-part rule as the list version, but a malformed input returns null.
		if (adIdCodeStrArray == null || adIdCodeStrArray.length != 2) {
			return adIdCode;
		}
		adIdCode = new AdIdCode(adIdCodeStrArray[0], adIdCodeStrArray[1]);
		return adIdCode;
	}


	
	
}

/*
 * Turns a string into pinyin: each character in the basic CJK ideograph range becomes its toneless
 * lowercase pinyin, and every other character is copied unchanged. Output settings live in one
 * static format object that the first call creates and later calls reuse. For example, "深圳A"
 * becomes "shenzhenA".
 */
package com.gardarel.vip.agency.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CharacterParser {
	  /**
	   * Created on the first getSelling call with lowercase, no tone marks and ü written as v.
	   */
	  private static HanyuPinyinOutputFormat hpof = null;

	    public static String getSelling(String src) {
	        if (!ObjectUtil.isNotEmpty(hpof)) {
	            hpof = new HanyuPinyinOutputFormat();
	            hpof.setCaseType(HanyuPinyinCaseType.LOWERCASE);
	            hpof.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	            hpof.setVCharType(HanyuPinyinVCharType.WITH_V);
	        }

	        // src must not be null, because toCharArray is called on it directly; an empty string
	        // yields "".
	        char[] chars = src.toCharArray();
	        String[] strings = new String[chars.length];  
	        // Matches one character from U+4E00 to U+9FA5.
	        String type = "[\\u4E00-\\u9FA5]+";
	        String result = "";
	        try {  
	        	if(ObjectUtil.isNotEmpty(chars)){
	        		for (int i = 0; i < chars.length; i++) {  
	                    if (Character.toString(chars[i]).matches(type)) {  
	                    	// A character with several readings contributes only its first
	                    	// reading.
	                    	String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], hpof);
	                    	result += pinyins[0];
	                    } else {  
	                    	result += Character.toString(chars[i]);  
	                    }  
	                    
	                } 
	        		
	        	}
	        } catch (BadHanyuPinyinOutputFormatCombination e) {  
	            // If the format is rejected, the stack trace is printed and the pinyin built so
	            // far is returned.
	            e.printStackTrace();  
	        }  
			return result;  
	    }  

}

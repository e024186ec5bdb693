/*
 * Replaces the listed full-width and Chinese punctuation marks in a string with their ASCII forms
 * and leaves every other character unchanged.
 */
package com.ixdelia.util;

public class Stringconversion {
	/** 
     * 将字符串中的全角字符转为半角字符 
     * @param input 需要转的字符串 
     * @return String 
     */  
    public static String toHalfAngleString(String input) {  
        // Each pair is {source, ASCII}. Full-width letters and digits are not listed and pass
        // through. Both "。" and "．" become ".".
        String[][] matchers = {  
        		{"\uff0c", ","},{"\u3002", "."},{"\u3010", "["},{"\u3011", "]"},{"\uff08", "("},{"\uff09", ")"},{"\uff5e", "~"},{"\uff01", "!"},
        		{"\uff20", "@"},{"\uff03", "#"},{"\uffe5", "$"},{"\uff05", "%"},{"\uff3e", "^"},{"\uff06", "&"},{"\uff0a", "*"},{"\uff0b", "+"},{"\uff0d", "-"},{"\uff1d", "="},
        		{"\uff3f", "_"},{"\uff5b", "{"},{"\uff5d", "}"},{"\uff1a", ":"},{"\uff1b", ";"},{"\u2018", "'"},{"\u2019", "'"},{"\u201c", "\""},{"\u201d", "\""},
        		{"\uff5c", "|"},{"\uff3c", "\\"},{"\u300a", "<"},{"\u300b", ">"},{"\uff1f", "?"},{"\u3001", "/"},{"\uff0e", "."}
        };  
     
        // Null input returns null rather than throwing.
        if (input == null) {
            return null;
        }
        String result = input;  
        // No replacement yields a source character, so the order of passes doesn't matter;
        // "你好，世界！" becomes "你好,世界!".
        for (int i = 0, len = matchers.length; i < len; i++) {  
            // 按字面替换，"$" 与 "\\" 不作为正则替换符处理
            result = result.replace(matchers[i][0], matchers[i][1]);  
        }  
        return result;  
    }  
}

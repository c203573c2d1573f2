/*
 * Small static string helpers for slicing between markers, blank checks, array lookup, full-width
 * to half-width conversion and a short numeric-code check.
 */
package com.peldevik.sdk.common.util;

public class StringUtil {

    /**
     * Uses the first occurrence of start and the first end after it, so ("a[b]c", "[", "]") gives
     * "b". A missing or null end, or a null start, throws inside the try and yields an empty
     * string, as does a null str or an empty start.
     */
    public static String substringBetween(String str, String start, String end){
        String result = "";
        try{
            if(str==null || "".equals(start))
                return result;
            int lastIndexOfStart = str.indexOf(start);
            if(lastIndexOfStart < 0)
                return result;
            String startStr = str.substring(lastIndexOfStart + start.length());
            return startStr.substring(0, startStr.indexOf(end));
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    public static boolean isBlank(String str){
        if(str == null || "".equals(str.trim()))
            return true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty array or key gives false. Matching is exact and case-sensitive, and null
     * elements never match.
     */
    public static boolean contains(String[] array,String key){
        if(null == array ||array.length <= 0 || key == null || "".equals(key)){
            return false;
        }

        for(int i= 0;i< array.length;i++){
            if(key.equals(array[i]))
                return true;
        }
        return false;
    }

    /**
     * Maps the ideographic space U+3000 to an ASCII space. It moves the full-width forms U+FF01 to
     * U+FF5E down to ASCII 0x21 to 0x7E by subtracting 65248, so full-width 'Ａ' (65313) becomes
     * 'A' (65). All other characters are kept.
     */
    public static String toHalfWidth(String input){
        if(input == null) return null;
        char[] charArray = input.toCharArray();
        for(int i = 0;i<charArray.length;i++){
            if(charArray[i] == 12288){ // blank space char
                charArray[i] = (char)32;
            }else if(charArray[i] > 65280 && charArray[i] < 65375){   // DBC char
                charArray[i] = (char)(charArray[i] - 65248);
            }
        }
        return new String(charArray);
    }
    /**
     * Accepts at most four characters, with an optional leading plus and no leading zero. "+86"
     * and "1234" pass; "0", "012" and "+1234" (five characters) fail.
     */
    public static boolean isNumericCode(String code) {
        if(code == null || "".equals(code) || code.length()>4)
            return false;
        return code.matches("^\\+?[1-9][0-9]*$");
    }
}

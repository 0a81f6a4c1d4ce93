/*
 * Maps the first character of a string to a section label. A letter becomes its upper-case form,
 * "1" gives "热门", and anything else, including empty or null input, gives "定位".
 */
package com.bm.bmcustom.activity.city_select;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 *  获取拼音首字母的工具类
 */

public class PinyinUtils {

    public static String getFirstLetter(String pinyin) {
        String letter = "定位";
        if (TextUtils.isEmpty(pinyin))
            return letter;
        //截取首字母
        String first = pinyin.substring(0, 1);
        //判断是否为字母开头
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        // Example: "shanghai" has the first character "s", which matches, so the label is "S".
        if (p.matcher(first).matches()) {
            letter = first.toUpperCase();
        } else if ("0".equals(first)) {
            letter = "定位";
        } else if ("1".equals(first)) {
            letter = "热门";
        } else {
            letter = "定位";
        }
        return letter;
    }
}

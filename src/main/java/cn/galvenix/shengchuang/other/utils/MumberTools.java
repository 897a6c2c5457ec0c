/*
 * Tells whether a string is exactly 11 ASCII digits: "12345678901" passes, while 10 digits, a
 * leading "+" or spaces fail.
 */
package cn.galvenix.shengchuang.other.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MumberTools {


    /**
     * 判断手机号码是否是11位
     *
     * @param mumber
     *            手机号码
     * @return true-符合,false-不符合
     */
    public static boolean is11Mumber(String mumber) {
        Pattern p = Pattern.compile("^(\\d{11})$");
        Matcher m = p.matcher(mumber);
        return m.matches();
    }
}

/*
 * 替身（stand-in）：zuo.biao.library 的 StringUtil，此处无该库可取。
 */
package zuo.biao.library.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 是否有内容；trim 为 true 时只有空白也算空 */
    public static boolean isNotEmpty(String s, boolean trim) {
        return s != null && !(trim ? s.trim() : s).isEmpty();
    }

    /** 去掉所有空白；null 得到 "" */
    public static String getNoBlankString(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }
}

// Stand-in for the maker's string helper library.
package com.cmstopcloud.librarys.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

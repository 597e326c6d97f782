/*
 * Stateless static string helpers: regex checks for digits, positive numbers and Chinese
 * characters; chat display names that add or cut a role suffix chosen by user ID length;
 * head-image URLs built by the same length rule; null-to-empty conversion, float parsing, MD5 hex
 * hashing and list joining.
 */
package com.example.is.utils.tool;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串帮助类
 */
@SuppressLint("DefaultLocale")
public class ISStringUtil {

    /**
     * 判断字符串是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // matches() needs the whole string to fit, so every character must be an ASCII digit:
            // "0012" gives true, while "-1", "1.5" and " 7" give false.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                return false;
            }
            return true;
        }
    }

    /**
     * 判断String是否含有中文
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);

        // find() stops at the first character inside the range anywhere in the string, so "abc"
        // followed by one such character is true.
        return m.find();
    }

    /**
     * 判断string是否是正数
     *
     * @param str
     * @return
     */
    public static boolean strIsPositiveFloat(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Whole-string integer forms with an optional leading plus, e.g. "12" and "+12"; "-12"
            // fails every pattern and ends at false.
            Pattern int_p = Pattern.compile("[0-9]\\d*");
            Pattern int_p1 = Pattern.compile("\\+[0-9]\\d*");
            Matcher int_m = int_p.matcher(str);
            Matcher int_m1 = int_p1.matcher(str);

            if (int_m.matches() || int_m1.matches()) {
                return true;
            } else {
                // Decimal forms: digits, a dot and optional digits such as "3." or "3.25", or zero
                // then fraction digits; ".5" matches neither, and "+3.5" matches only the second
                // pattern.
                Pattern double_p = Pattern.compile("[0-9]\\d*\\.\\d*|0\\.\\d*[0-9]\\d*");
                Pattern double_p1 = Pattern.compile("\\+([0-9]\\d*\\.\\d*|0\\.\\d*[0-9]\\d*)");
                Matcher double_m = double_p.matcher(str);
                Matcher double_m1 = double_p1.matcher(str);

                if (double_m.matches() || double_m1.matches()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取阿里旺旺聊天会话显示名称
     *
     * @param userID
     * @param userName
     * @return
     */
    public static String getChatName(String userID, String userName) {
        String resultUserName = "";

        // A null ID or name returns the empty string.
        if (userID != null && userName != null) {

            // The ID length picks the suffix: length 4 takes the first, 7 the second, any other
            // the third; a name already containing its suffix is returned unchanged, so calling
            // twice adds it once.
            if (userID.length() == 4) {
                if (userName.contains("\u6559\u5e08")) {
                    resultUserName = userName;
                } else {
                    resultUserName = userName + "\u6559\u5e08";
                }
            } else if (userID.length() == 7) {
                if (userName.contains("\u5b66\u751f")) {
                    resultUserName = userName;
                } else {
                    resultUserName = userName + "\u5b66\u751f";
                }
            } else {
                if (userName.contains("\u5bb6\u957f")) {
                    resultUserName = userName;
                } else {
                    resultUserName = userName + "\u5bb6\u957f";
                }
            }
        }

        return resultUserName;
    }

    /**
     * 裁剪阿里旺旺聊天会话显示名称，展示正确的用户名
     *
     * @param userName
     * @param userType
     * @return
     */
    public static String getUserName(String userName, String userType) {
        String resultUserName = "";

        if (userName != null && userType != null) {
            if (userName.contains(userType)) {
                // Keeps the text before the first occurrence of userType, so a suffix added by
                // getChatName is cut off; an empty userType yields the empty string.
                resultUserName = userName.substring(0, userName.indexOf(userType));
            } else {
                resultUserName = userName;
            }
        }

        return resultUserName;
    }

    /**
     * 获取用户的头像
     *
     * @param schoolIP
     * @param dbName
     * @param userID
     * @return
     */
    public static String getHeadImg(String schoolIP, String dbName, String userID) {
        String headImgUrl = "";

        // Expects a non-null userID. Length 4 gives teacher/<id>.jpg; 7 gives student/<first
        // three>/<id>.jpg; longer IDs keep only their first seven characters, e.g. "123456789"
        // gives student/123/1234567.jpg; lengths 0 to 3, 5 and 6 give the empty string.
        if (userID.length() == 4) {
            headImgUrl = schoolIP + "/data/" + dbName + "/photo/teacher/" + userID + ".jpg";
        } else if (userID.length() == 7) {
            String threeip = userID.substring(0, 3);

            headImgUrl = schoolIP + "/data/" + dbName + "/photo/student/" + threeip + "/" + userID + ".jpg";
        } else if (userID.length() > 7) {
            String threeip = userID.substring(0, 3);
            String threeipand = userID.substring(0, 7);

            headImgUrl = schoolIP + "/data/" + dbName + "/photo/student/" + threeip + "/" + threeipand + ".jpg";
        }

        return headImgUrl;
    }


    /**
     * 将返回的String转换成不为null状态
     *
     * @param str
     * @return
     */
    public static String getUnNullString(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * 判断一个String是float类型
     *
     * @param value
     * @return
     */
    public static boolean isFloat(String value) {
        boolean isFloat = false;

        try {
            // Used only for its exception: values such as "1e3", " 2.5 " and "NaN" parse, while
            // null or non-numeric text is caught and gives false.
            Float.parseFloat(value);

            isFloat = true;
        } catch (Exception e) {
        }

        return isFloat;
    }

    /**
     * MD5编码方法
     *
     * @param string
     * @return
     */
    public static String md5Codingispad(String string) {
        String mixString = string;

        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(mixString.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF maps the signed byte to 0 to 255, and values under 0x10 get a leading zero,
            // e.g. 0x0a becomes "0a", so every digest is 32 lowercase hex characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * 将列表中的信息生成字符串
     *
     * @param stringList
     * @param totalPrefix
     * @param totalSuffix
     * @param perPrefix
     * @param perSuffix
     * @return
     */
    public static String listToString(List<String> stringList, String totalPrefix,
                                      String totalSuffix, String perPrefix, String perSuffix) {
        // A null or empty list returns the empty string, with no prefix or suffix.
        if (stringList == null || stringList.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        if (totalPrefix != null) {
            stringBuilder.append(totalPrefix);
        }

        for (int i = 0; i < stringList.size(); i++) {
            if (perPrefix != null) {
                stringBuilder.append(perPrefix);
            }

            stringBuilder.append(stringList.get(i));

            if (perSuffix != null) {
                stringBuilder.append(perSuffix);
            }

            // Commas go only between items: ["a","b"] with "[", "]", "'", "'" gives "['a','b']".
            if (i != stringList.size() - 1) {
                stringBuilder.append(",");
            }
        }

        stringBuilder.append(totalSuffix);

        return stringBuilder.toString();
    }

}

/*
 * Spells a decimal amount in Chinese capital numerals. The text is rounded to two places and split
 * into whole yuan and cents. integerPart reads the yuan four digits per section with sectionText,
 * and the cents become 角 and 分 digits. The helpers are pure and share only the constant tables.
 */
package com.example.chemicaltransportation.controller.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转中文大写，如 12000.5 转为“壹万贰仟元伍角”，整数金额以“整”结尾
 */
public class NumberToChinese {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿", "亿亿"};

    /**
     * 金额文字转大写，空值或不是数字时返回 ""
     */
    public static String toChineseCharI(String amount) {
        if (amount == null || amount.trim().length() == 0) {
            return "";
        }
        BigDecimal value;
        try {
            // Rounds half up to cents, so "1.005" becomes 1.01; text that BigDecimal cannot parse
            // returns "" below.
            value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        String prefix = "";
        if (value.signum() < 0) {
            prefix = "负";
            value = value.negate();
        }
        long yuan = value.longValue();
        // Cents are the fraction shifted two places right: 12000.50 gives yuan 12000 and cents 50,
        // so jiao 5 and fen 0.
        int cents = value.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        int jiao = cents / 10;
        int fen = cents % 10;

        StringBuilder sb = new StringBuilder();
        if (yuan > 0) {
            sb.append(integerPart(yuan)).append("元");
        }
        if (cents == 0) {
            if (yuan == 0) {
                sb.append("零元");
            }
            sb.append("整");
        } else {
            if (jiao > 0) {
                sb.append(DIGITS[jiao]).append("角");
            } else if (yuan > 0) {
                sb.append("零");
            }
            if (fen > 0) {
                sb.append(DIGITS[fen]).append("分");
            }
        }
        return prefix + sb.toString();
    }

    /**
     * 整数部分：每四位一节（万、亿），节内和节间的连续零只读一个“零”
     */
    private static String integerPart(long number) {
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        // Walks sections from the lowest up, prepending each. needZero records whether the section
        // just placed, or an empty one between, starts with a zero, so the next higher section is
        // followed by one 零: 10005 gives 伍 and then 壹万零伍, and 100000005 gives 壹亿零伍.
        while (number > 0) {
            int part = (int) (number % 10000);
            if (part > 0) {
                String text = sectionText(part) + SECTIONS[section];
                if (needZero) {
                    text = text + "零";
                }
                result.insert(0, text);
                needZero = part < 1000;
            } else if (result.length() > 0) {
                // An all-zero section asks for 零 only once something lower has been placed, so
                // 10000 reads 壹万 with no trailing 零.
                needZero = true;
            }
            number /= 10000;
            section++;
        }
        return result.toString();
    }

    private static String sectionText(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            int digit = (part / (int) Math.pow(10, i)) % 10;
            if (digit == 0) {
                // Leading zeros leave sb empty and never set the flag, and trailing zeros are
                // dropped because 零 is written only before a later nonzero digit: 1001 gives 壹仟零壹,
                // and 1100 gives 壹仟壹佰.
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}

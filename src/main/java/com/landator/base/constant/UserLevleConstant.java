/*
 * Five consecutive membership level codes, 1 to 5, so a valid level satisfies 1 <= level <= 5.
 */
package com.landator.base.constant;

public class UserLevleConstant {
    /** 免费用户-1*/
    public static final int TYPE_MIANFEI=1;
    /** 每月银卡-2*/
    public static final int TYPE_MONTH_YINKA=2;
    /** 每年银卡-3*/
    public static final int TYPE_YEAR_YINKA=3;
    /** 每月金卡-4*/
    public static final int TYPE_MONTH_JINKA=4;
    /** 每年金卡-5*/
    public static final int TYPE_YEAR_JINKA=5;

}

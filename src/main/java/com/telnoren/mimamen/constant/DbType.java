/*
 * Declares an enum with no constants; the lone semicolon closes the empty list.
 */
package com.telnoren.mimamen.constant;

//存放各种数据库标识的常量
public enum DbType {
    ;
}

/*
 * Declares nine fixed constants, from REGISTER to REFRESH, with no fields or methods.
 */
package com.solvavex.rkhomen_teacher.tran.bean;

public enum TranObjectType {
    REGISTER,
    LOGIN,
    LOGOUT,
    FRIENDLOGIN,
    FRIENDLOGOUT,
    MESSAGE,
    UNCONNECTED,
    FILE,
    REFRESH;
}

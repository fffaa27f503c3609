/*
 * Holds the push permission name as a constant for code to reference.
 */
package com.solvavex.rkhomen_teacher.ui;

public final class Manifest {
    public static final class permission {
        public static final String push="cn.bmob.permission.push";
    }
}

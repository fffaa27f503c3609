package com.solvavex.rkhomen_teacher.ui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

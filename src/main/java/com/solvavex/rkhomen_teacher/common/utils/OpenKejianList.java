/*
 * Pairs one Comment status object with a list of OpenKejian rows through plain getters and
 * setters. The setters store the given references as they are, with no checks and no copies.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.OpenKejian;

import java.util.List;

public class OpenKejianList {
    private Comment myStatus;
    private List<OpenKejian> myTable;

    public Comment getMyStatus() {
        return myStatus;
    }

    public void setMyStatus(Comment myStatus) {
        this.myStatus = myStatus;
    }

    public List<OpenKejian> getMyTable() {
        return myTable;
    }

    public void setMyTable(List<OpenKejian> myTable) {
        this.myTable = myTable;
    }

    @Override
    public String toString() {
        // String concatenation renders an unset field as null rather than throwing.
        return "OpenKejianList [myStatus=" + myStatus + ", myTable=" + myTable
                + "]";
    }
}

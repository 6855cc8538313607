/*
 * Pairs an s_no string with a notes string, both set in the constructor and changeable through the
 * setters. The class has no Gson key annotations.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

@Keep
public class NotesModel {
    private String s_no,notes;

    public NotesModel(String s_no,String notes) {
        this.notes = notes;
        this.s_no = s_no;
    }

    public String get_notes() {
        return notes;
    }

    public String get_sno() {
        return s_no;
    }

    public void set_notes(String notes) {
        this.notes = notes;
    }


    public void set_sno(String s_no) {
        this.s_no = s_no;
    }
}

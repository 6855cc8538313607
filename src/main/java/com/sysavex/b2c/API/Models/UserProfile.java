package com.sysavex.b2c.API.Models;

import ld.b_2;

public final class UserProfile {

    @b_2("first_name")
    private String first_name;

    @b_2("last_name")
    private String last_name;

    @b_2("board")
    private String board;

    /**
     * The annotation value is "class", which is a Java keyword, so the field is named class_no.
     */
    @b_2("class")
    private int class_no;

    @b_2("avatar_id")
    private int avatar_id;

    /**
     * There are no getters; this single call sets all five fields.
     */
    public final void setProfile(String firstName,String lastName,String board, int classno, int avatarid){
        this.class_no = classno;
        this.first_name = firstName;
        this.last_name = lastName;
        this.board = board;
        this.avatar_id = avatarid;
    }


}

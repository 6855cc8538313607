/*
 * Gson-mapped profile whose private fields can be filled only through setProfile, and are written
 * under the keys shown, with the grade sent as "class".
 */
package com.sysavex.b2c.API.Models;

import com.google.gson.annotations.SerializedName;

public final class UserProfile {

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("board")
    private String board;

    @SerializedName("class")
    private int class_no;

    @SerializedName("avatar_id")
    private int avatar_id;

    /**
     * Overwrites all five fields in one call; classno lands in class_no, which is serialized under
     * the "class" key.
     */
    public final void setProfile(String firstName,String lastName,String board, int classno, int avatarid){
        this.class_no = classno;
        this.first_name = firstName;
        this.last_name = lastName;
        this.board = board;
        this.avatar_id = avatarid;
    }


}

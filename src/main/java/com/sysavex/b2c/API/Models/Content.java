/*
 * Holds one content record decoded from JSON by Gson, with each field tied to a snake_case key
 * through @SerializedName. The one class carries fields for several kinds of record: ids and
 * counts, media and document URLs, access flags, exercise timing and mastery, and a free-form test
 * payload. A response fills only the keys it contains. Missing keys leave int fields at 0 and
 * String, Boolean and Object fields at null, so callers must check before use. Every field has a
 * getter, and all but item_id and item_type also have a setter.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Content {

    /**
     * The record's own id under the "id" key, held apart from item_id, category_id and course_id
     * below.
     */
    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "item_id")
    private int item_id;

    @SerializedName(value = "category_id")
    private int category_id;

    @SerializedName(value = "course_id")
    private int course_id;

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "item_type")
    private String item_type;

    @SerializedName(value = "thumbnail_url")
    private String thumbnail_url;


    /**
     * item_id and item_type have no setters, so only Gson decoding writes them, or the constructor
     * in the case of item_id.
     */
    public int getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }

    /**
     * Filled from the "url" key and separate from video_url, document_url, image_url and
     * thumbnail_url.
     */
    @SerializedName(value = "url")
    private String url;


    @SerializedName(value = "grade")
    private String grade;

    public String getGrade() {
        return grade;
    }




    @SerializedName(value = "document_count")
    private int document_count;

    public int getDocument_count() {
        return document_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public int getTopic_count() {
        return topic_count;
    }

    @SerializedName(value = "video_count")
    private int video_count;
    @SerializedName(value = "topic_count")
    private int topic_count;



    /**
     * These three flags are boxed Booleans, so a missing key leaves null rather than false. Using
     * one directly in a condition such as if (getHas_access()) throws NullPointerException when it
     * is null.
     */
    @SerializedName(value = "can_preview")
    private Boolean can_preview;
    @SerializedName(value = "has_access")
    private Boolean has_access;
    @SerializedName(value = "is_attempted")
    private Boolean is_attempted;


    @SerializedName(value = "video_url")
    private String video_url;
    @SerializedName(value = "document_url")
    private String document_url;
    @SerializedName(value = "transcript")
    private String transcript;

    public Boolean getIs_attempted() {
        return is_attempted;
    }

    public Boolean getHas_access() {
        return has_access;
    }

    public Boolean getCan_preview() {
        return can_preview;
    }

    public String getDocument_url() {
        return document_url;
    }

    public String getTranscript() {
        return transcript;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getCourse_id() {
        return course_id;
    }



    @SerializedName(value = "question_count")
     private int question_count;
    @SerializedName(value = "exercise_count")
     private int exercise_count;
    /**
     * Here the Java name differs from the JSON key: the field is read from "assigned_timestamp",
     * but getTime_assigned and setTime_assigned use the Java name.
     */
    @SerializedName(value = "assigned_timestamp")
     private String time_assigned;
    /**
     * start_at, end_at and assigned_timestamp stay raw strings, and nothing in this class parses
     * them.
     */
    @SerializedName(value = "start_at")
     private String start_at;
     @SerializedName(value = "end_at")
     private String end_at;

     @SerializedName(value = "exercise_type")
     private String exercise_type;

     @SerializedName(value = "mastery_level")
     private int mastery_level;

     /**
      * Gson's default handling of an Object field decodes a JSON object into a Map, an array into
      * a List and a number into a Double, so callers must cast by the payload's shape.
      */
     @SerializedName(value = "test_json")
     private Object test_json;

     @SerializedName(value = "exam_count")
     private int exam_count;


    public int getExam_count() {
        return exam_count;
    }

    public Object getTest_json() {
        return test_json;
    }

    public String getExercise_type() {
        return exercise_type;
    }

    public int getMastery_level() {
        return mastery_level;
    }

    public String getEnd_at() {
        return end_at;
    }

    public String getTime_assigned() {
        return time_assigned;
    }

    public String getStart_at() {
        return start_at;
    }




    public String getName() {
        return name;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getExercise_count() {
        return exercise_count;
    }




    public void setTime_assigned(String time_assigned) {
        this.time_assigned = time_assigned;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public void setExercise_type(String exercise_type) {
        this.exercise_type = exercise_type;
    }

    public void setMastery_level(int mastery_level) {
        this.mastery_level = mastery_level;
    }

    public void setQuestion_count(int question_count) {
        this.question_count = question_count;
    }

    public void setExercise_count(int exercise_count) {
        this.exercise_count = exercise_count;
    }

    public void setCan_preview(Boolean can_preview) {
        this.can_preview = can_preview;
    }

    public void setHas_access(Boolean has_access) {
        this.has_access = has_access;
    }

    public void setIs_attempted(Boolean is_attempted) {
        this.is_attempted = is_attempted;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTest_json(Object test_json) {
        this.test_json = test_json;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setDocument_count(int document_count) {
        this.document_count = document_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setExam_count(int exam_count) {
        this.exam_count = exam_count;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    public void setDocument_url(String document_url) {
        this.document_url = document_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    /**
     * Sets only these ten fields, and every other field stays 0 or null until a setter runs. For
     * example, new Content(3, "Unit", null, null, 0, 2, 7, 4, 1, 9) gives getCourse_id() 7,
     * getVideo_count() 1 and getTopic_count() 9. In the same object getUrl() and getHas_access()
     * are null and getMastery_level() is 0.
     */
    public Content(int id, String name, String description, String imageUrl,int item_id, int category_id, int course_id,int document_count,int video_count,int topic_count) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.item_id = item_id;
        this.category_id = category_id;
        this.course_id = course_id;
        this.document_count = document_count;
        this.video_count = video_count;
        this.topic_count = topic_count;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}

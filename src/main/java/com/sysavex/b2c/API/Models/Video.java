/*
 * Gson-mapped video record used in two ways: getters expose a per-video statistics list, a license
 * and an aggregation label, while update_usage and update_offline_usage fill the id, seconds
 * watched and watch time for a usage report. License is a static nested holder of four strings.
 * VideoData is an inner, non-static class, so each instance is tied to an enclosing Video.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Video {

    @SerializedName("video_id")
    private int videoId;

    /**
     * Has no getter; it is set only through the two update_ methods.
     */
    @SerializedName("seconds_watched")
    private int secondsWatched;

    /**
     * Stays null on a fresh object unless update_offline_usage runs, since update_usage leaves it
     * untouched.
     */
    @SerializedName("watched_at")
    private String watchedAt;

    @SerializedName("data")
    private List<VideoData> data;

    @SerializedName("license")
    private License license;

    @SerializedName("aggregation")
    private String aggregation;

    public String getAggregation() {
        return aggregation;
    }

    public List<VideoData> getData() {
        return data;
    }

    public License getLicense() {
        return license;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setAggregation(String aggregation) {
        this.aggregation = aggregation;
    }

    public void setData(List<VideoData> data) {
        this.data = data;
    }

    public void setLicense(License license) {
        this.license = license;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }


    /**
     * Sets only the id and seconds; watchedAt keeps whatever value it already held.
     */
    public void update_usage(int video_id, int seconds_watched) {
        this.videoId = video_id;
        this.secondsWatched = seconds_watched;
    }

    /**
     * Offline variant that also records when the viewing happened, as a string the caller has
     * already formatted.
     */
    public void update_offline_usage(int video_id, int seconds_watched, String watched_at) {
        this.videoId = video_id;
        this.secondsWatched = seconds_watched;
        this.watchedAt = watched_at;
    }

    /**
     * Static nested class, so it can be created without a Video; it holds the url, kid, key and iv
     * strings of the "license" object.
     */
    @Keep
    public static class License {

        @SerializedName("url")
        private String url;

        @SerializedName("kid")
        private String kid;

        @SerializedName("key")
        private String key;

        @SerializedName("iv")
        private String iv;

        public String getIv() {
            return iv;
        }

        public String getKey() {
            return key;
        }

        public String getKid() {
            return kid;
        }

        public String getUrl() {
            return url;
        }

        public void setIv(String iv) {
            this.iv = iv;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Non-static inner class, so creating one in plain Java needs an enclosing Video instance;
     * note its videoId is a String while the outer videoId is an int.
     */
    @Keep
    public class VideoData {

        @SerializedName("video_name")
        private String videoName;

        @SerializedName("video_id")
        private String videoId;

        /**
         * Totals for one list entry; together with views and date it describes one row of the
         * statistics list.
         */
        @SerializedName("total_seconds_watched")
        private int totalSecondsWatched;

        @SerializedName("views")
        private int views;

        @SerializedName("date")
        private String date;

        public String getDate() {
            return date;
        }

        public int getTotalSecondsWatched() {
            return totalSecondsWatched;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public int getViews() {
            return views;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setTotalSecondsWatched(int totalSecondsWatched) {
            this.totalSecondsWatched = totalSecondsWatched;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }


}

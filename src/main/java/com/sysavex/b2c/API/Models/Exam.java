/*
 * Holds one exam result decoded from JSON by Gson: two ids, a name, the student's rank out of the
 * total participants, a percentile, question totals, an average score and the time taken. Each
 * field maps to a snake_case key and has a plain getter and setter. Missing keys leave the numbers
 * at 0 and the name at null.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Exam {

    @SerializedName(value = "id")
    private int id;

    /**
     * "id" and "exam_id" are separate keys kept in separate fields; neither one is derived from
     * the other.
     */
    @SerializedName(value = "exam_id")
    private int examId;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "rank")
    private int rank;

    @SerializedName(value = "total_participants")
    private int totalParticipants;

    @SerializedName(value = "percentile")
    private double percentile;

    @SerializedName(value = "total_questions")
    private int totalQuestions;

    /**
     * Nothing here ties totalCorrect, totalAttempted and totalQuestions to one another. Each count
     * is stored exactly as received.
     */
    @SerializedName(value = "total_attempted")
    private int totalAttempted;

    @SerializedName(value = "total_correct")
    private int totalCorrect;

    @SerializedName(value = "average_score")
    private double averageScore;

    /**
     * A plain int taken from "time_taken". This class fixes no unit for it.
     */
    @SerializedName(value = "time_taken")
    private int timeTaken;

    public double getAverageScore() {
        return averageScore;
    }

    public int getExamId() {
        return examId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPercentile() {
        return percentile;
    }

    public int getRank() {
        return rank;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public int getTotalAttempted() {
        return totalAttempted;
    }

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public int getTotalParticipants() {
        return totalParticipants;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setAverageScore(double averageScore) {
        this.averageScore = averageScore;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentile(double percentile) {
        this.percentile = percentile;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTotalAttempted(int totalAttempted) {
        this.totalAttempted = totalAttempted;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public void setTotalParticipants(int totalParticipants) {
        this.totalParticipants = totalParticipants;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }
}

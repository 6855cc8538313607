/*
 * Wraps an exercise-progress response made of a list under "data" and a string under
 * "aggregation". Gson fills the list with ExerciseData entries, each holding a mastery level, a
 * name, an exercise id, questions attempted and correct, and seconds watched. A missing "data" key
 * leaves the list null rather than empty, so callers must check for null before iterating.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Exercise {

    @SerializedName(value = "data")
    private List<ExerciseData> data;

    /**
     * Kept as the raw string from the response. Nothing here interprets it.
     */
    @SerializedName(value = "aggregation")
    private String aggregation;

    public String getAggregation() {
        return aggregation;
    }

    public List<ExerciseData> getData() {
        return data;
    }

    public void setAggregation(String aggregation) {
        this.aggregation = aggregation;
    }

    public void setData(List<ExerciseData> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so Java code that builds an entry itself needs an
     * enclosing instance, as in exercise.new ExerciseData(). Its only constructor is the implicit
     * no-argument one, and its counts default to 0.
     */
    @Keep
    public class ExerciseData {
        @SerializedName(value = "mastery_level")
        private int masteryLevel;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "questions_attempted")
        private int questionsAttempted;

        @SerializedName(value = "exercise_id")
        private int exerciseId;

        @SerializedName(value = "seconds_watched")
        private int secondsWatched;

        @SerializedName(value = "questions_correct")
        private int questionsCorrect;

        public int getExerciseId() {
            return exerciseId;
        }


        public int getMasteryLevel() {
            return masteryLevel;
        }

        public String getName() {
            return name;
        }

        public int getQuestionsAttempted() {
            return questionsAttempted;
        }

        public int getQuestionsCorrect() {
            return questionsCorrect;
        }
        public int getSecondsWatched() {
            return secondsWatched;
        }


        public void setExerciseId(int exerciseId) {
            this.exerciseId = exerciseId;
        }

        public void setMasteryLevel(int masteryLevel) {
            this.masteryLevel = masteryLevel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestionsAttempted(int questionsAttempted) {
            this.questionsAttempted = questionsAttempted;
        }

        public void setQuestionsCorrect(int questionsCorrect) {
            this.questionsCorrect = questionsCorrect;
        }

        public void setSecondsWatched(int secondsWatched) {
            this.secondsWatched = secondsWatched;
        }
    }

}

package com.db.carmatch.model;

/**
 * One rating of a car profile: its label, the car's score and the highest score.
 */
public class View_Car_Model {

    String label;
    String score;
    String max;

    public View_Car_Model(String label, String score, String max) {
        this.label = label;
        this.score = score;
        this.max = max;
    }

    public String getLabel() {
        return label;
    }

    public String getScore() {
        return score;
    }

    public String getMax() {
        return max;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One entry of the common questions (常见问题).
 */
public class CommonQuestionModel {

    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds the seven text fields of one trick entry with plain getters and setters. Nothing is
 * checked or converted: every field starts null and keeps exactly what was last set, so callers
 * must handle null for any field never filled in.
 */
package com.velnovia.beans;

public class TrickBean {

    /**
     * All seven fields are strings, including id, so any numeric meaning is left to the caller.
     */
    private String id, type, handDown, subject, trick, example, handUp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHandDown() {
        return handDown;
    }

    public void setHandDown(String handDown) {
        this.handDown = handDown;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTrick() {
        return trick;
    }

    public void setTrick(String trick) {
        this.trick = trick;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getHandUp() {
        return handUp;
    }

    public void setHandUp(String handUp) {
        this.handUp = handUp;
    }
}

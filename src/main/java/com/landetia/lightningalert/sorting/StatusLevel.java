/*
 * Holds a status level's display data and its distance threshold as a value object with no
 * setters, so each instance stays fixed once built.
 */
package com.landetia.lightningalert.sorting;

/**
 * One status level: a name, a description, a colour and the distance in meters within which a
 * strike puts the user at this level.
 */
public class StatusLevel {

    private String name;
    private String description;
    private int color;
    /**
     * Boxed from the primitive constructor argument, so getDistance never returns null for an
     * instance built here.
     */
    private Double distance;

    public StatusLevel(String name, String description, int color, double distance) {
        this.name = name;
        this.description = description;
        this.color = color;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getColor() {
        return color;
    }

    public Double getDistance() {
        return distance;
    }
}

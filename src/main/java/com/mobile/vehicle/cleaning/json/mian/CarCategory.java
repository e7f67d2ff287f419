/*
 * Plain data holder for a car category, sorted and grouped by SortListActivity.
 */
package com.mobile.vehicle.cleaning.json.mian;

/**
 * A car category and the letter it sorts under.
 */
public class CarCategory {
    /**
     * SortListActivity returns this id as the carCategoryId extra.
     */
    private Integer carCategoryId;
    private String name;
    /**
     * Must be non-null, since SortListActivity sorts and compares categories by it.
     */
    private String letter;

    public Integer getCarCategoryId() {
        return carCategoryId;
    }

    public void setCarCategoryId(Integer carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}

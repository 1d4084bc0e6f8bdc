package com.online.demo.model;

/**
 * One page of a home screen slider: a caption and an image resource.
 */
public class SliderItem {
    private String description;
    private int image;

    public String getDescription() {
        return description;
    }

    public void setDescrption(String description) {
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}

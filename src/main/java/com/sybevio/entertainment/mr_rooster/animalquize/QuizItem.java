package com.sybevio.entertainment.mr_rooster.animalquize;

public class QuizItem {
    String imageName;
    int type;
    int stars;

    /**
     * title and image_name are accepted but never stored.
     */
    public QuizItem(String imageName, String title, int type,
                    int stars, String image_name) {
        // The first argument is the one used as the drawable name
        this.imageName = imageName;
        this.type = type;
        this.stars = stars;
    }

    public int getType() {
        return type;
    }

    public int getStars() {
        return stars;
    }

    public String getImageName() {
        return imageName;
    }
}

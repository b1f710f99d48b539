package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.List;

/**
 * Describes a boat type from a CSV file.
 */
public class BoatType implements StringListProvider {
    //Name of the boat type.
    private final String name;
    //Base name for the images.
    private final String imagesBaseName;
    //Base name for the images of the docked version.
    private final String dockedImagesBase;
    //Number of images.
    private final int imageCount;
    //Number of docked images.
    private final int dockedImageCount;
    //Position of the docked animation.
    private final GridPoint dockedPosition;
    //Percentage of the time spent docked.
    private final int percentageDocked;

    /**
     * Basic constructor setting variables.
     *
     * @param name              Name of the boat type.
     * @param imagesBaseName    Base name for the images.
     * @param imageCount        Number of images for the boat type.
     * @param dockedImagesBase  Base name for the docked images.
     * @param dockedImageCount  Number of images for the docked images.
     * @param dockedPosition    Position the docked boat is in.
     * @param percentageDocked  Percentage of the time spent docked versus
     *                          undocked.
     */
    public BoatType(final String name, final String imagesBaseName,
                    final int imageCount, final String dockedImagesBase,
                    final int dockedImageCount,
                    final GridPoint dockedPosition, final int percentageDocked) {
        this.name = name;
        this.imagesBaseName = imagesBaseName;
        this.dockedImagesBase = dockedImagesBase;
        this.imageCount = imageCount;
        this.dockedImageCount = dockedImageCount;
        this.dockedPosition = dockedPosition;
        this.percentageDocked = percentageDocked;
    }

    /**
     * Builds the image paths for the different images of the animation.
     *
     * @param baseImageName Base name for the images.
     * @param imgCount      Number of images to load.
     * @return List of paths for the images.
     */
    private static List<String> buildImagePaths(final String baseImageName,
                                                final int imgCount) {
        //Return an empty list if there's at most one image.
        if (imgCount <= 1)
            return Lists.newArrayList();
        //Load the images.
        return ResourceManager.getInstance().getFramePaths(baseImageName, imgCount, "-",
                1);
    }

    public List<String> getImagePathsFor(final String direction) {
        return buildImagePaths(buildImageName(direction), getImageCount());
    }

    /**
     * Returns the name used to store the image in the application files.
     *
     * @param direction Direction that the boat is pointing at.
     * @return String with the name to use to load the file.
     */
    public String buildImageName(final String direction) {
        // For example, base "b" with direction "ul" gives "b_ul".
        return getImagesBaseName() + "_" + direction;
    }

    @Override
    public List<String> getStrings() {
        //Create a list and add all the docked images.
        List<String> imgs = getDockedImagePaths();
        //Add all the regular (non-docked) images.
        imgs.addAll(getImagePathsFor("ul"));
        return imgs;
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the paths to the images of the docked boat; an empty list when
     *         there is at most one docked image.
     */
    public List<String> getDockedImagePaths() {
        return buildImagePaths(getDockedImagesBase(), getDockedImageCount());
    }

    /**
     * @return the basename associated with the boat's images, which can then be
     *         turned into a full image path using the methods in ResourceManager
     */
    public String getImagesBaseName() {
        return imagesBaseName;
    }

    /**
     * @return int representing the percentage of time that the boat should spend
     * docked in its docking area.
     */
    public int getPercentageDocked() {
        return percentageDocked;
    }

    /**
     * @return the basename associated with the docked boat's images.
     */
    public String getDockedImagesBase() {
        return dockedImagesBase;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getDockedImageCount() {
        return dockedImageCount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BoatType{");
        sb.append("name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

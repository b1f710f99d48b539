package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the data for an avatar type from the CSV file.
 *
 */
public class AvatarType extends NamedObjectType implements StringListProvider {

    //A list with all the instances of the class.
    public static final List<AvatarType> allTypes = new ArrayList<AvatarType>();
    //A list with the visitor types.
    public static final List<AvatarType> visitorTypes = new ArrayList<AvatarType>();
    //Types whose flag is set.
    public static final List<AvatarType> lockedTypes = new ArrayList<AvatarType>();
    //All agents have the same size.
    public static final GridSize unitSize = new GridSize(1, 1);
    //Base name of images.
    private final String imagesBaseName;
    //Base name of images for actions.
    private final String actionImagesBaseName;
    //Number of images for each animation.
    private final int imageCount;
    //Number of images for each action animation.
    private final int actionImageCount;
    //Type of avatar.
    private final String typeName;
    //True for the types loaded from the locked list.
    private final boolean locked;

    /**
     * This constructor builds an avatar from a row in a CSV file.
     *
     * @param row           A row from the CSV file containing the parameters.
     * @param locked         True for a type from the locked list.
     */
    public AvatarType(final CsvRow row, final boolean locked) {
        //Use the basic constructor.
        this(row.getString("name"),
                row.getString("type"),
                row.getString("imagesBaseName"),
                row.getString("actionImagesBaseName"),
                row.getInt("numberOfImages"),
                row.getInt("actionNumberOfImages"), locked);
    }

    /**
     * Basic constructor.
     *
     * @param name           Name of the avatar type.
     * @param typeName       Type of avatar.
     * @param imagesBaseName Base name of all the images.
     * @param actionImagesBaseName Base name of the images for the action.
     * @param imageCount     Number of images for the regular animation.
     * @param actionImageCount Number of images for the action animation.
     * @param locked         True for a type from the locked list.
     */
    public AvatarType(final String name, final String typeName,
                      final String imagesBaseName,
                      final String actionImagesBaseName, final int imageCount,
                      final int actionImageCount,
                      final boolean locked) {
        // Every avatar type takes up a single 1x1 grid cell.
        super(name, unitSize.getGridWidth(), unitSize.getGridHeight());
        this.imagesBaseName = imagesBaseName;
        this.actionImagesBaseName = actionImagesBaseName;
        this.imageCount = imageCount;
        this.actionImageCount = actionImageCount;
        this.typeName = typeName;
        this.locked = locked;
    }

    /**
     * Returns a directional image name.
     *
     * @param direction      Direction the image is pointing in.
     * @param imagesBaseName Base of the image name.
     * @return String with the image name for the given direction.
     */
    public static String directionalImageName(final Direction direction,
                                              final String imagesBaseName) {
        // Only two image variants exist, "ur" and "dr": north and west share "ur", east and south
        // share "dr". For example, base "Avatars/k" facing south gives "Avatars/k_dr".
        String name = imagesBaseName + "_";
        switch (direction) {
            case north:
                //Use this image for north movements.
                name += "ur";
                break;
            case east:
                //Use the same for east.
                name += "dr";
                break;
            case south:
                //Use the bottom right for south.
                name += "dr";
                break;
            case west:
                //Use the top right for west.
                name += "ur";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Returns the avatar of a given name.
     *
     * @param name Name of the avatar.
     * @return AvatarType instance of the avatar with that name.
     */
    public static AvatarType findByName(final String name) {
        //iterate through all the avatar types.
        for (AvatarType a : getAll()) {
            //See if this has the name we're looking for.
            if (a.getName().equals(name)) {
                //Return this one.
                return a;
            }// if
        }// for
        // Null when no type has this name; callers must check.
        return null;
    }

    /**
     * Loads the avatar information from a file.
     *
     * @param filename      Name of the file we need to load it from.
     * @param locked        True for the types of the locked list.
     */
    private static void loadFrom(final String filename,
                                 final boolean locked) {
        //Get the file.
        CsvReader reader = new CsvReader();
        //Read the resource file.
        reader.read(ResourceManager.getInstance().openAsset(filename));
        //Iterate through each row to load all the avatars.
        for (CsvRow r : reader.getRows()) {
            //Make sure this is one of the agents we need.
            if (r.getString("type").equals("VisitorAvatar") || r.getString("type").equals("ZookeeperAvatar")) {
                //Construct an instance with the row.
                AvatarType at = new AvatarType(r, locked);
                //Add this type to the other avatar types.
                allTypes.add(at);
            }// if
        }// for
    }

    /**
     * Given the existing types of avatars, this function returns all of them.
     *
     * @return List with the types of avatars that can be produced.
     */
    public static List<AvatarType> getAll() {
        // Lazy load on the first call. If both files give no matching rows, the list stays empty
        // and the files are read again on every call.
        if (allTypes.isEmpty()) {
            // The first file's types get the flag false and the locked file's types get true;
            // getLockedTypes depends on this order and flag.
            AvatarType.loadFrom(
                    "Parameters/GameObjectTypesNonInteractive.csv", false);
            AvatarType.loadFrom(
                    "Parameters/LockedNoninteractive.csv", true);
        }
        return allTypes;
    }

    /**
     * Returns all type of avatars that are visitors.
     *
     * @return List of avatar types that are visitors.
     */
    public static List<AvatarType> getVisitorTypes() {
        // Cached after the first fill; types added to allTypes later are not picked up.
        if (visitorTypes.isEmpty()) {
            for (AvatarType at : getAll())
                if (at.getTypeName().equals("VisitorAvatar"))
                    visitorTypes.add(at);
        }
        return visitorTypes;
    }

    public static List<AvatarType> getLockedTypes() {
        // Same caching as getVisitorTypes; an empty result is rebuilt on every call.
        if (lockedTypes.isEmpty()) {
            for (AvatarType at : getAll())
                if (at.isLocked())
                    lockedTypes.add(at);
        }
        return lockedTypes;
    }

    /**
     * Returns a list of the images for the actions.
     *
     * @param direction Direction that the agent is facing.
     * @return List with all the images for the actions in a given direction.
     */
    public List<String> getActionImagePaths(final Direction direction) {
        //Get the path to the asset.
        final String baseName = directionalImageName(direction, "AvatarActions/"
                + getActionImagesBaseName());
        //Get the list of images.
        return ResourceManager.getInstance().getFramePaths(baseName, getActionImageCount(), "_", 1);
    }

    /**
     * Returns a list of the image paths for the given animation.
     *
     * @param direction Direction of the images to get.
     * @return A list of the paths to the frames of the animation --in order.
     */
    public List<String> getImagePaths(final Direction direction) {
        //Get the list of images for the given animation.
        final String baseName = directionalImageName(direction, "Avatars/"
                + getImagesBaseName());
        return ResourceManager.getInstance().getFramePaths(baseName, getImageCount(), "_", 1);
    }

    /**
     * Returns the category for the avatar.
     *
     * @return Category for the avatar.
     */
    @Override
    public CageType getCategory() {
        return CageType.AVATAR;
    }

    /**
     * Returns the default image for the agent.
     *
     * @param direction Direction of the default image.
     */
    public String getDefaultImagePath(final Direction direction) {
        final String imageName = directionalImageName(direction, "Avatars/"
                + getImagesBaseName());
        // The first frame, stored as .png
        return imageName + "_" + 1 + ".png";
    }

    /**
     * Returns a list with the strings for all the agents.
     * @return List with all the strings for all the agents.
     */
    @Override
    public List<String> getStrings() {
        //Create a holding list.
        final List<String> strings = getActionImagePaths(Direction.north);
        //Add all the string paths for the list.
        strings.addAll(getActionImagePaths(Direction.east));
        //Add the default images.
        strings.addAll(getImagePaths(Direction.north));
        // Only north and east are gathered; south and west reuse the same "dr" and "ur" image
        // names, so together they cover all four directions.
        strings.addAll(getImagePaths(Direction.east));
        return strings;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public CurrencyAmount getPrice() {
        return CurrencyAmount.ZERO;
    }

    /**
     * Returns the type of agent.
     *
     * @return Zookeeper or visitor.
     */
    @Override
    public String getTypeName() {
        return typeName;
    }

    /**
     * Flag denoting whether the agent can be sold.
     *
     * @return False since they can't be sold.
     */
    @Override
    public boolean isSellable() {
        return false;
    }

    /**
     * Returns the base name for the images of the agent.
     *
     * @return String with the base name for the images.
     */
    public String getImagesBaseName() {
        return imagesBaseName;
    }

    /**
     * Returns the base name for the action images.
     *
     * @return String with the base name for the action images.
     */
    public String getActionImagesBaseName() {
        return actionImagesBaseName;
    }

    /**
     * Returns the number of images per animation.
     *
     * @return Number of images of an animation.
     */
    public int getImageCount() {
        return imageCount;
    }

    /**
     * @return number of images in each animation when the avatar is performing an action
     */
    public int getActionImageCount() {
        return actionImageCount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AvatarType{");
        sb.append("name='").append(getName()).append('\'');
        sb.append(", typeName='").append(typeName).append('\'');
        sb.append('}');
        return sb.toString();
    }

}

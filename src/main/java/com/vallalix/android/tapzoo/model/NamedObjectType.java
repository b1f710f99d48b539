/*
 * Base for named object types that have a grid size. Identity is the name alone: equals and
 * hashCode both use only the name, so two types with the same name are interchangeable as map
 * keys. Most other members return neutral defaults (null paths, zero prices, false flags, zero
 * images) for subclasses to override, while walkability and buildability come from the category.
 */
package com.vallalix.android.tapzoo.model;

public abstract class NamedObjectType implements Classifiable {

    private final String name;
    private final GridSize size;

    public NamedObjectType(String name, int width, int height) {
        this.name = name;
        // Width and height are stored as one GridSize, width first.
        this.size = new GridSize(width, height);
    }

    @Override
    public boolean isSameCategory(Classifiable classifiable) {
        // Categories are compared through CageType.matches rather than by equality.
        return getCategory().matches(classifiable.getCategory());
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof NamedObjectType && name.equals(((NamedObjectType)object).getName());
    }

    public String getImagePath() {
        return null;
    }

    public boolean isOwnable() {
        return false;
    }

    public CurrencyAmount getPrice() {
        return CurrencyAmount.ZERO;
    }

    public abstract String getTypeName();

    public boolean isSellable() {
        return false;
    }

    public String getName() {
        return name;
    }

    public String getAnimationPath() {
        return null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public boolean isWalkable() {
            return getCategory().isWalkable();
    }

    @Override
    public boolean isBuildable() {
        return getCategory().isBuildable();
    }

    public int getNumberOfImages() {
        return 0;
    }

    public String getSheetName() {
        return null;
    }

    public GridSize getSize() {
        return this.size;
    }

    public boolean isSidewalk() {
        return false;
    }

    public CurrencyAmount getBuyPrice() {
        return CurrencyAmount.ZERO;
    }
}

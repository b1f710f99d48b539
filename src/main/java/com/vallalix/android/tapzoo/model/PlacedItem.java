/*
 * A placed object whose type is a Structure. Both visibility and walkability follow whether the
 * structure's source type is enabled. Its id starts at -1 and, once set, can only be set again to
 * the same value.
 */
package com.vallalix.android.tapzoo.model;

public abstract class PlacedItem extends PlacedObject {
    private int id = -1;

    public PlacedItem(Structure t, GridPoint position) {
        super(t, position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        final PlacedItem other = (PlacedItem) o;
        // Equality needs the same item type and the same position, while hashCode uses only the
        // type, so equal items always hash alike.
        return
               getItemType().equals(other.getItemType())
            && getPosition().equals(other.getPosition());
    }

    @Override
    public int getId() {
        return id;
    }

    public String getImagePath() {
        return getItemType().getImagePath();
    }

    public GridObjectType getSourceType() {
        return getItemType().getSourceType();
    }

    @Override
    public int hashCode() {
        return (getItemType() != null ? getItemType().hashCode() : 0);
    }

    @Override
    public boolean isVisible() {
        return getSourceType().isEnabled();
    }

    @Override
    public boolean isWalkable() {
        return getSourceType().isEnabled();
    }

    public Structure getItemType() {
        return (Structure) getObjectType();
    }

    /**
     * Sets the id. The initial value is -1; once set, the id can only be
     * set again to the same value.
     *
     * @param id the id to assign
     */
    @Override
    public void setId(int id) {
        // While the id is -1, any value is accepted. Afterwards, even setting it back to -1
        // throws.
        if (this.id != -1 && this.id != id) {
            throw new RuntimeException("Cannot set id of an object more " +
                    "than once");
        }
        this.id = id;
    }
}

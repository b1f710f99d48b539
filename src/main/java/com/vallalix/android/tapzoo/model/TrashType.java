package com.vallalix.android.tapzoo.model;

/**
 * Object type of a piece of trash.
 */
class TrashType extends NamedObjectType {
  /**
   * Trash always takes up a 1×1 cell.
   */
  public TrashType(String artTag) {
    super(artTag, 1, 1);
  }

  @Override
  public CageType getCategory() {
    return CageType.TRASH;
  }

  @Override
  public String getTypeName() {
    return GridObjectType.TRASH.name();
  }
}

package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

/**
 * A list (indexed by NUMBER), array or map (indexed by its key type).
 */
public class QlIndexedCollectionType extends QlCollectionType {
  private final QlType myIndexType;

  public QlIndexedCollectionType(@NotNull QlType indexType, @NotNull QlType componentType) {
    // For example index NUMBER and component STRING give "map<number,string>", for lists as well
    // as maps.
    super("map<" + indexType + "," + componentType + ">", componentType);
    myIndexType = indexType;
  }

  /**
   * The type of KEY(x).
   */
  @NotNull
  public QlType getIndexType() {
    return myIndexType;
  }

  /**
   * The type of ENTRY(x): a key/value pair, itself indexed by the key.
   */
  @NotNull
  public QlType getEntryType() {
    // A new instance on each call; it equals any other entry type of the same names, since
    // equality is by class and name.
    return new QlCollectionType("entry<" + myIndexType + "," + getComponentType() + ">", getComponentType());
  }
}

package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NotNull;

/**
 * A collection of values of one component type.
 */
public class QlCollectionType extends QlType {
  private final QlType myComponentType;

  public QlCollectionType(@NotNull QlType componentType) {
    // For example component NUMBER gives the name "collection<number>".
    this("collection<" + componentType + ">", componentType);
  }

  protected QlCollectionType(@NotNull String name, @NotNull QlType componentType) {
    super(name);
    myComponentType = componentType;
  }

  @NotNull
  public QlType getComponentType() {
    return myComponentType;
  }

  /**
   * Any collection fits where an untyped collection is wanted; typed collections need fitting
   * components.
   */
  @Override
  public boolean isAssignableFrom(QlType other) {
    if (other == null || other == COLLECTION) return true;
    // Typed collections fit when their components fit by the component type's own rule.
    return other instanceof QlCollectionType && myComponentType.isAssignableFrom(((QlCollectionType)other).myComponentType);
  }

  @Override
  public boolean equals(Object o) {
    // Equal when the class and name match; the name holds the component names, so equal names mean
    // equal component names.
    return o != null && o.getClass() == getClass() && getName().equals(((QlType)o).getName());
  }

  @Override
  public int hashCode() {
    return getName().hashCode();
  }
}

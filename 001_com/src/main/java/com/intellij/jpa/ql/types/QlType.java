package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Coarse type of a query language expression. The shared constants are compared by identity; class
 * and collection types are separate classes with value equality.
 */
public class QlType {
  public static final QlType STRING = new QlType("string");
  public static final QlType NUMBER = new QlType("number");
  public static final QlType BOOLEAN = new QlType("boolean");
  public static final QlType DATETIME = new QlType("datetime");
  /** An entity type, as given by TYPE(e). */
  public static final QlType ENTITY = new QlType("entity");
  /** A collection whose elements are not known. */
  public static final QlType COLLECTION = new QlType("collection");
  /** A package name in a qualified class name. */
  public static final QlType PACKAGE = new QlType("package");

  private final String myName;

  /**
   * Protected, so new kinds of type come only from this package and subclasses.
   */
  protected QlType(@NotNull @NonNls String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  /**
   * Whether a value of the other type may stand where this type is wanted: the same type, or an
   * unknown one (null). Subclasses widen this.
   */
  public boolean isAssignableFrom(QlType other) {
    // Base types do not override equals, so only the very same constant fits: NUMBER fits NUMBER,
    // never STRING.
    return other == null || equals(other);
  }

  @Override
  public String toString() {
    return getName();
  }
}

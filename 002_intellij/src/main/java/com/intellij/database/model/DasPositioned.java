package com.intellij.database.model;

/**
 * An object with an ordinal position in its parent (columns, arguments); 0 when unknown.
 */
public interface DasPositioned {
  short getPosition();
}

package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.NotNull;

/**
 * An element was used with a model (or a family) it does not belong to.
 */
public class AlienElementException extends IllegalArgumentException {
  public AlienElementException(@NotNull BasicElement element) {
    // The message shows the element through its toString.
    super("The element " + element + " does not belong here");
  }
}

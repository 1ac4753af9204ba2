/*
 * Holds the one DOM element a dialog tab edits; the element is fixed at construction and
 * getElement returns it unchanged.
 */
package com.intellij.javaee.ui;

import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

/**
 * The DOM element a dialog tab edits.
 */
public class DialogElementWrapper<T extends DomElement> {
  private final T myElement;

  public DialogElementWrapper(@NotNull T element) {
    myElement = element;
  }

  @NotNull
  public T getElement() {
    return myElement;
  }
}

package com.intellij.database.extensions;

import org.jetbrains.annotations.NotNull;

/**
 * A name an extension script sees a value under, typed by the value it stands for
 * (bound with {@link ExtensionScriptsUtil#setBindings}).
 */
public final class Binding<T> {
  public final String name;

  /**
   * T exists only at compile time. The name is all a binding holds.
   */
  public Binding(@NotNull String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}

// Stand-in for the host platform: a kind of library root (classes, sources, documentation).
package com.intellij.openapi.roots;

import org.jetbrains.annotations.NotNull;

public class OrderRootType {
  public static final OrderRootType CLASSES = new OrderRootType("CLASSES");
  public static final OrderRootType SOURCES = new OrderRootType("SOURCES");
  public static final OrderRootType DOCUMENTATION = new OrderRootType("JAVADOC");

  private final String myName;

  protected OrderRootType(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String name() {
    return myName;
  }

  @NotNull
  public static OrderRootType[] getAllTypes() {
    // Always these three types here; the platform's getAllTypes also returns root types that
    // plugins register.
    return new OrderRootType[]{CLASSES, SOURCES, DOCUMENTATION};
  }

  @Override
  public String toString() {
    return myName;
  }
}

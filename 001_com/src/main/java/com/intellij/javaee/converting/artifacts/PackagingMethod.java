package com.intellij.javaee.converting.artifacts;

import org.jetbrains.annotations.NonNls;

/**
 * How the old Java EE packaging settings put a module or library into the build: the value of the "method" packaging
 * attribute.
 */
public class PackagingMethod {
  public static final PackagingMethod DO_NOT_PACKAGE = new PackagingMethod("0");
  public static final PackagingMethod COPY_FILES = new PackagingMethod("1");

  private final String myId;

  private PackagingMethod(@NonNls String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public String toString() {
    return myId;
  }
}

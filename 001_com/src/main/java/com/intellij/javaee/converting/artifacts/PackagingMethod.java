package com.intellij.javaee.converting.artifacts;

import org.jetbrains.annotations.NonNls;

/**
 * How the old Java EE packaging settings put a module or library into the build: the value of the "method" packaging
 * attribute.
 */
public class PackagingMethod {
  /**
   * The ids "0" to "4" are the stored attribute values. The constructor is private, so these five
   * are the only instances and == comparison is exact.
   */
  public static final PackagingMethod DO_NOT_PACKAGE = new PackagingMethod("0");
  public static final PackagingMethod COPY_FILES = new PackagingMethod("1");
  /** Packed into a jar at the output path. */
  public static final PackagingMethod JAR_AND_COPY_FILE = new PackagingMethod("2");
  /** Packed into a jar next to the artifact (the output path is relative to the artifact's parent) and named in its manifest Class-Path. */
  public static final PackagingMethod JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST = new PackagingMethod("3");
  /** Copied next to the artifact and named in its manifest Class-Path. */
  public static final PackagingMethod COPY_FILES_AND_LINK_VIA_MANIFEST = new PackagingMethod("4");
  /**
   * getMethodById searches this array, so a new method must be added here too.
   */
  private static final PackagingMethod[] ALL = {DO_NOT_PACKAGE, COPY_FILES, JAR_AND_COPY_FILE, JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST,
    COPY_FILES_AND_LINK_VIA_MANIFEST};

  private final String myId;

  private PackagingMethod(@NonNls String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  /** The method with the id; an unknown or missing id does not package. */
  public static PackagingMethod getMethodById(String id) {
    for (PackagingMethod method : ALL) {
      // A null id matches nothing, because equals(null) is false.
      if (method.myId.equals(id)) return method;
    }
    return DO_NOT_PACKAGE;
  }

  /**
   * Methods 3 and 4 put the item next to the artifact and name it in the manifest Class-Path.
   */
  public boolean isLinkViaManifest() {
    return this == JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST || this == COPY_FILES_AND_LINK_VIA_MANIFEST;
  }

  /**
   * Methods 2 and 3 pack the item into a jar.
   */
  public boolean isJar() {
    return this == JAR_AND_COPY_FILE || this == JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST;
  }

  public String toString() {
    return myId;
  }
}

package com.intellij.javaee;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Takes the resources a {@link StandardResourceProvider} bundles: a public location and the path of its copy, resolved
 * as a resource of the given class.
 */
public interface ResourceRegistrar {
  /**
   * The url is the public location; the path is resolved through Class.getResource of clazz.
   */
  void addStdResource(@NonNls @NotNull String url, @NonNls @NotNull String path, @NotNull Class<?> clazz);
}

package com.intellij.javaee;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the bundled resources of the registered {@link StandardResourceProvider}s: location to the copy's URL. A copy
 * that is not bundled is left out.
 */
public class ResourceRegistrarImpl implements ResourceRegistrar {
  private final Map<String, URL> myResources = new LinkedHashMap<>();

  @Override
  public void addStdResource(@NonNls @NotNull String url, @NonNls @NotNull String path, @NotNull Class<?> clazz) {
    // A relative path resolves against the package of clazz, and one starting with "/" against the
    // class path root.
    URL resource = clazz.getResource(path);
    // A later copy for the same location replaces the URL, but the entry keeps the position of its
    // first registration.
    if (resource != null) myResources.put(url, resource);
  }

  /** A copy bundled next to the class (the file name resolved against its package). */
  public void addInternalResource(@NonNls @NotNull String url, @NonNls @NotNull String fileName, @NotNull Class<?> clazz) {
    addStdResource(url, fileName, clazz);
  }
}

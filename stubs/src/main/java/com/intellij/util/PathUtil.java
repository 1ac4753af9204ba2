// Stand-in for the host platform: path string helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public final class PathUtil {
  private PathUtil() {
  }

  @NotNull
  public static String getFileName(@NotNull String path) {
    int end = path.length();
    while (end > 1 && (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\')) end--;
    int start = Math.max(path.lastIndexOf('/', end - 1), path.lastIndexOf('\\', end - 1)) + 1;
    return path.substring(start, end);
  }

  @NotNull
  public static String getParentPath(@NotNull String path) {
    if (path.isEmpty()) return "";
    int end = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    if (end == path.length() - 1 && end > 0) end = Math.max(path.lastIndexOf('/', end - 1), path.lastIndexOf('\\', end - 1));
    return end < 0 ? "" : end == 0 ? path.substring(0, 1) : path.substring(0, end);
  }

  @NotNull
  public static String toPresentableUrl(@NotNull String url) {
    String path = url;
    int idx = path.indexOf("://");
    if (idx >= 0) path = path.substring(idx + 3);
    if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
    return path.replace('/', File.separatorChar);
  }

  @Nullable
  public static String getCanonicalPath(@Nullable String path) {
    if (path == null) return null;
    return new File(path).toPath().normalize().toString().replace('\\', '/');
  }

  @NotNull
  public static String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }

  @NotNull
  public static String toSystemDependentName(@NotNull String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  /** The jar file (or classes directory) the class was loaded from. */
  @Nullable
  public static String getJarPathForClass(@NotNull Class<?> aClass) {
    try {
      if (aClass.getProtectionDomain().getCodeSource() == null) return null;
      URL location = aClass.getProtectionDomain().getCodeSource().getLocation();
      return location == null ? null : new File(location.toURI()).getPath();
    }
    catch (URISyntaxException | SecurityException e) {
      return null;
    }
  }
}

// Stand-in for the host platform: basic file name and file helpers.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public class FileUtilRt {
  @NotNull
  public static String getExtension(@NotNull String fileName) {
    int index = fileName.lastIndexOf('.');
    if (index < 0 || fileName.indexOf('/', index) >= 0 || fileName.indexOf('\\', index) >= 0) return "";
    return fileName.substring(index + 1);
  }

  @NotNull
  public static String getNameWithoutExtension(@NotNull String name) {
    int i = name.lastIndexOf('.');
    return i != -1 ? name.substring(0, i) : name;
  }

  @NotNull
  public static String getNameWithoutExtension(@NotNull File file) {
    return getNameWithoutExtension(file.getName());
  }

  public static boolean extensionEquals(@NotNull String filePath, @NotNull String extension) {
    return getExtension(filePath).equalsIgnoreCase(extension);
  }

  @NotNull
  public static String toSystemIndependentName(@NotNull String fileName) {
    return fileName.replace('\\', '/');
  }

  @NotNull
  public static String toSystemDependentName(@NotNull String fileName) {
    return fileName.replace(File.separatorChar == '/' ? '\\' : '/', File.separatorChar);
  }

  public static boolean delete(@NotNull File file) {
    File[] children = file.isDirectory() && !java.nio.file.Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
    if (children != null) {
      for (File child : children) {
        if (!delete(child)) return false;
      }
    }
    return file.delete() || !file.exists();
  }

  public static boolean createParentDirs(@NotNull File file) {
    File parentPath = file.getParentFile();
    return parentPath == null || parentPath.isDirectory() || parentPath.mkdirs();
  }

  public static boolean createDirectory(@NotNull File path) {
    return path.isDirectory() || path.mkdirs();
  }
}

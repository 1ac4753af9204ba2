// Stand-in for the host platform: a kind of configuration file (deployment descriptor): its file name, the directory it is
// kept in, its versions.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public class ConfigFileMetaData {
  private final String myTitle;
  private final String myId;
  private final String myFileName;
  private final String myDirectoryPath;
  private final ConfigFileVersion[] myVersions;
  private final ConfigFileVersion myDefaultVersion;
  private final boolean myOptional;
  private final boolean myFileNameFixed;
  private final boolean myUnique;

  public ConfigFileMetaData(@NotNull String title, @NotNull String id, @NotNull String fileName, @NotNull String directoryPath,
                            @NotNull ConfigFileVersion[] versions, ConfigFileVersion defaultVersion, boolean optional,
                            boolean fileNameFixed, boolean unique) {
    myTitle = title;
    myId = id;
    myFileName = fileName;
    myDirectoryPath = directoryPath;
    myVersions = versions;
    myDefaultVersion = defaultVersion != null ? defaultVersion : versions.length == 0 ? null : versions[versions.length - 1];
    myOptional = optional;
    myFileNameFixed = fileNameFixed;
    myUnique = unique;
  }

  public ConfigFileMetaData(@NotNull String title, @NotNull String fileName, @NotNull String directoryPath,
                            @NotNull ConfigFileVersion[] versions, ConfigFileVersion defaultVersion, boolean optional,
                            boolean fileNameFixed, boolean unique) {
    this(title, fileName, fileName, directoryPath, versions, defaultVersion, optional, fileNameFixed, unique);
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getFileName() {
    return myFileName;
  }

  @NotNull
  public String getDirectoryPath() {
    return myDirectoryPath;
  }

  @NotNull
  public ConfigFileVersion[] getVersions() {
    return myVersions;
  }

  public ConfigFileVersion getDefaultVersion() {
    return myDefaultVersion;
  }

  public boolean isOptional() {
    return myOptional;
  }

  public boolean isFileNameFixed() {
    return myFileNameFixed;
  }

  public boolean isUnique() {
    return myUnique;
  }

  @Override
  public String toString() {
    return myTitle;
  }
}

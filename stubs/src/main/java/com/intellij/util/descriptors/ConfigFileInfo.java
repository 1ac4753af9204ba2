// Stand-in for the host platform: a configuration file of a facet: its kind and the URL where it is (or is to be).
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class ConfigFileInfo {
  private final ConfigFileMetaData myMetaData;
  private final String myUrl;

  public ConfigFileInfo(@NotNull ConfigFileMetaData metaData, @NotNull String url) {
    myMetaData = metaData;
    myUrl = url;
  }

  @NotNull
  public ConfigFileMetaData getMetaData() {
    return myMetaData;
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ConfigFileInfo && ((ConfigFileInfo)o).myMetaData == myMetaData && ((ConfigFileInfo)o).myUrl.equals(myUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myMetaData.getId(), myUrl);
  }

  @Override
  public String toString() {
    return myMetaData.getFileName() + " at " + myUrl;
  }
}

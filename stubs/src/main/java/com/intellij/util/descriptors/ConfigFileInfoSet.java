// Stand-in for the host platform: the configuration files set up for a facet (kind and URL each), saved in its configuration.
package com.intellij.util.descriptors;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfigFileInfoSet {
  private final ConfigFileMetaDataProvider myMetaDataProvider;
  private final List<ConfigFileInfo> myInfos = new ArrayList<>();

  public ConfigFileInfoSet(@NotNull ConfigFileMetaDataProvider metaDataProvider) {
    myMetaDataProvider = metaDataProvider;
  }

  @NotNull
  public ConfigFileMetaDataProvider getMetaDataProvider() {
    return myMetaDataProvider;
  }

  public void addConfigFile(@NotNull ConfigFileInfo info) {
    if (!myInfos.contains(info)) myInfos.add(info);
  }

  public void addConfigFile(@NotNull ConfigFileMetaData metaData, @NotNull String url) {
    addConfigFile(new ConfigFileInfo(metaData, url));
  }

  public void removeConfigFile(@NotNull ConfigFileInfo info) {
    myInfos.remove(info);
  }

  public void replaceConfigFile(@NotNull ConfigFileMetaData metaData, @NotNull String newUrl) {
    myInfos.removeIf(info -> info.getMetaData() == metaData);
    addConfigFile(metaData, newUrl);
  }

  @Nullable
  public ConfigFileInfo getConfigFileInfo(@NotNull ConfigFileMetaData metaData) {
    for (ConfigFileInfo info : myInfos) {
      if (info.getMetaData() == metaData) return info;
    }
    return null;
  }

  @NotNull
  public ConfigFileInfo[] getConfigFileInfos() {
    return myInfos.toArray(new ConfigFileInfo[0]);
  }

  public void setConfigFileInfos(@NotNull Collection<ConfigFileInfo> infos) {
    myInfos.clear();
    myInfos.addAll(infos);
  }

  public void removeConfigFiles(@NotNull ConfigFileMetaData... metaData) {
    for (ConfigFileMetaData m : metaData) myInfos.removeIf(info -> info.getMetaData() == m);
  }

  /** Reads <deploymentDescriptor name=".." url=".."/> children. */
  public void readExternal(@NotNull Element element) {
    myInfos.clear();
    for (Object o : element.getChildren("deploymentDescriptor")) {
      Element child = (Element)o;
      ConfigFileMetaData metaData = myMetaDataProvider.findMetaData(child.getAttributeValue("name"));
      String url = child.getAttributeValue("url");
      if (metaData != null && url != null) addConfigFile(metaData, url);
    }
  }

  public void writeExternal(@NotNull Element element) {
    for (ConfigFileInfo info : myInfos) {
      Element child = new Element("deploymentDescriptor");
      child.setAttribute("name", info.getMetaData().getId());
      child.setAttribute("url", info.getUrl());
      element.addContent(child);
    }
  }
}

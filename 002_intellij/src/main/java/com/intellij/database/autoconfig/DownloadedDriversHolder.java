/*
 * Persists, per JDBC driver class, the URLs of the downloaded driver files. The data is saved as
 * XML in other.xml. setDownloaded records a sorted URL list and getDownloaded returns it.
 * isDownloaded checks that every recorded file still exists and is up to date for the given
 * mapping. getState and loadState convert the map to and from a drivers/driver/file element tree.
 */
package com.intellij.database.autoconfig;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

@State(
  name = "DownloadedDatabaseDrivers",
  storages = {@Storage("other.xml")}
)
public class DownloadedDriversHolder implements PersistentStateComponent<Element> {
  // The TreeMap keeps driver classes sorted, so the saved XML lists them in a stable order.
  private Map<String, Collection<String>> myDownloadedMap = new TreeMap<>();

  public boolean isDownloaded(@NotNull JdbcDriversMappings.JdbcMapping mapping) {
    Collection<String> urls = myDownloadedMap.get(mapping.getDriverClass());
    // An unknown driver class counts as not downloaded.
    if (urls == null) return false;

    VirtualFileManager vfm = VirtualFileManager.getInstance();
    for (String url : urls) {
      VirtualFile file = vfm.findFileByUrl(url);
      // A single missing, invalid or outdated file makes the whole driver count as not downloaded.
      // An empty URL list passes.
      if (file == null ||
          !file.isValid() ||
          !mapping.isUpToDate(file)
         ) return false;
    }

    return true;
  }

  public void setDownloaded(String driverClass, VirtualFile[] files) {
    final List<String> urls = ContainerUtil.map(files, file -> file.getUrl());
    // Sorting makes the stored list independent of the order the files came in.
    Collections.sort(urls);

    // Replaces any earlier list for this driver class.
    myDownloadedMap.put(driverClass, urls);
  }

  public String[] getDownloaded(String driverClass) {
    return ArrayUtil.toStringArray(myDownloadedMap.get(driverClass));
  }

  public static DownloadedDriversHolder getInstance() {
    return ServiceManager.getService(DownloadedDriversHolder.class);
  }

  @Override
  public Element getState() {
    Element driversList = new Element("drivers");

    for (Map.Entry<String, Collection<String>> entry : myDownloadedMap.entrySet()) {
      Element driver = new Element("driver");
      driver.setAttribute("class", entry.getKey());

      for (String file : entry.getValue()) {
        Element fileElement = new Element("file");
        fileElement.setAttribute("url", file);
        driver.addContent(fileElement);
      }

      driversList.addContent(driver);
    }

    return driversList;
  }

  @Override
  public void loadState(Element state) {
    // Clears first, so the loaded state fully replaces the in-memory map. URLs are kept in the
    // order they were written.
    myDownloadedMap.clear();

    for (Object o : state.getChildren("driver")) {
      Element driver = (Element)o;
      String clazz = driver.getAttributeValue("class");

      List<String> urls = new ArrayList<>();
      for (Object aChildren : driver.getChildren("file")) {
        Element file = (Element)aChildren;

        urls.add(file.getAttributeValue("url"));
      }

      myDownloadedMap.put(clazz, urls);
    }
  }
}

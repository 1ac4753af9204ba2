// Stand-in for the host platform: settings stored as <setting name=".." value=".."/> children of a JDOM element.
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class JDOMExternalizer {
  public static void write(@NotNull Element root, @NotNull String name, @Nullable String value) {
    Element element = new Element("setting");
    element.setAttribute("name", name);
    element.setAttribute("value", value == null ? "" : value);
    root.addContent(element);
  }

  public static void write(@NotNull Element root, @NotNull String name, boolean value) {
    write(root, name, Boolean.toString(value));
  }

  @Nullable
  public static String readString(@NotNull Element root, @NotNull String name) {
    for (Object o : root.getChildren("setting")) {
      Element element = (Element)o;
      if (name.equals(element.getAttributeValue("name"))) return element.getAttributeValue("value");
    }
    return null;
  }

  public static boolean readBoolean(@NotNull Element root, @NotNull String name) {
    return Boolean.parseBoolean(readString(root, name));
  }

  /** Writes the map as <mapTag><entryTag key=".." value=".."/>...</mapTag>. */
  public static void writeMap(@NotNull Element root, @NotNull Map<String, String> map, @Nullable String rootName, @NotNull String entryName) {
    Element mapRoot = rootName == null ? root : new Element(rootName);
    if (rootName != null) root.addContent(mapRoot);
    for (Map.Entry<String, String> entry : map.entrySet()) {
      Element element = new Element(entryName);
      element.setAttribute("key", entry.getKey());
      if (entry.getValue() != null) element.setAttribute("value", entry.getValue());
      mapRoot.addContent(element);
    }
  }

  public static void readMap(@NotNull Element root, @NotNull Map<String, String> map, @Nullable String rootName, @NotNull String entryName) {
    Element mapRoot = rootName == null ? root : root.getChild(rootName);
    if (mapRoot == null) return;
    for (Object o : mapRoot.getChildren(entryName)) {
      Element element = (Element)o;
      String key = element.getAttributeValue("key");
      if (key != null) map.put(key, element.getAttributeValue("value"));
    }
  }
}

// Stand-in for the host platform: reads every META-INF/plugin.xml on the class path and keeps what they register
// (extension points, extensions, services, components, actions).
package com.intellij.openapi.extensions.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

public final class PluginRegistry {
  /** One registered element of a plugin.xml: its tag, attributes, child elements and the plugin that declared it. */
  public static final class Registration {
    public final String pluginId;
    public final String tag;
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final Map<String, String> children = new LinkedHashMap<>();
    public final List<Registration> nested = new ArrayList<>();

    Registration(String pluginId, Element element) {
      this.pluginId = pluginId;
      this.tag = element.getTagName();
      for (int i = 0; i < element.getAttributes().getLength(); i++) {
        Node a = element.getAttributes().item(i);
        attributes.put(a.getNodeName(), a.getNodeValue());
      }
      for (Element child : children(element)) {
        children.put(child.getTagName(), child.getTextContent().trim());
        nested.add(new Registration(pluginId, child));
      }
    }

    public String get(String name) {
      String value = attributes.get(name);
      return value != null ? value : children.get(name);
    }

    @Override
    public String toString() {
      return tag + attributes;
    }
  }

  /** An extension point: its full name and the interface or bean class of its extensions. */
  public static final class ExtensionPointDecl {
    public final String name;
    public final String interfaceName;
    public final String beanClassName;
    public final boolean area;

    ExtensionPointDecl(String name, String interfaceName, String beanClassName, boolean area) {
      this.name = name;
      this.interfaceName = interfaceName;
      this.beanClassName = beanClassName;
      this.area = area;
    }
  }

  private static PluginRegistry ourInstance;

  public final List<String> plugins = new ArrayList<>();
  public final Map<String, ExtensionPointDecl> extensionPoints = new LinkedHashMap<>();
  public final Map<String, List<Registration>> extensions = new LinkedHashMap<>();
  public final List<Registration> applicationComponents = new ArrayList<>();
  public final List<Registration> projectComponents = new ArrayList<>();
  public final List<Registration> actions = new ArrayList<>();
  /** Registrations that could not be created, with the reason; the launcher prints them. */
  public final List<String> refused = new ArrayList<>();

  public static synchronized PluginRegistry getInstance() {
    if (ourInstance == null) {
      ourInstance = new PluginRegistry();
      ourInstance.load(PluginRegistry.class.getClassLoader());
    }
    return ourInstance;
  }

  private void load(ClassLoader loader) {
    try {
      Enumeration<URL> urls = loader.getResources("META-INF/plugin.xml");
      List<URL> list = Collections.list(urls);
      for (URL url : list) {
        try (InputStream in = url.openStream()) {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
          // Only each META-INF/plugin.xml is read; the platform also loads the files named by
          // config-file on depends entries.
          readPlugin(root);
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read plugin descriptors: " + e, e);
    }
  }

  private void readPlugin(Element root) {
    Element idElement = first(root, "id");
    String id = idElement != null ? idElement.getTextContent().trim() : first(root, "name") != null ? first(root, "name").getTextContent().trim() : "com.intellij";
    plugins.add(id);
    for (Element section : children(root)) {
      switch (section.getTagName()) {
        case "extensionPoints":
          for (Element ep : children(section)) {
            String qualified = ep.getAttribute("qualifiedName");
            String name = !qualified.isEmpty() ? qualified : id + "." + ep.getAttribute("name");
            extensionPoints.put(name, new ExtensionPointDecl(name, attr(ep, "interface"), attr(ep, "beanClass"), !ep.getAttribute("area").isEmpty()));
          }
          break;
        case "extensions":
          String ns = section.getAttribute("defaultExtensionNs");
          if (ns.isEmpty()) ns = section.getAttribute("xmlns");
          for (Element ext : children(section)) {
            String name = ns.isEmpty() ? ext.getTagName() : ns + "." + ext.getTagName();
            extensions.computeIfAbsent(name, k -> new ArrayList<>()).add(new Registration(id, ext));
          }
          break;
        case "application-components":
        case "project-components":
        // Module components are filed with project components here; the platform creates them once
        // per module.
        case "module-components":
          for (Element c : children(section)) {
            (section.getTagName().startsWith("application") ? applicationComponents : projectComponents).add(new Registration(id, c));
          }
          break;
        case "actions":
          readActions(id, section);
          break;
        default:
          break;
      }
    }
  }

  private void readActions(String id, Element element) {
    for (Element child : children(element)) {
      if (child.getTagName().equals("action") || child.getTagName().equals("group")) {
        actions.add(new Registration(id, child));
      }
      if (child.getTagName().equals("group")) readActions(id, child);
    }
  }

  @NotNull
  public List<Registration> getRegistrations(@NotNull String extensionPointName) {
    List<Registration> list = extensions.get(extensionPointName);
    if (list == null) return Collections.emptyList();
    List<Registration> ordered = new ArrayList<>(list);
    ordered.sort(Comparator.comparingInt(r -> orderRank(r.get("order"))));
    return ordered;
  }

  /**
   * Only first and last change the rank, and the sort is stable, so other entries keep file order;
   * the platform also honours before and after an id.
   */
  private static int orderRank(@Nullable String order) {
    if (order == null) return 0;
    if (order.contains("first")) return -1;
    if (order.contains("last")) return 1;
    return 0;
  }

  @Nullable
  private static String attr(Element e, String name) {
    String value = e.getAttribute(name);
    return value.isEmpty() ? null : value;
  }

  @Nullable
  private static Element first(Element parent, String tag) {
    for (Element child : children(parent)) {
      if (child.getTagName().equals(tag)) return child;
    }
    return null;
  }

  private static List<Element> children(Element parent) {
    List<Element> result = new ArrayList<>();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      if (nodes.item(i) instanceof Element) result.add((Element)nodes.item(i));
    }
    return result;
  }
}

// Stand-in for the host platform: JDomConvertingUtil, element filters and copies used when converting project files.
package com.intellij.ide.impl.convert;

import com.intellij.openapi.util.Condition;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class JDomConvertingUtil {
  private JDomConvertingUtil() {
  }

  /** Copies (clones of) the child elements of one element into another; nothing from a null element. */
  public static void copyChildren(@Nullable Element from, @NotNull Element to) {
    copyChildren(from, to, element -> true);
  }

  public static void copyChildren(@Nullable Element from, @NotNull Element to, @NotNull Condition<Element> filter) {
    if (from == null) return;
    for (Object child : from.getChildren()) {
      if (filter.value((Element)child)) to.addContent((Element)((Element)child).clone());
    }
  }

  public static void copyAttributes(@NotNull Element from, @NotNull Element to) {
    for (Object attribute : from.getAttributes()) {
      to.setAttribute(((Attribute)attribute).getName(), ((Attribute)attribute).getValue());
    }
  }

  @NotNull
  public static Condition<Element> createElementNameFilter(@NonNls @NotNull String elementName) {
    return element -> elementName.equals(element.getName());
  }

  @NotNull
  public static Condition<Element> createAttributeValueFilter(@NonNls @NotNull String name, @NotNull Collection<String> values) {
    return element -> values.contains(element.getAttributeValue(name));
  }

  @NotNull
  public static Condition<Element> createElementWithAttributeFilter(@NonNls @NotNull String elementName, @NonNls @NotNull String attributeName,
                                                                    @NonNls @NotNull String attributeValue) {
    return element -> elementName.equals(element.getName()) && attributeValue.equals(element.getAttributeValue(attributeName));
  }

  /** Filter of the <option name=".."> elements. */
  @NotNull
  public static Condition<Element> createOptionElementFilter(@NonNls @NotNull String optionName) {
    return createElementWithAttributeFilter("option", "name", optionName);
  }

  @NotNull
  public static Element createOptionElement(@NonNls @NotNull String name, @Nullable String value) {
    Element option = new Element("option").setAttribute("name", name);
    if (value != null) option.setAttribute("value", value);
    return option;
  }

  @Nullable
  public static Element findChild(@NotNull Element parent, @NotNull Condition<Element> filter) {
    for (Object child : parent.getChildren()) {
      if (filter.value((Element)child)) return (Element)child;
    }
    return null;
  }

  /** The value of the <option name=".." value=".."> child, or null. */
  @Nullable
  public static String getOptionValue(@NotNull Element element, @NonNls @NotNull String optionName) {
    Element option = findChild(element, createOptionElementFilter(optionName));
    return option == null ? null : option.getAttributeValue("value");
  }

  /** Removes the children the filter accepts and returns them. */
  @NotNull
  public static List<Element> removeChildren(@NotNull Element element, @NotNull Condition<Element> filter) {
    List<Element> removed = new ArrayList<>();
    for (Object child : new ArrayList<Object>(element.getChildren())) {
      if (filter.value((Element)child)) removed.add((Element)child);
    }
    for (Element child : removed) element.removeContent(child);
    return removed;
  }

  /** Drops all but the last of the option children with the same name. */
  public static void removeDuplicatedOptions(@NotNull Element element) {
    java.util.Map<String, Element> last = new java.util.HashMap<>();
    for (Object o : new java.util.ArrayList<Object>(element.getChildren("option"))) {
      Element option = (Element)o;
      Element previous = last.put(option.getAttributeValue("name"), option);
      if (previous != null) element.removeContent(previous);
    }
  }
}

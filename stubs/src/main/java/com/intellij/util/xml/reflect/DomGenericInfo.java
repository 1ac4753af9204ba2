// Stand-in for the host platform: the children a DOM element class has, read from its getters.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface DomGenericInfo {
  @NotNull
  List<? extends AbstractDomChildrenDescription> getChildrenDescriptions();

  @NotNull
  List<? extends DomFixedChildDescription> getFixedChildrenDescriptions();

  @NotNull
  List<? extends DomCollectionChildDescription> getCollectionChildrenDescriptions();

  @NotNull
  List<? extends DomAttributeChildDescription> getAttributeChildrenDescriptions();

  @Nullable
  DomFixedChildDescription getFixedChildDescription(String tagName);

  @Nullable
  DomCollectionChildDescription getCollectionChildDescription(String tagName);

  @Nullable
  DomAttributeChildDescription getAttributeChildDescription(String attributeName);

  /** The element's name value (from its @NameValue getter), or null. */
  @Nullable
  GenericValue getNameDomElement(DomElement element);

  @Nullable
  String getElementName(DomElement element);
}

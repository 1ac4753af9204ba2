// Stand-in for the host platform: describes an attribute of a DOM element.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import org.jetbrains.annotations.NotNull;

public interface DomAttributeChildDescription extends AbstractDomChildrenDescription {
  @NotNull
  GenericAttributeValue getDomAttributeValue(@NotNull DomElement parent);
}

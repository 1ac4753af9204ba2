// Stand-in for the host platform: describes one kind of child of a DOM element (a subtag, repeated subtags or an attribute).
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.util.List;

public interface AbstractDomChildrenDescription {
  @NotNull
  <T extends DomElement> List<T> getValues(@NotNull DomElement parent);

  @NotNull
  Type getType();

  @NotNull
  String getXmlElementName();

  @NotNull
  String getCommonPresentableName(@NotNull DomElement parent);
}

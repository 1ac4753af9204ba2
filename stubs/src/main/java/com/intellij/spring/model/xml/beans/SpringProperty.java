// Stand-in for the host's Spring plug-in: a <property> of a bean.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTag;
import org.jetbrains.annotations.NotNull;

public interface SpringProperty extends SpringPropertyDefinition {
  @NotNull
  @Attribute("name")
  GenericAttributeValue<String> getName();

  @NotNull
  @SubTag("props")
  Props getProps();

  @NotNull
  @SubTag("map")
  SpringMap getMap();
}

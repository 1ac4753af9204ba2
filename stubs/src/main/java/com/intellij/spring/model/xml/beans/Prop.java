// Stand-in for the host's Spring plug-in: a <prop key="..">value</prop> element.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NotNull;

public interface Prop extends GenericDomValue<String> {
  @NotNull
  @Attribute("key")
  GenericAttributeValue<String> getKey();
}

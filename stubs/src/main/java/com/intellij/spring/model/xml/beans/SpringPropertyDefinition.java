// Stand-in for the host's Spring plug-in: an element that gives a bean property or argument a value (value, ref or nested).
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import org.jetbrains.annotations.NotNull;

public interface SpringPropertyDefinition extends DomElement {
  @NotNull
  @Attribute("value")
  GenericAttributeValue<String> getValueAttr();

  @NotNull
  @SubTag("value")
  GenericDomValue<String> getValue();

  @NotNull
  @Attribute("ref")
  GenericAttributeValue<String> getRefAttr();
}

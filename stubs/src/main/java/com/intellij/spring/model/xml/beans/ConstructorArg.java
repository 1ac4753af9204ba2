// Stand-in for the host's Spring plug-in: a <constructor-arg> of a bean.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import org.jetbrains.annotations.NotNull;

public interface ConstructorArg extends SpringPropertyDefinition {
  @NotNull
  @Attribute("index")
  GenericAttributeValue<Integer> getIndex();

  @NotNull
  @Attribute("name")
  GenericAttributeValue<String> getNameAttr();
}

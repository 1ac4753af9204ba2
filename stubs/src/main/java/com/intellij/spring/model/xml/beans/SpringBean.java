// Stand-in for the host's Spring plug-in: a <bean> element.
package com.intellij.spring.model.xml.beans;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface SpringBean extends DomSpringBean {
  @NotNull
  @Attribute("id")
  GenericAttributeValue<String> getId();

  @NotNull
  @Attribute("class")
  GenericAttributeValue<PsiClass> getClazz();

  @NotNull
  @Attribute("abstract")
  GenericAttributeValue<Boolean> getAbstract();

  @NotNull
  @SubTagList("property")
  List<SpringProperty> getProperties();

  @NotNull
  @SubTagList("constructor-arg")
  List<ConstructorArg> getConstructorArgs();
}

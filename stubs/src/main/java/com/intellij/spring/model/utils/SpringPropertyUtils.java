// Stand-in for the host's Spring plug-in: reads the <property> definitions of XML beans.
package com.intellij.spring.model.utils;

import com.intellij.openapi.util.Comparing;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringPropertyUtils {
  private SpringPropertyUtils() {
  }

  @Nullable
  public static SpringPropertyDefinition findPropertyByName(@Nullable CommonSpringBean bean, @NotNull String propertyName) {
    if (!(bean instanceof SpringBean)) return null;
    for (SpringProperty property : ((SpringBean)bean).getProperties()) {
      if (Comparing.equal(propertyName, property.getName().getStringValue())) return property;
    }
    return null;
  }

  /** The value element of the definition: its value attribute when written, else its <value> tag; null when neither. */
  @Nullable
  public static GenericDomValue<?> getPropertyDomValue(@NotNull SpringPropertyDefinition definition) {
    if (DomUtil.hasXml(definition.getValueAttr())) return definition.getValueAttr();
    if (DomUtil.hasXml(definition.getValue())) return definition.getValue();
    return null;
  }

  /** The bean the definition's ref attribute names, among the beans of the same file; null when none. */
  @Nullable
  public static SpringBeanPointer findReferencedBean(@NotNull SpringPropertyDefinition definition) {
    String ref = definition.getRefAttr().getStringValue();
    if (ref == null) return null;
    Beans beans = DomUtil.getParentOfType(definition, Beans.class, true);
    if (beans == null) return null;
    for (SpringBean bean : beans.getBeans()) {
      if (ref.equals(bean.getBeanName())) return BeanService.getInstance().createSpringBeanPointer(bean);
    }
    return null;
  }
}

/*
 * Models a container-managed persistent field of an entity bean, named by its required field name.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.PrimaryKey;
import com.intellij.util.xml.Required;

/**
 * A cmp-field of an entity bean.
 */
public interface CmpField extends DescriptionOwner, com.intellij.javaee.model.common.ejb.CmpField {
  @NameValue
  @PrimaryKey
  @Required
  GenericDomValue<String> getFieldName();

  /**
   * Walks up the DOM tree to the nearest enclosing entity bean; the strict flag starts the search
   * above this element.
   */
  default EntityBean getEntityBean() {
    return getParentOfType(EntityBean.class, true);
  }
}

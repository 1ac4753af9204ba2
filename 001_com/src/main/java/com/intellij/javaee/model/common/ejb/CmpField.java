package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.PrimaryKey;

/**
 * A container-managed persistent field of an entity bean.
 */
public interface CmpField extends JavaeeModelElement {
  @NameValue
  @PrimaryKey
  GenericValue<String> getFieldName();

  EntityBean getEntityBean();
}

package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.PrimaryKey;

/**
 * A container-managed persistent field of an entity bean.
 */
public interface CmpField extends JavaeeModelElement {
  /**
   * The field name is both the key and the display name.
   */
  @NameValue
  @PrimaryKey
  GenericValue<String> getFieldName();

  EntityBean getEntityBean();

  /** The member of the bean class that holds the field: its getter (CMP 2.x abstract accessors), else a field of that name. */
  @org.jetbrains.annotations.Nullable
  default com.intellij.psi.PsiMember getPsiMember() {
    EntityBean bean = getEntityBean();
    com.intellij.psi.PsiClass beanClass = bean == null ? null : bean.getEjbClass().getValue();
    String name = getFieldName().getValue();
    // Without a bean, a resolved bean class or a field name, the member can't be looked up, so
    // null.
    if (beanClass == null || name == null) return null;
    // The getter is tried first so that CMP 2.x beans, whose fields exist only as abstract
    // accessors, resolve to it.
    com.intellij.psi.PsiMethod getter = com.intellij.psi.util.PropertyUtil.findPropertyGetter(beanClass, name, false, true);
    return getter != null ? getter : com.intellij.psi.util.PropertyUtil.findPropertyField(beanClass, name, false);
  }
}

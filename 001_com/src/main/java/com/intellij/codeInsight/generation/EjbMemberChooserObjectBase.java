/*
 * Groups chooser members under one enterprise bean, labelled by its EJB name. Equality and hashing
 * use only the bean, so wrappers created separately for one bean merge into one parent node.
 */
package com.intellij.codeInsight.generation;

import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;

public class EjbMemberChooserObjectBase extends MemberChooserObjectBase {
  private final EnterpriseBean myEjb;

  public EjbMemberChooserObjectBase(EnterpriseBean ejb) {
    super(ejb.getEjbName().getValue(), IconUtilEx.getIcon(ejb, 0, null));
    myEjb = ejb;
  }

  public boolean equals(final Object o) {
    if (this == o) return true;
    // The exact class check means a subclass instance never equals this one.
    if (o == null || getClass() != o.getClass()) return false;

    final EjbMemberChooserObjectBase that = (EjbMemberChooserObjectBase)o;

    if (!myEjb.equals(that.myEjb)) return false;

    return true;
  }

  public int hashCode() {
    return myEjb.hashCode();
  }
}

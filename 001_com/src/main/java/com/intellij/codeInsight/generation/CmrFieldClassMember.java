/*
 * Shows a CMR field of an entity bean in the member chooser, labelled by its CMR field name and
 * grouped under its bean. It offers no accessor generation.
 */
package com.intellij.codeInsight.generation;

import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.model.common.ejb.CmrField;

public class CmrFieldClassMember extends MemberChooserObjectBase implements ClassMember {
  private final CmrField myField;

  public CmrFieldClassMember(CmrField field) {
    super(field.getCmrFieldName().getValue(), IconUtilEx.getIcon(field, 0, null));
    myField = field;
  }

  public MemberChooserObject getParentNodeDelegate() {
    return new EjbMemberChooserObjectBase(myField.getEntityBean());
  }
}

package com.intellij.codeInsight.generation;

import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.model.common.ejb.CmrField;

public class CmrFieldClassMember extends MemberChooserObjectBase implements ClassMember {
  private final CmrField myField;

  public CmrFieldClassMember(CmrField field) {
    super(field.getCmrFieldName().getValue(), IconUtilEx.getIcon(field, 0, null));
    myField = field;
  }

  /**
   * The parent node is the entity on the far side of the relation, reached through the opposite
   * field.
   */
  public MemberChooserObject getParentNodeDelegate() {
    return new EjbMemberChooserObjectBase(myField.getOppositeField().getOppositeEntity());
  }
}

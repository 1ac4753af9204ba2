package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.psi.PsiMember;

import org.jetbrains.annotations.Nullable;

/**
 * A table reference: name, catalog and schema.
 */
public interface TableBase extends CommonModelElement, TableInfoProvider {
  /**
   * The class or attribute member the table is declared on; null for a descriptor element.
   */
  @Nullable
  PsiMember getPsiMember();
}

package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

public interface PersistentEntityBaseModelHelper extends PersistentObjectModelHelper {
  GenericValue<PsiClass> getIdClassValue();

  List<? extends PersistenceQuery> getNamedQueries();

  List<? extends PersistenceQuery> getNamedNativeQueries();
}

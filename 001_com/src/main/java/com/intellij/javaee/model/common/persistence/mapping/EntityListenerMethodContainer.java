package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.Nullable;

/**
 * Something that declares lifecycle callback methods: an entity (or mapped superclass) or an
 * entity listener.
 */
public interface EntityListenerMethodContainer extends CommonModelElement {
  /**
   * The class searched for callback methods; with a hierarchy search, its superclasses are
   * searched as well.
   */
  GenericValue<PsiClass> getClazz();

  /**
   * The callback methods; with a null class those of the whole hierarchy, else only those declared
   * in that class. Stops when the processor returns false.
   */
  void processEntityListenerMethods(@Nullable PsiClass currentClass, Processor<EntityListenerMethod> processor);
}

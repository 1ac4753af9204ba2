package com.intellij.jpa;

import com.intellij.javaee.JavaeeRenameProcessor;
import com.intellij.persistence.model.PersistentAttribute;

/**
 * Renames a persistent attribute through its field or accessor, with the other accessors of the attribute.
 */
public class AttributeRenameProcessor extends JavaeeRenameProcessor<PersistentAttribute> {
  public AttributeRenameProcessor() {
    // The shared support instance decides which elements are renamed together; this class adds
    // nothing of its own.
    super(AttributeRefactoringSupport.INSTANCE);
  }
}

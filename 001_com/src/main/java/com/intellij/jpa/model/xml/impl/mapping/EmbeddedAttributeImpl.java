/*
 * Gives embedded and embedded-id elements of orm.xml their target embeddable, taken from the Java
 * member's type through the shared attribute logic.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * An embedded attribute or id of orm.xml: its embeddable is the attribute's type.
 */
public abstract class EmbeddedAttributeImpl extends AttributeBaseImpl implements PersistentEmbeddedAttribute {
  @Override
  public GenericValue<PsiClass> getTargetEmbeddableClass() {
    // The class comes from getComponentClass and may be null when the type does not resolve; the
    // attribute's XML element is passed along with it.
    return AnnotationGenericValue.getInstance(getComponentClass(), null, getXmlElement());
  }

  public abstract static class EmbeddedImpl extends EmbeddedAttributeImpl implements com.intellij.javaee.model.xml.persistence.mapping.Embedded {
  }

  public abstract static class EmbeddedIdImpl extends EmbeddedAttributeImpl implements com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId {
  }
}

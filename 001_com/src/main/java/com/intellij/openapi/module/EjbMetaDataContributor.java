package com.intellij.openapi.module;

import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import org.jetbrains.annotations.Nullable;

/**
 * Declarations in ejb-jar.xml that are their own targets: the abstract schema names of entity beans (EJB-QL refers to them).
 */
public class EjbMetaDataContributor {
  /** Accepts the abstract-schema-name tag of an entity bean in an ejb-jar.xml model. */
  public static final ElementFilter ABSTRACT_SCHEMA_FILTER = new ElementFilter() {
    @Override
    public boolean isAcceptable(Object element, @Nullable PsiElement context) {
      // Only XML tags qualify. isClassAcceptable gives the same answer from the class alone.
      if (!(element instanceof XmlTag)) return false;
      XmlTag tag = (XmlTag)element;
      DomElement domElement = DomManager.getDomManager(tag.getProject()).getDomElement(tag);
      // A tag with no DOM element is rejected.
      if (domElement == null) return false;
      DomElement parent = domElement.getParent();
      // The tag must be the bean's abstract-schema-name element, not any other child of an entity
      // bean.
      return parent instanceof EntityBean && domElement.equals(((EntityBean)parent).getAbstractSchemaName());
    }

    @Override
    public boolean isClassAcceptable(Class hintClass) {
      return XmlTag.class.isAssignableFrom(hintClass);
    }
  };

  /**
   * Holds the filter only and is never instantiated.
   */
  private EjbMetaDataContributor() {
  }
}

/*
 * Constructing this component with the common model manager registers JPA hooks with the platform.
 * It binds metadata to XML entity tags whose name has no tag of its own, and registers a
 * display-name provider for persistence objects. It also adds two delete handlers: one for JPA
 * objects, and one that brings in the Java members behind a persistent attribute.
 */
package com.intellij.jpa;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.impl.meta.MetaRegistry;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomMetaData;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;

public class JpaApplicationComponent {
  /**
   * Gives an XML entity its metadata: the name is read from the class element, while renaming
   * writes the entity's name element.
   */
  public static class XmlEntityMetaData extends DomMetaData<Entity> {

    @Override
    protected GenericDomValue getNameElement(Entity entity) {
      return entity.getClazz();
    }

    @Override
    public void setName(String name) throws IncorrectOperationException {
      getElement().getName().setValue(name);
    }
  }
  public JpaApplicationComponent(CommonModelManager manager) {
    MetaRegistry.addMetadataBinding(new AndFilter(XmlTagFilter.INSTANCE, new ElementFilter() {
      @Override
      public boolean isAcceptable(Object element, PsiElement context) {
        final XmlTag xmlTag = (XmlTag)element;
        final DomElement domElement = DomManager.getDomManager(xmlTag.getProject()).getDomElement(xmlTag);
        // Only entities whose name value has no XML tag get this metadata, so their name is taken
        // from the class.
        return domElement instanceof Entity && ((Entity)domElement).getName().getXmlTag() == null;
      }

      @Override
      public boolean isClassAcceptable(Class hintClass) {
        return true;
      }
    }), XmlEntityMetaData.class);

    ElementPresentationManager.registerNameProvider(o -> {
      // Entities show their declared name, and other persistent objects show their short class
      // name, e.g. "a.b.Order" gives "Order"; an unset class gives an empty name, and any other
      // object gets null.
      if (o instanceof PersistentEntity) {
        return ((PersistentEntity)o).getName().getValue();
      }
      else if (o instanceof PersistentObject) {
        return PsiNameHelper.getShortClassName(StringUtil.notNullize(((PersistentObject)o).getClazz().getStringValue()));
      }
      return null;
    });

    manager.registerDeleteHandler(new JpaObjectDeleteHandler());

    manager.registerDeleteHandler(new JamDeleteHandler() {
      public void addPsiElements(CommonModelElement element, Collection<PsiElement> psiElements) {
        // Deleting an attribute also deletes the members returned for it by
        // JpaUtil.getAttributePsiMembers; other elements add nothing here.
        if (element instanceof PersistentAttribute) {
          psiElements.addAll(JpaUtil.getAttributePsiMembers((PersistentAttribute)element));
        }
      }
    });
  }
}

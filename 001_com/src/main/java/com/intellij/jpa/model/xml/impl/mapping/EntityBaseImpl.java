/*
 * Implements an XML-mapped entity base: it gathers the attributes declared under the element's
 * attributes into one list, reports lifecycle callback methods declared on the entity itself, and
 * supplies a model helper that also exposes named queries. The helper is built lazily by the
 * inherited getObjectModelHelper through the overridden createHelper. Callback lookup goes through
 * EntityListenerImpl.processLifecycleCallback, with the entity's own class as the root class.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.common.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EntityBaseImpl extends PersistentObjectImpl implements EntityBase {
  @NotNull
  public PersistentEntityBaseModelHelper getObjectModelHelper() {
    // The cast holds because createHelper below returns MyHelper, which implements
    // PersistentEntityBaseModelHelper; a subclass overriding createHelper must keep returning that
    // type or this cast throws ClassCastException.
    return (PersistentEntityBaseModelHelper)super.getObjectModelHelper();
  }

  /**
   * Callback kinds are visited in a fixed order: post-load, post-persist, post-remove,
   * post-update, pre-persist, pre-remove, pre-update. When the processor stops,
   * processLifecycleCallback returns false and the remaining kinds are skipped. With a null
   * currentClass, the entity class and its supers are searched.
   */
  public void processEntityListenerMethods(final @Nullable PsiClass currentClass, final Processor<EntityListenerMethod> processor) {
    if (!EntityListenerImpl.processLifecycleCallback(getClazz().getValue(), getPostLoad(), EntityListenerMethodType.POST_LOAD, currentClass, processor)) return;
    if (!EntityListenerImpl.processLifecycleCallback(getClazz().getValue(), getPostPersist(), EntityListenerMethodType.POST_PERSIST, currentClass, processor)) return;
    if (!EntityListenerImpl.processLifecycleCallback(getClazz().getValue(), getPostRemove(), EntityListenerMethodType.POST_REMOVE, currentClass, processor)) return;
    if (!EntityListenerImpl.processLifecycleCallback(getClazz().getValue(), getPostUpdate(), EntityListenerMethodType.POST_UPDATE, currentClass, processor)) return;
    if (!EntityListenerImpl.processLifecycleCallback(getClazz().getValue(), getPrePersist(), EntityListenerMethodType.PRE_PERSIST, currentClass, processor)) return;
    if (!EntityListenerImpl.processLifecycleCallback(getClazz().getValue(), getPreRemove(), EntityListenerMethodType.PRE_REMOVE, currentClass, processor)) return;
    if (!EntityListenerImpl.processLifecycleCallback(getClazz().getValue(), getPreUpdate(), EntityListenerMethodType.PRE_UPDATE, currentClass, processor)) return;

  }

  public GenericValue<PsiClass> getIdClassValue() {
    return getIdClass().getClazz();
  }

  public List<AttributeBase> getAllAttributes() {
    final Attributes attributes = getAttributes();
    // The list is grouped by kind in this order: ids, embedded id, versions, basics, embeddeds,
    // many-to-many, many-to-one, one-to-many, one-to-one, element collections, transients.
    final ArrayList<AttributeBase> result = new ArrayList<AttributeBase>();
    result.addAll(attributes.getIds());
    final EmbeddedId id = attributes.getEmbeddedId();
    // The embedded-id child can exist as an object without a backing tag, so hasXml adds it only
    // when the tag is really present in the file.
    if (DomUtil.hasXml(id)) {
      result.add(id);
    }
    result.addAll(attributes.getVersions());
    result.addAll(attributes.getBasics());
    result.addAll(attributes.getEmbeddeds());
    result.addAll(attributes.getManyToManies());
    result.addAll(attributes.getManyToOnes());
    result.addAll(attributes.getOneToManies());
    result.addAll(attributes.getOneToOnes());
    result.addAll(attributes.getElementCollections());
    // Transient attributes are included too, so callers get every declared attribute and not only
    // the persistent ones.
    result.addAll(attributes.getTransients());
    return result;
  }

  /**
   * Replaces the base helper with the entity variant, which PersistentObjectImpl caches on first
   * use.
   */
  protected PersistentObjectModelHelper createHelper() {
    return new MyHelper();
  }

  /**
   * Bound to the enclosing element, so each call reads the queries from that element's current
   * XML.
   */
  public class MyHelper extends PersistentObjectImpl.MyHelper implements PersistentEntityBaseModelHelper {
    public List<? extends NamedQuery> getNamedQueries() {
      return EntityBaseImpl.this.getNamedQueries();
    }

    public List<? extends NamedNativeQuery> getNamedNativeQueries() {
      return EntityBaseImpl.this.getNamedNativeQueries();
    }
  }

}

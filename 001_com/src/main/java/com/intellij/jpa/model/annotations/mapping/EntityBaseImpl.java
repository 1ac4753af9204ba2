/*
 * Shared base for JPA entity-like classes. It adds named queries, native queries, entity listeners
 * and @IdClass to the persistent-object archetype. It reads these annotations from the wrapped
 * class on demand. Listener methods are processed through EntityListenerImpl, starting either at
 * this class or at an ancestor passed in. The listener set is a view bound to this instance's
 * class, and the instance also serves as its own object-model helper.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EntityBaseImpl extends PersistentObjectImpl implements EntityBase, PersistentEntityBaseModelHelper {
	public static final JamClassAttributeMeta.Single ID_CLASS_VALUE_META = JamAttributeMeta.singleClass("value");
  public static final JamAnnotationMeta ID_CLASS_ANNO_META = new JamAnnotationMeta("javax.persistence.IdClass")
          .addAttribute(ID_CLASS_VALUE_META);

  /**
   * The POM target producer publishes the named queries declared on the class as targets, so each
   * one can be referenced by name.
   */
  public static final JamMemberArchetype<PsiClass, EntityBaseImpl> ENTITY_BASE_ARCHETYPE = new JamMemberArchetype<PsiClass, EntityBaseImpl>(PERSISTENT_OBJECT_ARCHETYPE).
          addAnnotation(NamedQueryBaseImpl.NAMED_QUERIES_ANNO_META).
          addAnnotation(NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_ANNO_META).
          addAnnotation(EntityListenerImpl.ENTITY_LISTENERS_ANNO_META).
          addAnnotation(ID_CLASS_ANNO_META).
          addPomTargetProducer((entityBase, pomTargetConsumer) -> NamedQueryBaseImpl.consumePomTarget(entityBase.getPsiClass(), pomTargetConsumer));

  public EntityBaseImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public JamClassAttributeElement getIdClassValue() {
    // The IdClass meta registers a single class attribute, so that is the element returned.
    return ID_CLASS_ANNO_META.getAttribute(getPsiClass(), ID_CLASS_VALUE_META);
  }

  /**
   * With last null, processing is deep and starts at this class. Otherwise it runs only when this
   * class is last or inherits from it, and starts at last without descending. Example: for class B
   * extending A, passing A processes A only, while passing an unrelated class does nothing.
   */
  public void processEntityListenerMethods(@Nullable PsiClass last, Processor<EntityListenerMethod> processor)	{
    PsiClass topClass = getPsiClass();
    boolean deep = last == null;
    // A class that cannot be resolved produces no callbacks at all.
    if(topClass == null) return;

    if ( (!deep) && (topClass != last) && (!topClass.isInheritor(last, true))) return;

    EntityListenerImpl.processEntityListenerMethodsImpl(deep ? topClass : last, processor, deep);
  }

  public EntityListenerSet getEntityListeners() {
    // A new view on each call; the listeners are read from the annotation only when asked for.
    return new MyEntityListenerSet();
  }

  @NotNull
  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    // Collected by JamCommonUtil from the class through the named-queries annotation meta and its
    // value attribute.
    final List<NamedQueryBaseImpl.NamedImpl> namedQueries =
      JamCommonUtil.getElementsIncludingSingle(getPsiClass(), NamedQueryBaseImpl.NAMED_QUERIES_ANNO_META, NamedQueryBaseImpl.NAMED_QUERIES_VALUE_META);
    return namedQueries;
  }

  @NotNull
  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    final List<NamedQueryBaseImpl.NativeImpl> namedNativeQueries =
      JamCommonUtil.getElementsIncludingSingle(getPsiClass(), NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_ANNO_META, NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_VALUE_META);
    return namedNativeQueries;
  }

  @NotNull
  @Override
  public PersistentEntityBaseModelHelper getObjectModelHelper() {
    // The entity itself implements the helper interface, so no separate object is created.
    return this;
  }

  private class MyEntityListenerSet extends CommonModelElement.PsiBase implements EntityListenerSet {
    public List<? extends EntityListener> getEntityListeners() {
      final JamService service = JamService.getJamService(getPsiClass().getProject());
      final ArrayList<EntityListenerImpl> result = new ArrayList<EntityListenerImpl>();
      final JamMemberMeta<PsiClass, EntityListenerImpl> listener = EntityListenerImpl.ENTITY_LISTENER_META;

      // Entries whose class does not resolve, or that have no listener element, are skipped.
      // Duplicate entries are each added.
      for (JamClassAttributeElement listenerRef : EntityListenerImpl.ENTITY_LISTENERS_ANNO_META
          .getAttribute(getPsiClass(), JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META)) {
        final PsiClass aClass = listenerRef.getValue();
        if (aClass != null) {
          ContainerUtil.addIfNotNull(result, service.getJamElement(aClass, listener));
        }
      }

      return result;
    }

    @NotNull
    public PsiElement getPsiElement() {
      // Uses the enclosing entity's class, so the set navigates to the entity rather than to the
      // annotation.
      return EntityBaseImpl.this.getPsiClass();
    }

    public PsiAnnotation getIdentifyingPsiElement() {
      final PsiClass psiClass = EntityBaseImpl.this.getPsiClass();
      // The identifying element is the @EntityListeners annotation itself, or null if the class
      // lacks it.
      return AnnotationUtil.findAnnotation(psiClass, "javax.persistence.EntityListeners");
    }
  }
}

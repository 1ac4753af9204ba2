/*
 * Models a JPA entity listener class. It finds the entity classes that bind the listener through
 * EntityListeners annotations, and it enumerates the listener's lifecycle callback methods.
 * processEntityListenerBindings walks the references to the listener class and reports each class
 * literal inside an EntityListeners annotation on a class, as a binding that can delete itself.
 * processEntityListenerMethods checks its class argument and hands off to
 * processEntityListenerMethodsImpl. That method searches, for each callback type, the annotated
 * methods of the class and, when searching deep, of its superclasses.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerBinding;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityListenerImpl extends CommonModelElement.PsiBase implements EntityListener, JamElement {

  /**
   * The annotation's "value" holds the listener classes as a class collection.
   */
  public static final JamAnnotationMeta ENTITY_LISTENERS_ANNO_META = new JamAnnotationMeta("javax.persistence.EntityListeners")
    .addAttribute(JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META);
  /**
   * Built with no archetype and no root annotation. isValid uses it to look up the JAM element
   * currently registered for a class.
   */
  public static final JamClassMeta<EntityListenerImpl> ENTITY_LISTENER_META = new JamClassMeta<>(null, EntityListenerImpl.class);
  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.model.annotations.mapping.EntityListenerImpl");
  private final PsiClass myPsiClass;

  public EntityListenerImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    return myPsiClass;
  }

  @Override
  public boolean isValid() {
    // Besides the base check, the object must equal the JAM element now mapped to its class, so a
    // stale wrapper reports invalid once JAM produces a different one.
    return super.isValid() && Comparing.equal(ENTITY_LISTENER_META.getJamElement(getPsiClass()), this);
  }

  @Override
  public GenericValue<PsiClass> getClazz() {
    return AnnotationGenericValue.getInstance(getPsiClass(), null, null);
  }

  @Override
  public void processEntityListenerBindings(final Processor<EntityListenerBinding> processor) {
    final PsiClass psiClass = getPsiClass();
    // For a missing or invalidated class, nothing is searched and the processor is never called.
    if (psiClass == null || !psiClass.isValid()) return;
    ReferencesSearch.search(psiClass).forEach(reference -> {
      // Only references inside a class literal such as MyListener.class count. Imports and plain
      // type uses have no PsiClassObjectAccessExpression parent and are skipped.
      final PsiClassObjectAccessExpression classAccessExpression = PsiTreeUtil.getParentOfType(reference.getElement(), PsiClassObjectAccessExpression.class);
      if (classAccessExpression != null) {
        final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
        // The nearest enclosing member must be a class, so a literal in an annotation on a method
        // or field is ignored.
        final PsiMember psiMember = PsiTreeUtil.getParentOfType(classAccessExpression, PsiMember.class);
        if (psiMember instanceof PsiClass) {
          if (psiAnnotation != null) {
            // Matched by qualified name, so the annotation must resolve to
            // javax.persistence.EntityListeners.
            if ("javax.persistence.EntityListeners".equals((psiAnnotation.getQualifiedName()))) {
              if (!processor.process(new EntityListenerBinding() {
                @Override
                public String getEntityBaseClassName() {
                  return ((PsiClass)psiMember).getQualifiedName();
                }

                @Override
                @NotNull
                public PersistentEntityBase getTargetObject() {
                  // Gives the first persistent object of the annotated class that is an
                  // EntityBaseImpl.
                  return JpaUtil.getFirstPersistentObjectOfClass((PsiClass)psiMember, EntityBaseImpl.class);
                }

                @Override
                public void delete() {
                  try {
                    final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
                    // The annotation is found again at delete time. For @EntityListeners(A.class)
                    // the whole annotation is removed, while for @EntityListeners({A.class,
                    // B.class}) only the A.class literal is removed.
                    if (psiAnnotation != null && AnnotationModelUtil.getPsiClassArrayValue(psiAnnotation, "value").size() == 1) {
                      psiAnnotation.delete();
                    } else {
                      classAccessExpression.delete();
                    }
                  }
                  catch (IncorrectOperationException e) {
                    // A failed deletion is logged, not rethrown to the caller.
                    LOG.error(e);
                  }
                }
              })) return false;
            }
          }
        }
      }
      // Returning true continues the reference search; a false from the processor ends it above.
      return true;
    });
  }

  @Override
  public void processEntityListenerMethods(@Nullable final PsiClass currentClass, final Processor<EntityListenerMethod> processor) {
    PsiClass topClass = getPsiClass();
    final boolean processDeep = currentClass == null;
    // A null currentClass means a deep scan of the listener and its superclass list. Otherwise the
    // listener must be currentClass or inherit from it, and only currentClass is scanned. For
    // example, listener B extends A with currentClass A scans just A's own methods.
    if (topClass == null || !processDeep && topClass != currentClass && !topClass.isInheritor(currentClass, true)) return;
    processEntityListenerMethodsImpl(processDeep? topClass : currentClass, processor, processDeep);
  }

  static void processEntityListenerMethodsImpl(final PsiClass interceptorClass,
                                               final Processor<EntityListenerMethod> processor, final boolean processDeep) {
    // An annotation class for a callback type that cannot be resolved from the listener's scope
    // skips that type.
    for (final EntityListenerMethodType type : EntityListenerMethodType.values()) {
      final PsiClass annotationClass = JavaPsiFacade.getInstance(interceptorClass.getProject()).findClass(type.getMethodAnnotation(), interceptorClass.getResolveScope());
      if (annotationClass == null) continue;
      // When not deep, the loop stops after the first entry of the superclass list.
      for (PsiClass psiClass : JamCommonUtil.getSuperClassList(interceptorClass)) {
        // The search is limited to each class's file. The next check keeps only methods declared
        // directly in that class, so fields and methods of other classes in the same file are
        // skipped.
        AnnotatedMembersSearch.search(annotationClass, GlobalSearchScope.fileScope(psiClass.getContainingFile())).forEach(t -> {
          if (t instanceof PsiMethod && t.getContainingClass() == psiClass) {
            if (!processor.process(new MyEntityListenerMethod(t, type))) {
              // This false ends the search for the current class only. The loops go on to the next
              // superclass and callback type.
              return false;
            }
          }
          return true;
        });
        if (!processDeep) {
          break;
        }
      }
    }
  }

  /**
   * Pairs a member with its callback type. equals and hashCode use both, so one method carrying
   * two callback annotations yields two distinct entries.
   */
  private static class MyEntityListenerMethod implements EntityListenerMethod {
    private final PsiMember myT;
    private final EntityListenerMethodType myType;

    public MyEntityListenerMethod(PsiMember t, EntityListenerMethodType type) {
      myT = t;
      myType = type;
    }

    @Override
    @Nullable
    public PsiMethod getMethod() {
      // The cast holds because the search only wraps PsiMethod members.
      return (PsiMethod)myT;
    }

    @Override
    public EntityListenerMethodType getType() {
      return myType;
    }

    public void delete() throws IncorrectOperationException {
      final PsiAnnotation definingElement = getDefiningElement();
      if (definingElement != null) {
        // Only the callback annotation is deleted; the method itself stays.
        definingElement.delete();
      }
    }

    @Override
    public PsiAnnotation getDefiningElement() {
      // Looks up the annotation again by the callback type's qualified name on each call.
      return myT.getModifierList().findAnnotation(myType.getMethodAnnotation());
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MyEntityListenerMethod that = (MyEntityListenerMethod)o;

      if (myT != null ? !myT.equals(that.myT) : that.myT != null) return false;
      if (myType != that.myType) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = myT != null ? myT.hashCode() : 0;
      result = 31 * result + (myType != null ? myType.hashCode() : 0);
      return result;
    }
  }
}

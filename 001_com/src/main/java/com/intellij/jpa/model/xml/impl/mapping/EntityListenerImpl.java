/*
 * Implements an entity-listener XML element and the shared lookup that turns lifecycle callback
 * declarations into method objects. A binding says where the listener applies. Under an entity
 * base it binds to that entity. Under persistence-unit defaults it reports the name "*" and no
 * target. Callback lookup resolves each declared method name against a class through PSI. Each
 * match is wrapped with its callback kind and declaring element and passed to a Processor, which
 * can stop the walk by returning false. EntityBaseImpl reuses the static lookup for callbacks
 * declared on the entity itself.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerBinding;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.LifecycleCallback;
import com.intellij.javaee.model.xml.persistence.mapping.PersistenceUnitDefaults;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import org.jetbrains.annotations.Nullable;

public abstract class EntityListenerImpl extends BaseImpl implements EntityListener {

  public void processEntityListenerBindings(final Processor<EntityListenerBinding> processor) {
    // The nearest enclosing entity base is checked first, and persistence-unit defaults only when
    // there is none. If neither encloses the listener, the processor is never called. At most one
    // binding is reported, so the processor's result is not checked.
    final EntityBase entityBase = getParentOfType(EntityBase.class, true);
    if (entityBase != null) {
      processor.process(new EntityListenerBinding() {
        @Nullable
        public String getEntityBaseClassName() {
          // Uses the raw string of the class attribute, so a name that does not resolve to a class
          // is still reported.
          return entityBase.getClazz().getStringValue();
        }

        public PersistentEntityBase getTargetObject() {
          return entityBase;
        }

        public void delete() {
          // Deleting the binding removes the whole listener element.
          undefine();
        }
      });
    }
    else {
      final PersistenceUnitDefaults unitDefaults = getParentOfType(PersistenceUnitDefaults.class, true);
      if (unitDefaults != null) {
        processor.process(new EntityListenerBinding() {
          @Nullable
          public String getEntityBaseClassName() {
            // A listener under persistence-unit defaults reports the wildcard name and returns
            // null as its target object below.
            return "*";
          }

          public PersistentEntityBase getTargetObject() {
            return null;
          }

          public void delete() {
            undefine();
          }
        });
      }
    }
  }

  public void processEntityListenerMethods(final @Nullable PsiClass currentClass, final Processor<EntityListenerMethod> processor) {
    // The listener's own class is the root class. Kinds are walked in the same fixed order as on
    // an entity, and a false result ends the walk early.
    if (!processLifecycleCallback(getClazz().getValue(), getPostLoad(), EntityListenerMethodType.POST_LOAD, currentClass, processor)) return;
    if (!processLifecycleCallback(getClazz().getValue(), getPostPersist(), EntityListenerMethodType.POST_PERSIST, currentClass, processor)) return;
    if (!processLifecycleCallback(getClazz().getValue(), getPostRemove(), EntityListenerMethodType.POST_REMOVE, currentClass, processor)) return;
    if (!processLifecycleCallback(getClazz().getValue(), getPostUpdate(), EntityListenerMethodType.POST_UPDATE, currentClass, processor)) return;
    if (!processLifecycleCallback(getClazz().getValue(), getPrePersist(), EntityListenerMethodType.PRE_PERSIST, currentClass, processor)) return;
    if (!processLifecycleCallback(getClazz().getValue(), getPreRemove(), EntityListenerMethodType.PRE_REMOVE, currentClass, processor)) return;
    if (!processLifecycleCallback(getClazz().getValue(), getPreUpdate(), EntityListenerMethodType.PRE_UPDATE, currentClass, processor)) return;
  }

  // Without a current class, the root class and its supers are searched; otherwise only the root class itself.
  static boolean processLifecycleCallback(final PsiClass rootClass,
                                          final LifecycleCallback callback,
                                          final EntityListenerMethodType type,
                                          final PsiClass currentClass,
                                          final Processor<EntityListenerMethod> processor) {
    final boolean checkDeep = currentClass == null;
    final PsiClass targetClass = checkDeep ? rootClass : currentClass;
    // When there is no class to search, it returns true so the caller continues. A given
    // currentClass must be the same object as rootClass, compared by reference. For example,
    // rootClass A with currentClass B skips, while A with A searches A alone. If rootClass is
    // null, a given currentClass is searched.
    if (targetClass == null || rootClass != null && !checkDeep && targetClass != rootClass) return true;
    // All methods with the declared name are reported, including overloads. Superclasses are
    // included only in the deep case.
    final PsiMethod[] psiMethods = targetClass.findMethodsByName(callback.getMethodName().getStringValue(), checkDeep);
    for (PsiMethod psiMethod : psiMethods) {
      // A false from the processor stops this loop and is passed up, so the caller skips the later
      // callback kinds.
      if (!processor.process(createEntityListenerMethod(psiMethod, type, callback))) return false;
    }
    return true;
  }

  private static EntityListenerMethod createEntityListenerMethod(PsiMethod psiMethod, final EntityListenerMethodType type, LifecycleCallback element) {
    return new MyEntityListenerMethod(psiMethod, type, element);
  }

  /**
   * Pairs a resolved method with its callback kind and declaring XML element. Equality covers all
   * three, so one method reached through two callback kinds gives two distinct objects.
   */
  private static class MyEntityListenerMethod implements EntityListenerMethod {
    private final PsiMethod myPsiMethod;
    private final EntityListenerMethodType myType;
    private final LifecycleCallback myElement;

    public MyEntityListenerMethod(final PsiMethod psiMethod, final EntityListenerMethodType type, final LifecycleCallback element) {
      myPsiMethod = psiMethod;
      myType = type;
      myElement = element;
    }

    public PsiMethod getMethod() {
      return myPsiMethod;
    }

    public EntityListenerMethodType getType() {
      return myType;
    }

    public void delete() throws IncorrectOperationException {
      // Removes the declaring callback element from the XML; the Java method itself is left
      // untouched.
      myElement.undefine();
    }

    public LifecycleCallback getDefiningElement() {
      return myElement;
    }

    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MyEntityListenerMethod that = (MyEntityListenerMethod)o;

      // Each field is compared null-safely, matching the three fields hashed below.
      if (myElement != null ? !myElement.equals(that.myElement) : that.myElement != null) return false;
      if (myPsiMethod != null ? !myPsiMethod.equals(that.myPsiMethod) : that.myPsiMethod != null) return false;
      if (myType != that.myType) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Combines the same three fields as equals with the usual multiplier 31, so equal objects
      // always get equal hashes.
      int result = myPsiMethod != null ? myPsiMethod.hashCode() : 0;
      result = 31 * result + (myType != null ? myType.hashCode() : 0);
      result = 31 * result + (myElement != null ? myElement.hashCode() : 0);
      return result;
    }
  }
}

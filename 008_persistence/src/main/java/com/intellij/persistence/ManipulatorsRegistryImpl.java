/*
 * Maps target element classes to manipulator factories and hands out one merged manipulator per
 * element. Extensions register their factories while the constructor runs. getManipulator then
 * splits an element into its filtered implementations, builds every matching manipulator for each
 * and merges them through a shared ModelMerger into one proxy of the requested type. The same
 * merger combines PersistenceAction instances: void calls fan out to the enabled implementations,
 * and boolean calls return the AND of their answers.
 */
package com.intellij.persistence;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.JavaMethod;
import com.intellij.util.xml.ModelMerger;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ManipulatorsRegistryImpl implements ManipulatorsRegistry {

  /**
   * Keys are target classes; each value holds factories that build a manipulator from an instance
   * of that class.
   */
  private final MultiValuesMap<Class, Function> myManipulatorsMap = new MultiValuesMap<Class, Function>();

  private final ModelMerger myModelMerger = DomService.getInstance().createModelMerger();

  public ManipulatorsRegistryImpl() {
    // Field initializers have already run, so the map exists when extensions call
    // registerManipulator from here.
    Consumer<ManipulatorsRegistry>[] extensions = Extensions.getExtensions(ManipulatorsRegistry.EP_NAME);
    for (Consumer<ManipulatorsRegistry> extension : extensions) {
      extension.consume(this);
    }

    myModelMerger.addInvocationStrategy(PersistenceAction.class, new ModelMerger.InvocationStrategy<PersistenceAction>() {
      public boolean accepts(final Method method) {
        // Matches only void methods declared directly on PersistenceAction.
        return PersistenceAction.class.equals(method.getDeclaringClass()) && void.class.equals(method.getReturnType());
      }

      public Object invokeMethod(final JavaMethod method, final PersistenceAction proxy, final Object[] args, final List<PersistenceAction> implementations)
        throws IllegalAccessException, InvocationTargetException {
        for (Object implementation : implementations) {
          // Disabled implementations are skipped, so with no enabled ones the call does nothing.
          if (!((PersistenceAction)implementation).getPresentation().isEnabled()) continue;
          method.invoke(implementation, args);
        }
        return null;
      }
    });
    myModelMerger.addInvocationStrategy(PersistenceAction.class, new ModelMerger.InvocationStrategy<PersistenceAction>() {
      public boolean accepts(final Method method) {
        return PersistenceAction.class.equals(method.getDeclaringClass()) && boolean.class.equals(method.getReturnType());
      }

      public Object invokeMethod(final JavaMethod method, final PersistenceAction proxy, final Object[] args, final List<PersistenceAction> implementations)
        throws IllegalAccessException, InvocationTargetException {
        // Starts at true, so with no enabled implementation the merged answer is true.
        boolean result = true;
        for (Object implementation : implementations) {
          if (!((PersistenceAction)implementation).getPresentation().isEnabled()) continue;
          Object o = method.invoke(implementation, args);
          // A null or false result clears the flag: enabled results true, false, true give false.
          result &= Boolean.TRUE.equals(o);
        }
        return result;
      }
    });
    myModelMerger.addMergingStrategy(PersistenceAction.class, new ModelMerger.MergingStrategy<PersistenceAction>() {
      public PersistenceAction mergeChildren(final Class<PersistenceAction> type, final List<PersistenceAction> implementations) {
        // Child actions are merged recursively into one merged action of the same type.
        return myModelMerger.mergeModels(type, implementations);
      }
    });
  }

  public <N extends PersistenceManipulator> N getManipulator(final Object element, final Class<N> manipulatorClass) {
    final THashSet<N> manipulators = new THashSet<N>();
    // Manipulators are collected for each underlying implementation, and the set drops equal
    // duplicates.
    List<Object> implementations = ModelMergerUtil.getFilteredImplementations(element);
    for (Object v : implementations) {
      getManipulatorsInternal(v, manipulatorClass, manipulators);
    }
    // Returns null when no registered factory produced a manipulator of the requested type.
    return manipulators.isEmpty() ? null : myModelMerger.mergeModels(manipulatorClass, manipulators);
  }

  public <T> void registerManipulator(Class<? extends T> targetClass, Class<? extends PersistenceManipulator<T>> manipulatorClass) {
    myManipulatorsMap.put(targetClass, new MyFactory<T>(manipulatorClass));
  }

  public PersistenceAction getMergedPersistenceAction(Collection<PersistenceAction> actions) {
    return myModelMerger.mergeModels(PersistenceAction.class, actions);
  }

  private <T, V extends T> void getManipulatorsInternal(Object element, Class<V> manipulatorClass, Collection<T> manipulators) {

    Class thisClass = element.getClass();
    for (Map.Entry<Class, Collection<Function>> entry : myManipulatorsMap.entrySet()) {
      // A registration applies to the element's class and to all of its subclasses.
      if (ReflectionUtil.isAssignable(entry.getKey(), thisClass)) {
        for (Function function : entry.getValue()) {
          Object o = function.fun(element);
          // Factories may build manipulators of other types; only ones assignable to the requested
          // class are kept.
          if (ReflectionUtil.isAssignable(manipulatorClass, o.getClass())) {
            manipulators.add((T) o);
          }
        }
      }
    }
  }

  private static class MyFactory<T> implements Function<T, PersistenceManipulator<T>> {
    private final Constructor<? extends PersistenceManipulator<T>> myConstructor;

    MyFactory(final Class<? extends PersistenceManipulator<T>> clazz) {
      // Uses the first public constructor, which is later called with the target element as its
      // only argument.
      myConstructor = (Constructor<? extends PersistenceManipulator<T>>)clazz.getConstructors()[0];
    }

    public PersistenceManipulator<T> fun(T t) {
      try {
        return myConstructor.newInstance(t);
      }
      catch (InvocationTargetException e) {
        Throwable cause = e.getTargetException();
        ExceptionUtil.rethrowUnchecked(cause);
        assert false : cause;
      }
      catch (RuntimeException e) {
        throw e;
      }
      catch (Exception e) {
        assert false : e;
      }
      return null;
    }

    @Override
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MyFactory myFactory = (MyFactory)o;

      if (!myConstructor.equals(myFactory.myConstructor)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return myConstructor.hashCode();
    }
  }
}

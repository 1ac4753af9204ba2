// Stand-in for the host platform: merges implementations of a model interface. A merged object answers a call from its
// implementations: lists are joined (elements with equal @PrimaryKey merged in turn), generic values give the first with a
// value, anything else the first non-null result.
package com.intellij.util.xml.impl;

import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.JavaMethod;
import com.intellij.util.xml.MergedObject;
import com.intellij.util.xml.ModelMerger;
import com.intellij.util.xml.PrimaryKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.*;
import java.util.*;

public class ModelMergerImpl implements ModelMerger {
  private final List<Object[]> myInvocationStrategies = new ArrayList<>();
  private final Map<Class<?>, MergingStrategy<?>> myMergingStrategies = new LinkedHashMap<>();

  @Override
  public <T> void addInvocationStrategy(@NotNull Class<T> aClass, @NotNull InvocationStrategy<T> strategy) {
    myInvocationStrategies.add(new Object[]{aClass, strategy});
  }

  @Override
  public <T> void addMergingStrategy(@NotNull Class<T> aClass, @NotNull MergingStrategy<T> strategy) {
    myMergingStrategies.put(aClass, strategy);
  }

  @NotNull
  @Override
  @SafeVarargs
  public final <T> T mergeModels(@NotNull Class<T> aClass, @NotNull T... implementations) {
    return mergeModels(aClass, Arrays.asList(implementations));
  }

  @NotNull
  @Override
  public <T> T mergeModels(@NotNull Class<T> aClass, @NotNull Collection<? extends T> implementations) {
    List<T> list = new ArrayList<>();
    for (T t : implementations) if (t != null) list.add(t);
    if (list.size() == 1) return list.get(0);
    return aClass.cast(AdvancedProxy.createProxy(new MergingHandler<>(aClass, list), null, aClass, MergedObject.class));
  }

  private final class MergingHandler<T> implements InvocationHandler {
    private final Class<T> myClass;
    private final List<T> myImplementations;

    MergingHandler(Class<T> aClass, List<T> implementations) {
      myClass = aClass;
      myImplementations = implementations;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      if (name.equals("getImplementations") && method.getParameterCount() == 0) return myImplementations;
      if (name.equals("equals") && method.getParameterCount() == 1) {
        InvocationHandler other = args[0] == null ? null : AdvancedProxy.getInvocationHandler(args[0]);
        return proxy == args[0] || other instanceof MergingHandler && ((MergingHandler<?>)other).myImplementations.equals(myImplementations);
      }
      if (name.equals("hashCode") && method.getParameterCount() == 0) return myImplementations.hashCode();
      for (Object[] entry : myInvocationStrategies) {
        InvocationStrategy<T> strategy = (InvocationStrategy<T>)entry[1];
        if (((Class<?>)entry[0]).isAssignableFrom(myClass) && strategy.accepts(method)) {
          try {
            return strategy.invokeMethod(JavaMethod.getMethod(myClass, method), (T)proxy, args, myImplementations);
          }
          catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }
      }
      if (name.equals("toString") && method.getParameterCount() == 0) return "Merged" + myImplementations;
      List<Object> results = new ArrayList<>();
      for (T impl : myImplementations) {
        if (!method.getDeclaringClass().isInstance(impl)) continue;
        try {
          method.setAccessible(true);
          results.add(method.invoke(impl, args));
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      Class<?> returnType = method.getReturnType();
      if (returnType == void.class) return null;
      if (Collection.class.isAssignableFrom(returnType) && returnType.isAssignableFrom(ArrayList.class)) {
        return joinLists(method, results);
      }
      if (GenericValue.class.isAssignableFrom(returnType)) {
        for (Object r : results) {
          if (r != null && ((GenericValue<?>)r).getValue() != null) return r;
        }
        for (Object r : results) if (r != null) return r;
        return null;
      }
      if (returnType.isPrimitive()) return results.isEmpty() ? defaultValue(returnType) : results.get(0);
      List<Object> nonNull = new ArrayList<>();
      for (Object r : results) if (r != null) nonNull.add(r);
      if (nonNull.size() > 1 && isMergeable(returnType, nonNull)) return mergeModels((Class<Object>)returnType, nonNull);
      return nonNull.isEmpty() ? null : nonNull.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object joinLists(Method method, List<Object> results) {
      List<Object> all = new ArrayList<>();
      for (Object r : results) if (r != null) all.addAll((Collection<?>)r);
      Type generic = method.getGenericReturnType();
      Class<?> elementClass = generic instanceof ParameterizedType
                              ? DomGenericInfoImpl.rawClass(((ParameterizedType)generic).getActualTypeArguments()[0]) : Object.class;
      Method key = findPrimaryKey(elementClass);
      if (key == null || !elementClass.isInterface()) return all;
      Map<Object, List<Object>> groups = new LinkedHashMap<>();
      List<Object> result = new ArrayList<>();
      for (Object element : all) {
        Object k = keyOf(key, element);
        if (k == null) {
          result.add(element);
          continue;
        }
        List<Object> group = groups.get(k);
        if (group == null) {
          group = new ArrayList<>();
          groups.put(k, group);
          result.add(group);
        }
        group.add(element);
      }
      for (int i = 0; i < result.size(); i++) {
        if (result.get(i) instanceof List && groups.containsValue(result.get(i))) {
          List<Object> group = (List<Object>)result.get(i);
          MergingStrategy strategy = myMergingStrategies.get(elementClass);
          Object merged = strategy == null ? null : strategy.mergeChildren(elementClass, group);
          result.set(i, merged != null ? merged : mergeModels((Class)elementClass, group));
        }
      }
      return result;
    }
  }

  /** Model elements (not PSI, not library types) of an interface type are merged in turn; other results give the first. */
  private static boolean isMergeable(Class<?> type, List<Object> results) {
    if (!type.isInterface() || type.getName().startsWith("java.") || com.intellij.psi.PsiElement.class.isAssignableFrom(type)) return false;
    for (Object r : results) {
      if (r instanceof com.intellij.psi.PsiElement || !type.isInstance(r)) return false;
    }
    return true;
  }

  @Nullable
  private static Method findPrimaryKey(Class<?> aClass) {
    for (Method m : DomGenericInfoImpl.allMethods(aClass)) {
      if (m.getParameterCount() == 0 && m.getAnnotation(PrimaryKey.class) != null) return m;
    }
    return null;
  }

  @Nullable
  private static Object keyOf(Method key, Object element) {
    try {
      Object value = key.invoke(element);
      if (value instanceof GenericValue) return ((GenericValue<?>)value).getStringValue();
      return value;
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  private static Object defaultValue(Class<?> type) {
    if (type == boolean.class) return false;
    if (type == char.class) return '\0';
    if (type == long.class) return 0L;
    if (type == float.class) return 0f;
    if (type == double.class) return 0d;
    if (type == int.class) return 0;
    if (type == short.class) return (short)0;
    return (byte)0;
  }
}

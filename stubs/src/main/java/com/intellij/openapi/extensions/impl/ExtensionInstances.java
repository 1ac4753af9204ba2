// Stand-in for the host platform: creates and caches the extensions registered for each extension point.
package com.intellij.openapi.extensions.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ExtensionInstances {
  private static final Map<String, Object[]> ourCache = new ConcurrentHashMap<>();
  private static final Map<ComponentManagerImpl, Map<String, Object[]>> ourAreaCache = Collections.synchronizedMap(new WeakHashMap<>());

  private ExtensionInstances() {
  }

  /** The extensions of the named point, as an array of its interface or bean class; those that can't be made are reported. */
  @NotNull
  public static Object[] get(@NotNull String epName) {
    Object[] cached = ourCache.get(epName);
    if (cached != null) return cached;
    Object[] array = make(epName, (ComponentManagerImpl)ApplicationManager.getApplication());
    ourCache.put(epName, array);
    return array;
  }

  /** The extensions of a point of a project area: made by the project (so they may take its services) and kept with it. */
  @NotNull
  public static Object[] get(@NotNull String epName, @NotNull ComponentManagerImpl area) {
    Map<String, Object[]> cache = ourAreaCache.computeIfAbsent(area, a -> new ConcurrentHashMap<>());
    Object[] cached = cache.get(epName);
    if (cached != null) return cached;
    Object[] array = make(epName, area);
    Object[] previous = cache.putIfAbsent(epName, array);
    return previous != null ? previous : array;
  }

  @NotNull
  private static Object[] make(@NotNull String epName, @NotNull ComponentManagerImpl manager) {
    PluginRegistry registry = PluginRegistry.getInstance();
    PluginRegistry.ExtensionPointDecl decl = registry.extensionPoints.get(epName);
    Class<?> type = Object.class;
    if (decl != null) {
      type = ComponentManagerImpl.loadClass(decl.beanClassName != null ? decl.beanClassName : decl.interfaceName, null);
    }
    List<Object> result = new ArrayList<>();
    for (PluginRegistry.Registration r : registry.getRegistrations(epName)) {
      try {
        result.add(create(decl, r, manager));
      }
      catch (RuntimeException | LinkageError e) {
        registry.refused.add(epName + " " + r.attributes + ": " + ComponentManagerImpl.rootMessage(e));
      }
    }
    Object[] array = (Object[])Array.newInstance(type, result.size());
    for (int i = 0; i < array.length; i++) array[i] = result.get(i);
    return array;
  }

  /** Forgets the created extensions, so that the next request creates them anew. */
  public static void reset() {
    ourCache.clear();
    ourAreaCache.clear();
  }

  @NotNull
  private static Object create(@Nullable PluginRegistry.ExtensionPointDecl decl, @NotNull PluginRegistry.Registration r, @NotNull ComponentManagerImpl app) {
    // Without a bean class the platform reads only the implementation attribute; here
    // implementationClass, class, className and instance are tried next, in that order.
    if (decl == null || decl.beanClassName == null) {
      String impl = r.get("implementation");
      if (impl == null) impl = r.get("implementationClass");
      if (impl == null) impl = r.get("class");
      if (impl == null) impl = r.get("className");
      if (impl == null) impl = r.get("instance");
      if (impl == null) throw new IllegalStateException("No implementation given");
      return app.instantiate(ComponentManagerImpl.loadClass(impl, null));
    }
    Object bean = app.instantiate(ComponentManagerImpl.loadClass(decl.beanClassName, null));
    if (bean instanceof AbstractExtensionPointBean) ((AbstractExtensionPointBean)bean).setPluginId(r.pluginId);
    for (Map.Entry<String, String> e : r.attributes.entrySet()) setField(bean, e.getKey(), e.getValue());
    for (Map.Entry<String, String> e : r.children.entrySet()) setField(bean, e.getKey(), e.getValue());
    return bean;
  }

  private static void setField(@NotNull Object bean, @NotNull String name, @NotNull String value) {
    for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (field.getName().equals(name) || name.equals(annotatedName(field))) {
          try {
            field.setAccessible(true);
            field.set(bean, convert(field.getType(), value));
            return;
          }
          catch (ReflectiveOperationException ignored) {
            return;
          }
        }
      }
    }
  }

  @Nullable
  private static String annotatedName(@NotNull Field field) {
    for (Annotation a : field.getAnnotations()) {
      try {
        Method value = a.annotationType().getMethod("value");
        Object v = value.invoke(a);
        if (v instanceof String && !((String)v).isEmpty()) return (String)v;
      }
      catch (ReflectiveOperationException ignored) {
      }
    }
    return null;
  }

  /**
   * Only boolean and int are converted and anything else stays a String; the platform's XML
   * binding also fills other types such as enums, while here field.set throws for them and the
   * registration ends up in refused.
   */
  private static Object convert(@NotNull Class<?> type, @NotNull String value) {
    if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
    if (type == int.class || type == Integer.class) return Integer.parseInt(value);
    return value;
  }
}

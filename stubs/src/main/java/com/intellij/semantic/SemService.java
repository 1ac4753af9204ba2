// Stand-in for the host platform: the semantic elements of PSI elements, made by the providers the registered
// SemContributors give (each provider whose pattern accepts the element and whose key is a kind of the asked key). The
// elements made are kept per PSI element and provider, so asking twice gives the same objects.
package com.intellij.semantic;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.NullableFunction;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/**
 * Keeps one service per project in a weak map and gathers providers from the registered
 * contributors on the first request. Each result is cached per PSI element and provider, with null
 * stored as the NULL marker, until clearCache is called. registerProviders is an addition of this
 * stub that lets callers register more providers.
 */
public class SemService {
  private static final Map<Project, SemService> ourServices = new WeakHashMap<>();
  private static final Object NULL = new Object();

  private final Project myProject;
  private List<Provider> myProviders;
  private final Map<PsiElement, Map<Provider, Object>> myCache = new WeakHashMap<>();
  private final Set<Object> myComputing = new HashSet<>();

  private static final class Provider {
    final SemKey<?> key;
    final ElementPattern<?> pattern;
    final NullableFunction<Object, ?> function;

    @SuppressWarnings("unchecked")
    Provider(SemKey<?> key, ElementPattern<?> pattern, NullableFunction<?, ?> function) {
      this.key = key;
      this.pattern = pattern;
      this.function = (NullableFunction<Object, ?>)function;
    }
  }

  private SemService(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static SemService getSemService(@NotNull Project project) {
    synchronized (ourServices) {
      return ourServices.computeIfAbsent(project, SemService::new);
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  private synchronized List<Provider> getProviders() {
    if (myProviders == null) {
      List<Provider> providers = new ArrayList<>();
      SemRegistrar registrar = new SemRegistrar() {
        @Override
        public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place,
                                                                         NullableFunction<? super V, ? extends T> provider) {
          providers.add(new Provider(key, place, provider));
        }
      };
      myProviders = providers;
      for (SemContributor contributor : createContributors()) {
        contributor.registerSemProviders(registrar);
      }
    }
    return myProviders;
  }

  /**
   * The registered contributors, made for this project: a contributor whose constructor takes the SemService gets this one
   * (the host's project-level constructor injection); others are the application's instances.
   */
  @NotNull
  private List<SemContributor> createContributors() {
    List<SemContributor> result = new ArrayList<>();
    com.intellij.openapi.extensions.impl.PluginRegistry registry = com.intellij.openapi.extensions.impl.PluginRegistry.getInstance();
    com.intellij.openapi.components.impl.ComponentManagerImpl app =
      (com.intellij.openapi.components.impl.ComponentManagerImpl)com.intellij.openapi.application.ApplicationManager.getApplication();
    for (com.intellij.openapi.extensions.impl.PluginRegistry.Registration r : registry.getRegistrations("com.intellij.semContributor")) {
      try {
        Class<?> aClass = com.intellij.openapi.components.impl.ComponentManagerImpl.loadClass(r.get("implementation"), null);
        java.lang.reflect.Constructor<?> withService = null;
        for (java.lang.reflect.Constructor<?> c : aClass.getDeclaredConstructors()) {
          if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == SemService.class) withService = c;
        }
        if (withService != null) {
          withService.setAccessible(true);
          result.add((SemContributor)withService.newInstance(this));
        }
        else {
          result.add((SemContributor)app.instantiate(aClass));
        }
      }
      catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
        registry.refused.add("com.intellij.semContributor " + r.attributes + ": " + com.intellij.openapi.components.impl.ComponentManagerImpl.rootMessage(e));
      }
    }
    return result;
  }

  /** Registers more providers (as a contributor would). */
  public synchronized void registerProviders(@NotNull SemContributor contributor) {
    List<Provider> providers = getProviders();
    contributor.registerSemProviders(new SemRegistrar() {
      @Override
      public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place,
                                                                       NullableFunction<? super V, ? extends T> provider) {
        providers.add(new Provider(key, place, provider));
      }
    });
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public <T> List<T> getSemElements(@NotNull SemKey<T> key, @NotNull PsiElement psi) {
    List<T> result = new ArrayList<>();
    for (Provider provider : getProviders()) {
      if (!provider.key.isKindOf(key)) continue;
      Object value = compute(provider, psi);
      if (value != null) result.add((T)value);
    }
    return result;
  }

  @Nullable
  public <T> T getSemElement(@NotNull SemKey<T> key, @NotNull PsiElement psi) {
    List<T> elements = getSemElements(key, psi);
    return elements.isEmpty() ? null : elements.get(0);
  }

  @Nullable
  private Object compute(Provider provider, PsiElement psi) {
    Map<Provider, Object> cached;
    synchronized (this) {
      cached = myCache.computeIfAbsent(psi, k -> new HashMap<>());
      Object value = cached.get(provider);
      if (value != null) return value == NULL ? null : value;
    }
    List<Object> guard = Arrays.asList(provider, psi);
    synchronized (this) {
      if (!myComputing.add(guard)) return null; // a provider asking for its own element
    }
    Object value;
    try {
      value = provider.pattern.accepts(psi, new ProcessingContext()) ? provider.function.fun(psi) : null;
    }
    finally {
      synchronized (this) {
        myComputing.remove(guard);
      }
    }
    synchronized (this) {
      Object existing = cached.get(provider);
      if (existing != null) return existing == NULL ? null : existing;
      cached.put(provider, value == null ? NULL : value);
    }
    return value;
  }

  /** Forgets the semantic elements made so far (after the PSI changed). */
  public synchronized void clearCache() {
    // In this stub, only this call empties the cache. The platform drops cached semantic elements
    // by itself when the PSI changes.
    myCache.clear();
  }
}

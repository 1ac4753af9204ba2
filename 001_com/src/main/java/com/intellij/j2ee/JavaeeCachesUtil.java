/*
 * Caches computed values on PSI elements and other user data holders. Each holder carries, under a
 * private key, a map from provider factory to CachedValue. Repeated calls with the same factory
 * reuse one CachedValue, which recomputes through the platform's caching when its dependencies
 * change. The PsiElement overload first checks that the element has a facet of the expected type.
 */
package com.intellij.j2ee;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.HashMap;
import com.intellij.util.descriptors.ConfigFile;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static members only; the private constructor blocks instances.
 */
public class JavaeeCachesUtil {
  private JavaeeCachesUtil() {
  }

  /**
   * The factory object itself is the map key. Unless it overrides equals, callers should pass the
   * same instance every time; a fresh instance per call creates and stores a new CachedValue each
   * time.
   */
  public interface CachedValueProviderProvider<T, V extends UserDataHolder> {
    CachedValueProvider<T> createProvider(V v);
  }

  private static final Key<Map<CachedValueProviderProvider<?, ?>, CachedValue<?>>> JAVAEE_CACHED_VALUES_REGISTRY = Key.create("JAVAEE_CACHED_VALUES_REGISTRY");

  /**
   * Gives null for a null element, or when isEnabled finds no facet of expectedFacetType for it.
   * Otherwise it delegates, using the element's own PsiManager for the project.
   */
  @Nullable
  public static <T>
  T getJavaeeValue(PsiElement element, CachedValueProviderProvider<T, PsiElement> providerProvider, final FacetTypeId<? extends JavaeeFacet> expectedFacetType) {
    if (element != null) {
      if (!isEnabled(element, expectedFacetType)) {
        return null;
      }
      return getJavaeeValue(element, element.getManager(), providerProvider);
    }
    return null;
  }

  @Nullable
  public static <T, V extends UserDataHolder>
  T getJavaeeValue(V element, PsiManager psiManager, CachedValueProviderProvider<T, V> providerProvider) {
    if (element == null) {
      return null;
    }
    // On a hit, getValue returns the cached result, or recomputes it if its dependencies changed.
    Map<CachedValueProviderProvider<?, ?>, CachedValue<?>> registry = JAVAEE_CACHED_VALUES_REGISTRY.get(element);
    if (registry != null) {
      //noinspection unchecked
      CachedValue<T> cachedValue = (CachedValue<T>)registry.get(providerProvider);
      if (cachedValue != null) {
        return cachedValue.getValue();
      }
    }
    else {
      // First use on this holder: attach an empty registry before creating the value.
      registry = new HashMap<CachedValueProviderProvider<?, ?>, CachedValue<?>>();
      JAVAEE_CACHED_VALUES_REGISTRY.set(element, registry);
    }
    final CachedValuesManager manager = CachedValuesManager.getManager(psiManager.getProject());
    // The factory is called only on a miss, once per holder and factory. Storing the result sends
    // later calls down the hit branch above.
    final CachedValueProvider<T> provider = providerProvider.createProvider(element);
    CachedValue<T> cachedValue = manager.createCachedValue(provider, false);
    registry.put(providerProvider, cachedValue);
    return cachedValue.getValue();
  }

  /**
   * Asks JavaeeFacetUtil for the element's facet of each Java EE facet type and is true once one
   * found facet's type id equals the expected one. With no JavaeeFacetUtil instance it is false.
   */
  private static boolean isEnabled(@NotNull PsiElement element, FacetTypeId<? extends JavaeeFacet> expectedFacetType) {
    JavaeeFacetUtil facetUtil = JavaeeFacetUtil.getInstance();
    if (facetUtil == null) return false;
    for (FacetTypeId<? extends JavaeeFacet> typeId : facetUtil.getAllJavaeeFacetTypes()) {
      JavaeeFacet facet = facetUtil.getJavaeeFacet(element, typeId);
      if (facet != null && facet.getTypeId().equals(expectedFacetType)) return true;
    }
    return false;
  }

  /**
   * Returns the descriptor, its XML file and the PSI out-of-code-block modification count. A value
   * listing these as dependencies is dropped when any of them changes.
   */
  public static Object[] getDependencyItems(ConfigFile deploymentDescriptor) {
    return new Object[] {
        deploymentDescriptor,
        deploymentDescriptor.getXmlFile(),
        PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT
    };
  }
}

// Stand-in for the host platform: the references contributed to an element by the reference contributors registered in
// plugin.xml (psi.referenceContributor), each for its language or for any language.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReferenceProvidersRegistry {
  private static volatile Map<String, PsiReferenceRegistrar> ourRegistrars; // by language id, "" for any language

  private ReferenceProvidersRegistry() {
  }

  @NotNull
  public static PsiReference[] getReferencesFromProviders(@NotNull PsiElement context) {
    List<PsiReference> result = new ArrayList<>();
    String language = context.getLanguage().getID();
    for (Map.Entry<String, PsiReferenceRegistrar> entry : getRegistrars().entrySet()) {
      if (entry.getKey().isEmpty() || entry.getKey().equals(language)) Collections.addAll(result, entry.getValue().getReferences(context));
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }

  private static Map<String, PsiReferenceRegistrar> getRegistrars() {
    Map<String, PsiReferenceRegistrar> registrars = ourRegistrars;
    if (registrars != null) return registrars;
    registrars = new LinkedHashMap<>();
    PluginRegistry registry = PluginRegistry.getInstance();
    for (PluginRegistry.Registration r : registry.getRegistrations("com.intellij.psi.referenceContributor")) {
      try {
        PsiReferenceContributor contributor =
          (PsiReferenceContributor)ComponentManagerImpl.loadClass(r.get("implementation"), null).getDeclaredConstructor().newInstance();
        String language = r.get("language");
        contributor.registerReferenceProviders(registrars.computeIfAbsent(language == null ? "" : language, l -> new PsiReferenceRegistrar()));
      }
      catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
        registry.refused.add("com.intellij.psi.referenceContributor " + r.attributes + ": " + ComponentManagerImpl.rootMessage(e));
      }
    }
    ourRegistrars = registrars;
    return registrars;
  }
}

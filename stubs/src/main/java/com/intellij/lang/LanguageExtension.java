// Stand-in for the host platform: extensions of a point keyed by language (registered with language="ID"); a language
// without its own extension falls back to its base language's.
package com.intellij.lang;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LanguageExtension<T> {
  private final String myEpName;
  private final T myDefault;
  private final java.util.Map<Language, List<T>> myExplicit = new java.util.concurrent.ConcurrentHashMap<>();

  public LanguageExtension(@NotNull String epName) {
    this(epName, null);
  }

  public LanguageExtension(@NotNull String epName, @Nullable T defaultImplementation) {
    myEpName = epName;
    myDefault = defaultImplementation;
  }

  @NotNull
  public String getName() {
    return myEpName;
  }

  @Nullable
  public T forLanguage(@NotNull Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? myDefault : all.get(0);
  }

  @NotNull
  /** The one extension registered for exactly this language, or null. */
  @Nullable
  public T findSingle(@NotNull Language language) {
    List<T> all = forKey(language);
    return all.isEmpty() ? null : all.get(0);
  }

  public List<T> allForLanguage(@NotNull Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      List<T> own = forKey(l);
      if (!own.isEmpty()) return own;
    }
    return forKey(Language.ANY);
  }

  @NotNull
  public List<T> allForLanguageOrAny(@NotNull Language language) {
    List<T> result = new ArrayList<>(allForLanguage(language));
    if (language != Language.ANY) result.addAll(forKey(Language.ANY));
    return result;
  }

  /** Adds an extension for a language in code, beside those of the plugin.xml files. */
  public void addExplicitExtension(@NotNull Language language, @NotNull T extension) {
    myExplicit.computeIfAbsent(language, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(extension);
  }

  public void removeExplicitExtension(@NotNull Language language, @NotNull T extension) {
    List<T> list = myExplicit.get(language);
    if (list != null) list.remove(extension);
  }

  /** The extensions registered for exactly this language. */
  @NotNull
  @SuppressWarnings("unchecked")
  public List<T> forKey(@NotNull Language language) {
    List<T> result = new ArrayList<>(myExplicit.getOrDefault(language, java.util.Collections.emptyList()));
    for (Object o : ExtensionInstances.get(myEpName)) {
      if (o instanceof LanguageExtensionPoint) {
        LanguageExtensionPoint<?> point = (LanguageExtensionPoint<?>)o;
        if (language.getID().equals(point.language)) {
          Object instance = point.getInstance();
          if (instance != null) result.add((T)instance);
        }
      }
    }
    return result;
  }
}

// Stand-in for the host platform (IntelliLang plugin): the configured language injections, by injection support id.
// Kept in memory; there is no undo here, so the "with undo" change is a plain change.
package org.intellij.plugins.intelliLang;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Configuration {
  private static final Configuration INSTANCE = new Configuration();

  private final Map<String, List<BaseInjection>> myInjections = new ConcurrentHashMap<>();
  private final AtomicLong myModificationCount = new AtomicLong();

  @NotNull
  public static Configuration getInstance() {
    return INSTANCE;
  }

  @NotNull
  public static Configuration getProjectInstance(@NotNull Project project) {
    // Every project gets the one shared instance in this stub, whereas IntelliLang gives each
    // project its own configuration.
    return INSTANCE;
  }

  public long getModificationCount() {
    return myModificationCount.get();
  }

  @NotNull
  public List<BaseInjection> getInjections(@NotNull String injectorId) {
    List<BaseInjection> list = myInjections.get(injectorId);
    return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
  }

  /** The configured injection that injects the same language the same way as the template, or null. */
  @Nullable
  public BaseInjection findExistingInjection(@NotNull BaseInjection template) {
    for (BaseInjection injection : getInjections(template.getSupportId())) {
      if (injection.sameLanguageParameters(template)) return injection;
    }
    return null;
  }

  public synchronized void replaceInjections(@NotNull List<? extends BaseInjection> newInjections,
                                             @NotNull List<? extends BaseInjection> originalInjections) {
    for (BaseInjection injection : originalInjections) {
      List<BaseInjection> list = myInjections.get(injection.getSupportId());
      if (list != null) list.remove(injection);
    }
    for (BaseInjection injection : newInjections) {
      myInjections.computeIfAbsent(injection.getSupportId(), id -> new ArrayList<>()).add(injection);
    }
    myModificationCount.incrementAndGet();
  }

  public void replaceInjectionsWithUndo(@NotNull Project project,
                                        @NotNull List<? extends BaseInjection> newInjections,
                                        @NotNull List<? extends BaseInjection> originalInjections,
                                        @NotNull List<? extends PsiElement> psiElementsToRemove) {
    replaceInjections(newInjections, originalInjections);
    for (PsiElement element : psiElementsToRemove) {
      if (element.isValid()) element.delete();
    }
  }
}

// Stand-in for the host platform: relates framework model elements to the DOM elements they come from.
package com.intellij.jam.model.common;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonModelManager {
  private static final CommonModelManager ourInstance = new CommonModelManager();

  public static CommonModelManager getInstance() {
    return ourInstance;
  }

  private final java.util.List<com.intellij.jam.view.JamDeleteHandler> myDeleteHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void registerDeleteHandler(@NotNull com.intellij.jam.view.JamDeleteHandler handler) {
    myDeleteHandlers.add(handler);
  }

  /**
   * What deleting the model element deletes: the model elements the registered handlers add to it (again for each
   * added one), and the PSI elements they add for each of those.
   */
  @NotNull
  public java.util.Set<com.intellij.psi.PsiElement> collectPsiElementsToDelete(@NotNull CommonModelElement element) {
    java.util.Set<CommonModelElement> models = new java.util.LinkedHashSet<>();
    java.util.Deque<CommonModelElement> queue = new java.util.ArrayDeque<>(java.util.List.of(element));
    while (!queue.isEmpty()) {
      CommonModelElement next = queue.poll();
      if (!models.add(next)) continue;
      java.util.List<CommonModelElement> added = new java.util.ArrayList<>();
      for (com.intellij.jam.view.JamDeleteHandler handler : myDeleteHandlers) handler.addModelElements(next, added);
      queue.addAll(added);
    }
    java.util.Set<com.intellij.psi.PsiElement> result = new java.util.LinkedHashSet<>();
    for (CommonModelElement model : models) {
      for (com.intellij.jam.view.JamDeleteHandler handler : myDeleteHandlers) handler.addPsiElements(model, result);
    }
    return result;
  }

  /** The DOM element the (possibly merged) model element comes from, if any. */
  @Nullable
  public DomElement getDomElement(@Nullable CommonModelElement element) {
    return ModelMergerUtil.getImplementation(element, DomElement.class);
  }
}

// Stand-in for the host platform: TextEditorHighlightingPassRegistrar (com.intellij.codeHighlighting), the highlighting
// passes of a project and their order.
package com.intellij.codeHighlighting;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextEditorHighlightingPassRegistrar {
  private static final Key<TextEditorHighlightingPassRegistrar> KEY = Key.create("TextEditorHighlightingPassRegistrar");
  /** The ids of the platform's own passes stop below this one. */
  private static final int FIRST_AVAILABLE_ID = 100;
  private final Map<Integer, TextEditorHighlightingPassFactory> myFactories = new LinkedHashMap<>();
  private int myNextId = FIRST_AVAILABLE_ID;

  @NotNull
  public static synchronized TextEditorHighlightingPassRegistrar getInstance(@NotNull Project project) {
    TextEditorHighlightingPassRegistrar registrar = project.getUserData(KEY);
    if (registrar == null) {
      registrar = new TextEditorHighlightingPassRegistrar();
      project.putUserData(KEY, registrar);
    }
    return registrar;
  }

  /** Registers the factory; its passes run after the given ones. Returns the id of its passes. */
  public synchronized int registerTextEditorHighlightingPass(@NotNull TextEditorHighlightingPassFactory factory,
                                                             @Nullable int[] runAfterCompletionOf,
                                                             @Nullable int[] runAfterOfStartingOf,
                                                             boolean runIntentionsPassAfter,
                                                             int forcedPassId) {
    // Ordering arguments and runIntentionsPassAfter are ignored here; the host uses them to order
    // passes.
    int id = forcedPassId > 0 ? forcedPassId : myNextId++;
    myFactories.put(id, factory);
    return id;
  }

  @NotNull
  public synchronized List<TextEditorHighlightingPassFactory> getFactories() {
    return Collections.unmodifiableList(new ArrayList<>(myFactories.values()));
  }
}

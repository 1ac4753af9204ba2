// Stand-in for the host platform: the inspections in force: the registered ones (localInspection, inspectionToolProvider),
// each created once, with its default settings.
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InspectionProfile {
  private final Map<String, InspectionToolWrapper<?>> myTools = new ConcurrentHashMap<>();
  private volatile boolean myLoaded;

  @Nullable
  public InspectionToolWrapper<?> getInspectionTool(@NotNull String shortName, @Nullable PsiElement element) {
    // The element is ignored, so each name maps to one tool with default settings.
    load();
    return myTools.get(shortName);
  }

  private synchronized void load() {
    if (myLoaded) return;
    myLoaded = true;
    for (Object o : ExtensionInstances.get("com.intellij.localInspection")) {
      try {
        add(((LocalInspectionEP)o).instantiateTool());
      }
      catch (RuntimeException | LinkageError ignored) {
        // a tool that can't be created is not in force
      }
    }
    for (Object o : ExtensionInstances.get("com.intellij.inspectionToolProvider")) {
      for (Class<?> c : ((InspectionToolProvider)o).getInspectionClasses()) {
        try {
          add((InspectionProfileEntry)c.getDeclaredConstructor().newInstance());
        }
        catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
          // as above
        }
      }
    }
  }

  private void add(InspectionProfileEntry tool) {
    myTools.putIfAbsent(tool.getShortName(), new InspectionToolWrapper<>(tool));
  }
}

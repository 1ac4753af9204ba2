// Stand-in for the host platform: makes directory diff models. The model compares the children of both sides by
// name, level by level: containers become separators followed by their children's entries, leaves compare by content.
package com.intellij.openapi.diff;

import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DiffType;
import com.intellij.ide.diff.DirDiffElement;
import com.intellij.ide.diff.DirDiffModel;
import com.intellij.ide.diff.DirDiffOperation;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DirDiffManager {
  private static final DirDiffManager ourInstance = new DirDiffManager();

  /**
   * Ignores the project and returns one shared instance, unlike the platform, which keeps the
   * manager as a service of each project.
   */
  @NotNull
  public static DirDiffManager getInstance(@Nullable Project project) {
    return ourInstance;
  }

  @NotNull
  public DirDiffModel createDiffModel(@NotNull DiffElement source, @NotNull DiffElement target, @NotNull DirDiffSettings settings) {
    return new SimpleDirDiffModel(source, target, settings);
  }

  /** A model whose entries are computed when made and on reload; the listener runs after each reload. */
  public static class SimpleDirDiffModel implements DirDiffModel {
    private final DiffElement mySource;
    private final DiffElement myTarget;
    private final DirDiffSettings mySettings;
    private List<DirDiffElement> myElements = Collections.emptyList();
    private Runnable myReloadListener;

    public SimpleDirDiffModel(@NotNull DiffElement source, @NotNull DiffElement target, @NotNull DirDiffSettings settings) {
      mySource = source;
      myTarget = target;
      mySettings = settings;
      reloadModel(false);
    }

    public void setReloadListener(@Nullable Runnable listener) {
      myReloadListener = listener;
    }

    @Override
    public List<? extends DirDiffElement> getElements() {
      return myElements;
    }

    @Override
    public DiffElement getSourceDir() {
      return mySource;
    }

    @Override
    public DiffElement getTargetDir() {
      return myTarget;
    }

    @Override
    public DirDiffSettings getSettings() {
      return mySettings;
    }

    /** No filters here, so there is nothing to apply. */
    @Override
    public void applySettings() {
    }

    @Override
    public void reloadModel(boolean userForcedRefresh) {
      List<DirDiffElement> elements = new ArrayList<>();
      compareChildren(mySource, myTarget, elements);
      myElements = Collections.unmodifiableList(elements);
      if (myReloadListener != null) myReloadListener.run();
    }

    private static void compareChildren(@Nullable DiffElement source, @Nullable DiffElement target, @NotNull List<DirDiffElement> result) {
      // children of the same name (e.g. a key and its index) are paired in their order, none left out
      Map<String, DiffElement[]> byName = new LinkedHashMap<>();
      Map<String, Integer> seen = new java.util.HashMap<>();
      for (DiffElement child : children(source)) byName.computeIfAbsent(child.getName() + "\n" + seen.merge(child.getName(), 1, Integer::sum), k -> new DiffElement[2])[0] = child;
      seen.clear();
      for (DiffElement child : children(target)) byName.computeIfAbsent(child.getName() + "\n" + seen.merge(child.getName(), 1, Integer::sum), k -> new DiffElement[2])[1] = child;
      for (DiffElement[] pair : byName.values()) {
        DiffElement s = pair[0];
        DiffElement t = pair[1];
        if ((s != null && s.isContainer()) || (t != null && t.isContainer())) {
          result.add(new Entry(DiffType.SEPARATOR, s, t, null));
          compareChildren(s, t, result);
        }
        else if (t == null) {
          result.add(new Entry(DiffType.SOURCE, s, null, DirDiffOperation.COPY_TO));
        }
        else if (s == null) {
          result.add(new Entry(DiffType.TARGET, null, t, DirDiffOperation.COPY_FROM));
        }
        else if (sameContent(s, t)) {
          result.add(new Entry(DiffType.EQUAL, s, t, DirDiffOperation.EQUAL));
        }
        else {
          result.add(new Entry(DiffType.CHANGED, s, t, DirDiffOperation.MERGE));
        }
      }
    }

    @NotNull
    private static DiffElement[] children(@Nullable DiffElement element) {
      if (element == null) return DiffElement.EMPTY_ARRAY;
      try {
        DiffElement[] children = element.getChildren();
        return children == null ? DiffElement.EMPTY_ARRAY : children;
      }
      catch (IOException e) {
        return DiffElement.EMPTY_ARRAY;
      }
    }

    private static boolean sameContent(@NotNull DiffElement s, @NotNull DiffElement t) {
      try {
        return Arrays.equals(s.getContent(), t.getContent());
      }
      catch (IOException e) {
        return false;
      }
    }
  }

  private static class Entry implements DirDiffElement {
    private final DiffType myType;
    private final DiffElement mySource;
    private final DiffElement myTarget;
    private final DirDiffOperation myOperation;

    Entry(@NotNull DiffType type, @Nullable DiffElement source, @Nullable DiffElement target, @Nullable DirDiffOperation operation) {
      myType = type;
      mySource = source;
      myTarget = target;
      myOperation = operation;
    }

    @Override
    public DiffType getType() {
      return myType;
    }

    @Nullable
    @Override
    public DiffElement getSource() {
      return mySource;
    }

    @Nullable
    @Override
    public DiffElement getTarget() {
      return myTarget;
    }

    @Nullable
    @Override
    public DirDiffOperation getOperation() {
      return myOperation;
    }
  }
}

// Stand-in for the host platform: UpdateHighlightersUtil (com.intellij.codeInsight.daemon.impl), puts the highlights of a
// pass on the editors of a document. Kept per pass on the document here (nothing is drawn).
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpdateHighlightersUtil {
  private static final Key<Map<Integer, List<HighlightInfo>>> HIGHLIGHTS_KEY = Key.create("UpdateHighlightersUtil.highlights");

  private UpdateHighlightersUtil() {
  }

  /** Replaces the highlights the pass {@code group} made in the range with the given ones. */
  public static void setHighlightersToEditor(@NotNull Project project, @NotNull Document document, int startOffset, int endOffset,
                                             @NotNull Collection<HighlightInfo> highlights, @Nullable EditorColorsScheme colorsScheme,
                                             int group) {
    // The colors scheme and project are ignored, and no range highlighters are made, unlike the
    // platform.
    Map<Integer, List<HighlightInfo>> map = document.getUserData(HIGHLIGHTS_KEY);
    if (map == null) {
      map = new ConcurrentHashMap<>();
      document.putUserData(HIGHLIGHTS_KEY, map);
    }
    List<HighlightInfo> result = new ArrayList<>();
    for (HighlightInfo info : map.getOrDefault(group, Collections.emptyList())) {
      if (info.endOffset <= startOffset || info.startOffset >= endOffset) result.add(info);
    }
    result.addAll(highlights);
    map.put(group, result);
  }

  /** Whether the highlight is shown for the whole file or only in the gutter; highlights here are neither. */
  public static boolean isFileLevelOrGutterAnnotation(@NotNull HighlightInfo info) {
    return false;
  }

  /** The highlights the pass put on the document. */
  @NotNull
  public static List<HighlightInfo> getHighlights(@NotNull Document document, int group) {
    Map<Integer, List<HighlightInfo>> map = document.getUserData(HIGHLIGHTS_KEY);
    return map == null ? Collections.emptyList() : Collections.unmodifiableList(map.getOrDefault(group, Collections.emptyList()));
  }
}

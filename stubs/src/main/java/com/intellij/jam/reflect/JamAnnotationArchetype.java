// Stand-in for the host platform: attributes shared by several annotation metas.
package com.intellij.jam.reflect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JamAnnotationArchetype {
  private final JamAnnotationArchetype myParent;
  private final List<JamAttributeMeta<?>> myAttributes = new ArrayList<>();

  public JamAnnotationArchetype() {
    this(null);
  }

  public JamAnnotationArchetype(@Nullable JamAnnotationArchetype parent) {
    myParent = parent;
  }

  @NotNull
  public JamAnnotationArchetype addAttribute(@NotNull JamAttributeMeta<?> attributeMeta) {
    myAttributes.add(attributeMeta);
    return this;
  }

  @NotNull
  public List<JamAttributeMeta<?>> getAttributes() {
    List<JamAttributeMeta<?>> result = new ArrayList<>();
    if (myParent != null) result.addAll(myParent.getAttributes());
    result.addAll(myAttributes);
    return result;
  }

  @Nullable
  public JamAttributeMeta<?> findAttribute(@NotNull String name) {
    for (JamAttributeMeta<?> meta : getAttributes()) {
      if (meta.getAttributeName().equals(name)) return meta;
    }
    return null;
  }
}

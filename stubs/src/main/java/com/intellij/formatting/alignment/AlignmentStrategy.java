// Stand-in for the host platform: hands out the alignments of child blocks by their element types.
package com.intellij.formatting.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AlignmentStrategy {
  /** One alignment per target type, used for the children of parentType blocks (any parent when parentType is null). */
  @NotNull
  public static AlignmentPerTypeStrategy createAlignmentPerTypeStrategy(@NotNull Collection<IElementType> targetTypes,
                                                                        @Nullable IElementType parentType,
                                                                        boolean allowBackwardShift) {
    return new AlignmentPerTypeStrategy(targetTypes, parentType, allowBackwardShift);
  }

  @Nullable
  public Alignment getAlignment(@Nullable IElementType childType) {
    return getAlignment(null, childType);
  }

  @Nullable
  public abstract Alignment getAlignment(@Nullable IElementType parentType, @Nullable IElementType childType);

  public static class AlignmentPerTypeStrategy extends AlignmentStrategy {
    private final Map<IElementType, Alignment> myAlignments = new HashMap<>();
    private final IElementType myParentType;

    AlignmentPerTypeStrategy(@NotNull Collection<IElementType> targetTypes, @Nullable IElementType parentType, boolean allowBackwardShift) {
      myParentType = parentType;
      // The Alignment stub ignores allowBackwardShift, unlike the platform, so the flag has no
      // effect on these alignments.
      for (IElementType type : targetTypes) myAlignments.put(type, Alignment.createAlignment(allowBackwardShift));
    }

    @Nullable
    @Override
    public Alignment getAlignment(@Nullable IElementType parentType, @Nullable IElementType childType) {
      if (myParentType != null && parentType != null && myParentType != parentType) return null;
      return myAlignments.get(childType);
    }
  }
}

package com.intellij.dupLocator.resultUI;

import com.intellij.openapi.editor.RangeMarker;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A fragment of code that is not a whole method body, in a class when there is one.
 */
public class TextFragmentType implements CodeFragmentType {
  private final PsiClass myClass;
  private final RangeMarker myMarker;

  public TextFragmentType(@Nullable PsiClass aClass, @NotNull RangeMarker marker) {
    myClass = aClass;
    myMarker = marker;
  }

  @Nullable
  public PsiClass getPsiClass() {
    return myClass;
  }

  @NotNull
  public RangeMarker getRangeMarker() {
    return myMarker;
  }

  @NotNull
  @Override
  public String getText() {
    // For example "code in Foo at 120", or "code at 120" without a class. The offset is the
    // marker's current start.
    return "code" + (myClass != null ? " in " + myClass.getName() : "") + " at " + myMarker.getStartOffset();
  }
}

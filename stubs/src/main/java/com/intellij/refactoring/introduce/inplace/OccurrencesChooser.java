// Stand-in for the host platform: asks whether to replace one or all occurrences of an expression. With no popup
// here, all occurrences are replaced when there are several.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class OccurrencesChooser<T> {
  public enum ReplaceChoice {
    NO("Replace this occurrence only"), NO_WRITE("Replace all occurrences but write"), ALL("Replace all occurrences");

    private final String myDescription;

    ReplaceChoice(String description) {
      myDescription = description;
    }

    public String getDescription() {
      return myDescription;
    }
  }

  protected final Editor myEditor;

  public OccurrencesChooser(@NotNull Editor editor) {
    myEditor = editor;
  }

  @NotNull
  public static <T extends PsiElement> OccurrencesChooser<T> simpleChooser(@NotNull Editor editor) {
    return new OccurrencesChooser<T>(editor) {
    };
  }

  public void showChooser(T selectedOccurrence, @NotNull List<T> allOccurrences, @NotNull Pass<ReplaceChoice> callback) {
    callback.pass(allOccurrences.size() > 1 ? ReplaceChoice.ALL : ReplaceChoice.NO);
  }
}

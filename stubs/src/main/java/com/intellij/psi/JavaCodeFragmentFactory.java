// Stand-in for the host platform: makes Java code fragments; a type fragment is read by the element factory.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaCodeFragmentFactory {
  private final Project myProject;

  private JavaCodeFragmentFactory(Project project) {
    myProject = project;
  }

  @NotNull
  public static JavaCodeFragmentFactory getInstance(@NotNull Project project) {
    // Gives a new factory on each call, where the platform returns one project service.
    return new JavaCodeFragmentFactory(project);
  }

  @NotNull
  public PsiTypeCodeFragment createTypeCodeFragment(@NotNull String text, @Nullable PsiElement context, boolean isPhysical) {
    // Unlike the platform's fragment, which is a parsed file, this is only a lambda that checks
    // and parses the text again each time a type is asked for.
    return () -> {
      if (text.trim().isEmpty()) throw new PsiTypeCodeFragment.NoTypeException("No type");
      int bad = firstBadChar(text);
      if (bad >= 0) throw new PsiTypeCodeFragment.TypeSyntaxException("Invalid type: unexpected '" + text.charAt(bad) + "'", bad);
      try {
        return JavaPsiFacade.getElementFactory(myProject).createTypeFromText(text.trim(), context);
      }
      catch (IncorrectOperationException | IllegalArgumentException e) {
        throw new PsiTypeCodeFragment.TypeSyntaxException("Invalid type: " + text.trim(), -1);
      }
    };
  }

  private static int firstBadChar(String text) {
    int depth = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '<') {
        depth++;
      }
      else if (c == '>') {
        if (--depth < 0) return i;
      }
      else if (!Character.isJavaIdentifierPart(c) && ".,[]? ".indexOf(c) < 0) {
        return i;
      }
    }
    return -1;
  }
}

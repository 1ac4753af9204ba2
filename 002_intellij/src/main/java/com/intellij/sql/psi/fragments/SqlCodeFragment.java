package com.intellij.sql.psi.fragments;

import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlFile;

import org.jetbrains.annotations.Nullable;

/**
 * A piece of SQL parsed on its own (an injected fragment, a console input), resolved in the
 * context of another element.
 */
public interface SqlCodeFragment extends SqlFile, PsiCodeFragment {
  /**
   * Accepts null. The context is the element the fragment's names are resolved against.
   */
  void setContext(@Nullable PsiElement context);
}

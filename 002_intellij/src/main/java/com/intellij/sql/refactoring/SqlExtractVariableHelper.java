/*
 * Base for extract-variable support: subclasses create declarations, read type elements and insert
 * declarations, while this class finds where a declaration should go. findInitializerAnchor looks
 * for the innermost block statement holding every occurrence. It returns that block's direct SQL
 * child covering the earliest occurrence. findTopmostBlock returns the outermost enclosing block
 * statement.
 */
package com.intellij.sql.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlExtractVariableHelper {
  public @Nullable PsiElement findInitializerAnchor(@NotNull List<PsiElement> occurrences) {
    return findAnchor(occurrences, SqlBlockStatementImpl.class);
  }

  // Walks up enclosing blocks until one contains all occurrences, then returns its child holding the earliest one.
  private static @Nullable PsiElement findAnchor(@NotNull List<PsiElement> occurrences, @NotNull Class<? extends SqlElement> clazz) {
    PsiElement anchor = ContainerUtil.getFirstItem(occurrences);

    // An empty occurrence list gives no anchor.
    if (anchor == null) return null;

    do {
      PsiElement block = PsiTreeUtil.getParentOfType(anchor, clazz);
      // Reset on each pass; it ends as the smallest text offset among the occurrences.
      int minOffset = Integer.MAX_VALUE;

      boolean good = true;

      for (PsiElement element : occurrences) {
        minOffset = Math.min(minOffset, element.getTextOffset());

        // The ancestor check is strict, so an occurrence equal to the block does not count as
        // inside it; on a miss the search climbs from this block to the next enclosing one.
        if (!PsiTreeUtil.isAncestor(block, element, true)) {
          if (block != null) {
            anchor = block;
            good = false;
            break;
          }
          // No enclosing block of this class contains all occurrences.
          return null;
        }
      }

      if (!good) continue;

      if (block == null) return null;
      PsiElement child = null;
      // Returns the first child whose range contains the earliest offset; for occurrences at
      // offsets 40 and 120, that is the child covering 40. If no child matches, the last child is
      // returned, and null if the block has none.
      for (PsiElement e : SqlImplUtil.sqlChildren(block)) {
        child = e;
        if (child.getTextRange().contains(minOffset)) break;
      }
      return child;
    } while (true);
  }

  public abstract @Nullable PsiElement createDeclaration(
    @NotNull Project project,
    @NotNull String name,
    @NotNull String typeText
  );

  public abstract @Nullable PsiElement createInitializerDeclaration(
    @NotNull Project project,
    @NotNull String name,
    @NotNull String initializerText
  );

  public abstract @Nullable SqlTypeElement getTypeElement(@NotNull PsiElement anchor);

  public abstract PsiElement addDeclaration(@NotNull PsiElement anchor, @NotNull PsiElement declaration);

  @Nullable
  public PsiElement findTopmostBlock(@Nullable PsiElement ex) {
    // Unlike findInitializerAnchor, this takes the outermost matching ancestor rather than the
    // innermost.
    return PsiTreeUtil.getTopmostParentOfType(ex, SqlBlockStatementImpl.class);
  }
}

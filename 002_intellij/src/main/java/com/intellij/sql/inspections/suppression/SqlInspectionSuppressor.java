package com.intellij.sql.inspections.suppression;

import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.lang.Commenter;
import com.intellij.lang.LanguageCommenters;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInspectionSuppressor implements InspectionSuppressor {
  private static final Pattern SUPPRESS_PATTERN = Pattern.compile("\\s*noinspection\\s+([a-zA-Z_0-9.-]+(\\s*,\\s*[a-zA-Z_0-9.-]+)*)\\s*\\w*");

  @Override
  public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
    // Elements outside the SQL tree are never suppressed here.
    if (!(element instanceof SqlElement)) return false;

    if (isSuppressedForFile(element.getContainingFile(), toolId)) {
      return true;
    }

    // The statement check only applies when the element lies inside a SqlStatement.
    SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
    return statement != null && isSuppressedForStatement(statement, toolId);
  }


  private static boolean isSuppressedForFile(@NotNull PsiFile file, @NotNull String id) {
    int prefixLength = prefixLength(file);
    String idForFile = id + "ForFile";
    return leafs(file, SyntaxTraverser.psiApi())
             .takeWhile(e -> e instanceof PsiWhiteSpace || e instanceof PsiComment)
             .find(e -> isSuppressedInComment(e, idForFile, prefixLength)) != null;
  }

  private static boolean isSuppressedForStatement(@NotNull PsiElement element, @NotNull String id) {
    int prefixLength = prefixLength(element);
    // A comment that is the statement's own first child starts the scan. Otherwise the scan starts
    // at the leaf just before the statement in reversed order and walks backwards.
    PsiElement first = element.getFirstChild() instanceof PsiComment ? element.getFirstChild() : nextLeaf(element, SyntaxTraverser.psiApiReversed());
    return leafs(first, SyntaxTraverser.psiApiReversed())
             .takeWhile(e -> e instanceof PsiWhiteSpace || e instanceof PsiComment)
             .find(e -> isSuppressedInComment(e, id, prefixLength)) != null;
  }

  @NotNull
  @Override
  public SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
    // Both fixes are offered for any element, statement-level first.
    return new SuppressQuickFix[]{
      new SqlSuppressInspectionFix(toolId, SqlStatement.class),
      new SqlFileSuppressInspectionFix(toolId)
    };
  }

  @NotNull
  private static JBIterable<PsiElement> leafs(@Nullable PsiElement element, @NotNull SyntaxTraverser.ApiEx<PsiElement> api) {
    // The sequence ends at the first null, when no further leaf exists.
    return JBIterable.generate(firstLeaf(element, api), e -> nextLeaf(e, api));
  }

  /**
   * Returns the first non-empty leaf element inside {@code root} node.
   */
  @Nullable
  private static PsiElement firstLeaf(@Nullable PsiElement root, @NotNull SyntaxTraverser.ApiEx<PsiElement> api) {
    // Descends through first children until it reaches a childless element. Zero-length leaves are
    // skipped by moving to the next sibling, and it returns null once the siblings run out.
    PsiElement next = root;
    while (next != null) {
      PsiElement first = api.first(next);
      if (first != null) next = first;
      else if (next.getTextLength() > 0) {
        break;
      }
      else {
        next = api.next(next);
      }
    }
    return next;
  }

  @Nullable
  private static PsiElement nextLeaf(@Nullable PsiElement root, @NotNull SyntaxTraverser.ApiEx<PsiElement> api) {
    // Climbs ancestors until one has a following sibling that holds a non-empty leaf; null at the
    // root.
    for (PsiElement p = root; p != null; p = api.parent(p)) {
      PsiElement next = firstLeaf(api.next(p), api);
      if (next != null) return next;
    }
    return null;
  }

  private static boolean isSuppressedInComment(@Nullable PsiElement element, @NotNull String toolId, int prefixLength) {
    if (!(element instanceof PsiComment)) return false;

    String[] lines = StringUtil.splitByLines(element.getText());
    for (String line : lines) {
      // Short lines are skipped so the substring call cannot fail.
      if (line.length() < prefixLength) continue;
      Matcher m = SUPPRESS_PATTERN.matcher(line.substring(prefixLength));
      if (m.matches() && SuppressionUtil.isInspectionToolIdMentioned(m.group(1), toolId)) {
        return true;
      }
    }
    return false;
  }

  private static int prefixLength(@NotNull PsiElement element) {
    Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(element.getContainingFile().getLanguage());
    // With no commenter or no line prefix the length is 0, and lines are matched whole.
    String prefix = ObjectUtils.notNull(commenter == null ? null : commenter.getLineCommentPrefix(), "");
    return prefix.length();
  }
}

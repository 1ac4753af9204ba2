/*
 * Lets an FTL inspection be suppressed by an FTL comment on the line above the enclosing
 * interpolation or XML tag. The comment's id list must name the inspection. isSuppressedFor finds
 * the enclosing element, then takes the last leaf of the previous line, skipping whitespace-only
 * siblings. It then matches that leaf's text against SUPPRESSION_PATTERN. The batch quick fix
 * reuses the same lookup: it appends the id to an existing comment, or inserts a new indented
 * comment line.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.actions.AbstractBatchSuppressByNoInspectionCommentFix;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharArrayUtil;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses get comment-based suppression; the id checked is getID() and the id written by the
 * fix comes from getShortName().
 */
public abstract class FtlSuppressableInspection extends LocalInspectionTool {

  // matches an FTL comment of the form <#-- noinspection Id1, Id2 -->
  private static final Pattern SUPPRESSION_PATTERN =
      Pattern.compile(".#--\\s*noinspection\\s+([a-zA-Z_0-9.-]+(\\s*,\\s*[a-zA-Z_0-9.-]+)*)\\s*\\w*\\s*--.");

  @Override
  public boolean isSuppressedFor(@NotNull PsiElement place) {
    // Elements outside any interpolation or XML tag have no anchor, so they are never suppressed.
    FtlCompositeElement ftlElement = getTopmostFtlElement(place);
    return ftlElement != null && getCommentFor(ftlElement, getID()) != null;
  }

  /**
   * Shared by isSuppressedFor and the quick fix's getCommentsFor; it returns the comment only if
   * its captured id list mentions inspectionId.
   */
  @Nullable
  static PsiComment getCommentFor(@NotNull PsiElement anchor, @NotNull String inspectionId) {
    Suppression suppression = getSuppressionFor(anchor);
    return suppression != null && SuppressionUtil.isInspectionToolIdMentioned(suppression.suppressedIds, inspectionId)
        ? suppression.comment
        : null;
  }

  @Nullable
  private static PsiElement findLeafOnPrevLine(@Nullable PsiElement ftlElement) {
    if (ftlElement == null) return null;

    // getEolBefore gives -1 on the first line, and 0 when the newline is the file's first
    // character; neither has a previous line, so both return null.
    int lineStart = getEolBefore(ftlElement);
    if (lineStart <= 0) return null;

    FileViewProvider provider = ftlElement.getContainingFile().getViewProvider();
    return provider.findElementAt(lineStart - 1, provider.getBaseLanguage());
  }

  @Nullable
  private static Suppression getSuppressionFor(@Nullable PsiElement ftlElement) {
    PsiElement anchor = findLeafOnPrevLine(ftlElement);
    // skip the whitespace/indentation
    while (anchor != null && StringUtil.isEmpty(anchor.getText().trim())) {
      // Walks back through whitespace-only siblings at the same level; if the leaf has no earlier
      // sibling the anchor becomes null and no suppression is found.
      anchor = anchor.getPrevSibling();
    }
    if (!(anchor instanceof PsiComment)) return null;

    Matcher matcher = SUPPRESSION_PATTERN.matcher(anchor.getText());
    // matches() needs the whole comment text to fit the pattern; group 1 is the comma-separated id
    // list, and end(1) is relative to the comment text.
    return matcher.matches() ? new Suppression((PsiComment) anchor, matcher.group(1), matcher.end(1)) : null;
  }

  private static class Suppression {
    final PsiComment comment;
    final String suppressedIds;
    final int idEnd; // absolute offset inside the document

    Suppression(PsiComment comment, String suppressedIds, int idEnd) {
      this.comment = comment;
      this.suppressedIds = suppressedIds;
      this.idEnd = idEnd + comment.getTextRange().getStartOffset();
    }
  }

  private static int getEolBefore(PsiElement element) {
    // lastIndexOf searches backwards from the element's start offset and returns -1 when no
    // newline precedes it.
    return element.getContainingFile().getText().lastIndexOf('\n', element.getTextRange().getStartOffset());
  }

  private static FtlCompositeElement getTopmostFtlElement(PsiElement place) {
    // Nearest interpolation or XML tag above place; null when there is none.
    return PsiTreeUtil.getParentOfType(place, FtlInterpolation.class, FtlXmlTag.class);
  }

  @NotNull
  @Override
  public SuppressQuickFix[] getBatchSuppressActions(@Nullable PsiElement element) {
    // No suppression is offered when any ancestor of the element is an ftl directive.
    if (!SyntaxTraverser.psiApi().parents(element).filter(e -> FtlDirectiveType.isDirective(e, "ftl")).isEmpty()) {
      return SuppressQuickFix.EMPTY_ARRAY;
    }
    String id = HighlightDisplayKey.find(getShortName()).getID();

    // The fix finds its container with getTopmostFtlElement, the same anchor that isSuppressedFor
    // uses. It detects existing comments through getCommentFor and delegates the edit to
    // suppressForElement.
    AbstractBatchSuppressByNoInspectionCommentFix fix = new AbstractBatchSuppressByNoInspectionCommentFix(id, false) {

      @NotNull
      @Override
      protected Language getCommentLanguage(@NotNull PsiElement element) {
        return element.getContainingFile().getLanguage();
      }

      @Override
      protected List<? extends PsiElement> getCommentsFor(@NotNull PsiElement container) {
        return ContainerUtil.createMaybeSingletonList(getCommentFor(container, FtlSuppressableInspection.this.getID()));
      }

      @Override
      protected void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container) {
        suppressForElement(container, id);
      }

      @NotNull
      @Override
      public String getText() {
        return "Suppress the inspection";
      }

      @Nullable
      @Override
      public PsiElement getContainer(PsiElement context) {
        return getTopmostFtlElement(context);
      }
    };
    return new SuppressQuickFix[]{fix};
  }

  static void suppressForElement(@NotNull PsiElement element, @NotNull String inspectionId) {
    Project project = element.getProject();
    // Adding 1 makes lineStart the offset of the element's own line; on the first line -1 becomes
    // 0.
    int lineStart = getEolBefore(element) + 1;
    PsiFile file = element.getContainingFile();
    String fileText = file.getText();
    // The run of spaces and tabs at the line start becomes the indent of a newly inserted comment,
    // so it lines up with the element.
    int afterWhitespace = CharArrayUtil.shiftForward(fileText, lineStart, " \t");
    String indent = fileText.substring(lineStart, afterWhitespace);
    Document document = Objects.requireNonNull(file.getViewProvider().getDocument());
    Suppression suppression = getSuppressionFor(element);
    // If a suppression comment already exists, the id goes in right after its id list; otherwise a
    // new comment line is inserted above. All edits go through the Document rather than the PSI.
    if (suppression != null) {
      document.insertString(suppression.idEnd, "," + inspectionId);
    }
    else {
      String suppressionText = "noinspection " + inspectionId;
      PsiComment comment = SuppressionUtil.createComment(project, suppressionText, element.getContainingFile().getViewProvider().getBaseLanguage());
      document.insertString(lineStart, indent + comment.getText() + "\n");
    }
  }

}

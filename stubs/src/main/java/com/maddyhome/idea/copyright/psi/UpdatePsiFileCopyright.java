// Stand-in for the Copyright plug-in: the updater of files with PSI. scanFile finds where the file's leading
// comments are (checkComments); complete then replaces the comment that holds the profile's keyword with the
// notice as a block comment, or puts the notice before the first comment (or code) when there is none.
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.maddyhome.idea.copyright.CopyrightProfile;

import java.time.Year;

import org.jetbrains.annotations.Nullable;

public abstract class UpdatePsiFileCopyright implements UpdateCopyright {
  private final Project myProject;
  private final VirtualFile myRoot;
  private final CopyrightProfile myOptions;
  private PsiFile myFile;
  private int myInsertOffset = 0;
  private PsiComment myExistingNotice;

  protected UpdatePsiFileCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {
    myProject = project;
    myRoot = root;
    myOptions = options;
  }

  protected PsiFile getFile() {
    if (myFile == null) myFile = PsiManager.getInstance(myProject).findFile(myRoot);
    return myFile;
  }

  /** Uses the given PSI (an editor copy of the file) instead of the file's own. */
  public void setFile(PsiFile file) {
    myFile = file;
  }

  protected abstract boolean accept();

  protected abstract void scanFile();

  /**
   * Notes the comments from first up to (not including) last: one holding the keyword is the notice to replace;
   * the new notice otherwise goes before first.
   */
  protected void checkComments(@Nullable PsiElement first, @Nullable PsiElement last, boolean commentHere) {
    if (first == null) return;
    myInsertOffset = commentHere ? first.getTextRange().getStartOffset() : first.getTextRange().getEndOffset();
    for (PsiElement e = first; e != null && e != last; e = e.getNextSibling() != null ? e.getNextSibling() : nextLeaf(e)) {
      if (e instanceof PsiComment && e.getText().contains(myOptions.getKeyword())) {
        myExistingNotice = (PsiComment)e;
        return;
      }
      if (!(e instanceof PsiComment) && !e.getText().trim().isEmpty()) return;
    }
  }

  @Nullable
  private static PsiElement nextLeaf(PsiElement e) {
    return com.intellij.psi.util.PsiTreeUtil.nextLeaf(e);
  }

  @Override
  public void prepare() {
    if (getFile() != null && accept()) scanFile();
  }

  /** The notice as a block comment, $today.year filled in. */
  public String getNoticeComment() {
    return "/*\n * " + myOptions.getNotice().replace("$today.year", String.valueOf(Year.now().getValue())).replace("\n", "\n * ") + "\n */";
  }

  @Override
  public void complete() {
    PsiFile file = getFile();
    if (file == null || !accept()) return;
    Document document = PsiDocumentManager.getInstance(myProject).getDocument(file);
    if (document == null) return;
    String notice = getNoticeComment();
    if (myExistingNotice != null) {
      document.replaceString(myExistingNotice.getTextRange().getStartOffset(), myExistingNotice.getTextRange().getEndOffset(), notice);
    }
    else {
      document.insertString(myInsertOffset, notice + "\n");
    }
  }
}

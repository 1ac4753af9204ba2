package com.intellij.psi.css;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.maddyhome.idea.copyright.CopyrightProfile;
import com.maddyhome.idea.copyright.psi.UpdateCopyright;
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider;
import com.maddyhome.idea.copyright.psi.UpdatePsiFileCopyright;

public class UpdateCssCopyrightsProvider extends UpdateCopyrightsProvider {
  @Override
  public UpdateCopyright createInstance(Project project,
                                        Module module,
                                        VirtualFile root, FileType base,
                                        CopyrightProfile options) {
    // The base file type argument is not used.
    return new UpdateCssFileCopyright(project, module, root, options);
  }

  public static class UpdateCssFileCopyright extends UpdatePsiFileCopyright {
    public UpdateCssFileCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {
      super(project, module, root, options);
    }

    @Override
    protected boolean accept() {
      return getFile() instanceof StylesheetFile;
    }

    @Override
    protected void scanFile() {
      // Scanning starts at the first leaf of the file, which may itself be a comment.
      PsiElement first = PsiTreeUtil.getDeepestFirst(getFile());
      PsiElement last = first;
      PsiElement next = first;
      // The loop steps over consecutive comment leaves with nextVisibleLeaf. last ends on the
      // first leaf after that run, or null at the end of the file. If the first leaf is not a
      // comment, first and last are the same element.
      while (next instanceof PsiComment && next != null) {
        next = PsiTreeUtil.nextVisibleLeaf(next);
        last = next;
      }

      checkComments(first, last, true);
    }
  }
}

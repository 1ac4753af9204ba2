// Stand-in for the host platform: finds the JSP file of a PSI file (the stand-in has no JSP language: a file is a JSP
// file when its PSI implements JspFile).
package com.intellij.psi;

import com.intellij.psi.jsp.JspFile;
import org.jetbrains.annotations.Nullable;

public class JspPsiUtil {
  @Nullable
  public static JspFile getJspFile(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file instanceof JspFile ? (JspFile)file : null;
  }
}

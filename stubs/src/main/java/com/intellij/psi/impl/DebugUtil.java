// Stand-in for the host platform: prints element trees (one node a line, indented; error marks as
// "PsiErrorElement:message"; leaves with their text).
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

public class DebugUtil {
  private DebugUtil() {
  }

  @NotNull
  public static String psiToString(@NotNull PsiElement element, boolean skipWhitespaces) {
    return psiToString(element, skipWhitespaces, false);
  }

  @NotNull
  public static String psiToString(@NotNull PsiElement root, boolean skipWhitespaces, boolean showRanges) {
    StringBuilder buffer = new StringBuilder();
    psiToBuffer(buffer, root, 0, skipWhitespaces, showRanges);
    return buffer.toString();
  }

  private static void psiToBuffer(StringBuilder buffer, PsiElement element, int indent, boolean skipWhitespaces, boolean showRanges) {
    if (skipWhitespaces && element instanceof PsiWhiteSpace) return;
    for (int i = 0; i < indent; i++) buffer.append(' ');
    buffer.append(element instanceof PsiErrorElement ? "PsiErrorElement:" + ((PsiErrorElement)element).getErrorDescription() : element.toString());
    PsiElement child = element.getFirstChild();
    if (child == null) {
      String text = element.getText();
      if (!(element instanceof PsiErrorElement) || !text.isEmpty()) buffer.append("('").append(fixWhiteSpaces(text)).append("')");
    }
    if (showRanges) buffer.append(element.getTextRange());
    buffer.append('\n');
    if (child == null && element instanceof PsiErrorElement) {
      for (int i = 0; i < indent + 2; i++) buffer.append(' ');
      buffer.append("<empty list>\n");
    }
    for (; child != null; child = child.getNextSibling()) {
      psiToBuffer(buffer, child, indent + 2, skipWhitespaces, showRanges);
    }
  }

  @NotNull
  public static String treeToString(@NotNull ASTNode root, boolean skipWhitespaces) {
    StringBuilder buffer = new StringBuilder();
    treeToBuffer(buffer, root, 0, skipWhitespaces);
    return buffer.toString();
  }

  private static void treeToBuffer(StringBuilder buffer, ASTNode node, int indent, boolean skipWhitespaces) {
    if (skipWhitespaces && node.getPsi() instanceof PsiWhiteSpace) return;
    for (int i = 0; i < indent; i++) buffer.append(' ');
    buffer.append(node.toString());
    if (node.getFirstChildNode() == null) buffer.append("('").append(fixWhiteSpaces(node.getText())).append("')");
    buffer.append('\n');
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      treeToBuffer(buffer, child, indent + 2, skipWhitespaces);
    }
  }

  private static String fixWhiteSpaces(String text) {
    return text.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
  }

  @NotNull
  public static String currentStackTrace() {
    StringBuilder sb = new StringBuilder();
    for (StackTraceElement e : new Throwable().getStackTrace()) sb.append("\tat ").append(e).append('\n');
    return sb.toString();
  }
}

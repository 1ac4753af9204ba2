package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.refactoring.extractMethod.ExtractMethodHandler;
import com.intellij.refactoring.extractMethod.ExtractMethodProcessor;
import com.intellij.refactoring.util.duplicates.MethodDuplicatesHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks that duplicates of a Java fragment are the same code up to the names of variables, and extracts the
 * fragment into a method that then replaces the duplicates.
 * <p>
 * Two fragments are the same code when their trees have the same node types in the same order, ignoring whitespace
 * and comments, and their tokens the same text, except identifiers: an identifier of the fragment may stand for
 * another identifier in a duplicate, as long as it stands for the same one everywhere (and no two identifiers of
 * the fragment stand for the same one).
 */
public class JavaDuplicatesMatcher {
  /**
   * The fragment's top-level elements, in order.
   */
  private final PsiElement[] myPattern;
  private final List<PsiElement[]> myDuplicates;

  public JavaDuplicatesMatcher(@NotNull PsiElement[] pattern, @NotNull List<PsiElement[]> duplicates) {
    myPattern = pattern;
    myDuplicates = duplicates;
  }

  /**
   * True when there is at least one duplicate and every duplicate is the same code as the fragment.
   */
  public boolean compare() {
    // Without duplicates there is nothing to compare, so the answer is false.
    if (myDuplicates.isEmpty()) return false;
    for (PsiElement[] duplicate : myDuplicates) {
      // A null duplicate fails the whole comparison.
      if (duplicate == null || !sameCode(myPattern, duplicate)) return false;
    }
    return true;
  }

  static boolean sameCode(@NotNull PsiElement[] pattern, @NotNull PsiElement[] candidate) {
    if (pattern.length != candidate.length) return false;
    // Fresh maps per candidate, so one duplicate's naming never binds another; the reverse map
    // keeps the renaming one-to-one.
    Map<String, String> names = new HashMap<>();
    Map<String, String> reverse = new HashMap<>();
    for (int i = 0; i < pattern.length; i++) {
      // The maps are shared across all top-level elements, so a name renamed in the first must be
      // renamed the same way in later ones.
      if (!same(pattern[i].getNode(), candidate[i].getNode(), names, reverse)) return false;
    }
    return true;
  }

  private static boolean same(@Nullable ASTNode a, @Nullable ASTNode b, @NotNull Map<String, String> names, @NotNull Map<String, String> reverse) {
    // Two missing nodes count as equal, one missing as different.
    if (a == null || b == null) return a == b;
    if (a.getElementType() != b.getElementType()) return false;
    List<ASTNode> aChildren = significantChildren(a);
    List<ASTNode> bChildren = significantChildren(b);
    // Only leaves compare text; inner nodes compare by type and children.
    if (aChildren.isEmpty() && bChildren.isEmpty()) {
      String aText = a.getText();
      String bText = b.getText();
      // Keywords, literals and operators must match exactly.
      if (!isIdentifier(a)) return aText.equals(bText);
      String mapped = names.get(aText);
      String back = reverse.get(bText);
      // First sight of both names records the pair.
      if (mapped == null && back == null) {
        names.put(aText, bText);
        reverse.put(bText, aText);
        return true;
      }
      // For "a = a + b" against "x = x + x": a maps to x, then b finds x already taken by a, so it
      // fails.
      return bText.equals(mapped) && aText.equals(back);
    }
    if (aChildren.size() != bChildren.size()) return false;
    for (int i = 0; i < aChildren.size(); i++) {
      if (!same(aChildren.get(i), bChildren.get(i), names, reverse)) return false;
    }
    return true;
  }

  private static boolean isIdentifier(@NotNull ASTNode node) {
    // Identifiers are recognised by the element type's name containing "IDENTIFIER", in any case.
    return node.getElementType().toString().toUpperCase().contains("IDENTIFIER");
  }

  @NotNull
  private static List<ASTNode> significantChildren(@NotNull ASTNode node) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      // Zero-length children are dropped too, so an empty node and an absent one compare alike.
      if (psi instanceof PsiWhiteSpace || psi instanceof PsiComment || child.getTextLength() == 0) continue;
      result.add(child);
    }
    return result;
  }

  /**
   * Extracts the fragment into a method and replaces the duplicates with calls of it; false when the code could not
   * be extracted.
   */
  public boolean extract() {
    // An empty fragment, or one outside a file, cannot be extracted.
    PsiFile file = myPattern.length == 0 ? null : myPattern[0].getContainingFile();
    if (file == null) return false;
    Project project = file.getProject();
    ExtractMethodProcessor processor = ExtractMethodHandler.getProcessor(project, myPattern, file, false);
    if (processor == null) return false;
    // Failures come back as a false result instead of error dialogs.
    processor.setShowErrorDialogs(false);
    if (!ExtractMethodHandler.invokeOnElements(project, processor, file, true)) return false;
    PsiMethod method = processor.getExtractedMethod();
    if (method == null) return false;
    // Each file once, in the order of the duplicates.
    Set<VirtualFile> files = new LinkedHashSet<>();
    for (PsiElement[] duplicate : myDuplicates) {
      PsiFile duplicateFile = duplicate != null && duplicate.length > 0 ? duplicate[0].getContainingFile() : null;
      if (duplicateFile != null && duplicateFile.getVirtualFile() != null) files.add(duplicateFile.getVirtualFile());
    }
    // Replacement looks only in the duplicates' files; when none has a virtual file, none is
    // replaced.
    if (!files.isEmpty()) MethodDuplicatesHandler.invokeOnScope(project, method, new AnalysisScope(project, files));
    // True once the method is extracted, whether or not any duplicate was replaced.
    return true;
  }
}

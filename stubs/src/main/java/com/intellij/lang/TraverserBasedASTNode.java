// Stand-in for the host platform: a read-only AST node over a light tree (made by SQL script reading). The static
// helpers give a file its tree over a light tree: here the text the traverser regards (up to the end of its last
// regarded top-level node, so offsets stay those of the light tree) is parsed again into a regular file tree.
package com.intellij.lang;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class TraverserBasedASTNode<N> implements ASTNode {
  @Override
  public Object clone() {
    throw new UnsupportedOperationException("read-only node");
  }

  /** A non-physical view provider for a file of the language made over a light tree. */
  @NotNull
  public static FileViewProvider createViewProvider(@NotNull String name, @NotNull Language language, @NotNull PsiManager manager) {
    VirtualFile file = new LightVirtualFile(name, language, "");
    return new SingleRootFileViewProvider(manager, file, false);
  }

  /** The file node of the file over the light tree under root, as the traverser sees it. */
  @NotNull
  public static FileASTNode createFileNode(@NotNull SyntaxTraverser<LighterASTNode> traverser, @NotNull LighterASTNode root,
                                           @NotNull PsiFile file) {
    CharSequence text = traverser.api.textOf(root);
    LighterASTNode last = traverser.children(root).last();
    int end = last == null ? 0 : traverser.api.rangeOf(last).getEndOffset() - traverser.api.rangeOf(root).getStartOffset();
    CharSequence regarded = text.subSequence(0, Math.max(0, Math.min(end, text.length())));
    IElementType type = root.getTokenType();
    FileElement tree = null;
    if (type instanceof ILazyParseableElementType) {
      LazyParseableElement lazy = com.intellij.lang.ASTFactory.lazy((ILazyParseableElementType)type, regarded);
      if (lazy instanceof FileElement) tree = (FileElement)lazy;
    }
    if (tree == null) tree = new FileElement(type, regarded);
    tree.setPsi(file);
    return tree;
  }

  @NotNull
  public static PsiElement[] getChildrenAsPsiArray(@NotNull FileASTNode fileNode) {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = fileNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      if (psi != null) result.add(psi);
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Nullable
  public static PsiElement getFirstPsiChild(@NotNull FileASTNode fileNode) {
    ASTNode child = fileNode.getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Nullable
  public static PsiElement getLastPsiChild(@NotNull FileASTNode fileNode) {
    ASTNode child = fileNode.getLastChildNode();
    return child == null ? null : child.getPsi();
  }
}

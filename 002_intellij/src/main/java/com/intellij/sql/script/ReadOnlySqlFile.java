/*
 * Wraps a light syntax tree made by the SQL parser as a read-only SQL file. The constructor builds
 * a view provider and a file node over the traverser's root, and the text and child methods answer
 * from that node rather than from a regular file element. The part index and offset stored on the
 * traverser are copied onto the file, so callers can tell which chunk it came from.
 */
package com.intellij.sql.script;

import com.intellij.lang.FileASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.TraverserBasedASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.stubs.StubTree;
import com.intellij.sql.psi.impl.SqlFileImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ReadOnlySqlFile extends SqlFileImpl {
  private final FileASTNode myFileNode;
  private final PsiElement myForcedContext;

  public ReadOnlySqlFile(String name, LighterASTNode root, SyntaxTraverser<LighterASTNode> traverser, PsiManager psiManager, PsiElement forcedContext) {
    super(TraverserBasedASTNode.createViewProvider(name, root.getTokenType().getLanguage(), psiManager));
    myForcedContext = forcedContext;
    // The node is built after super() because it takes this file as its owner.
    myFileNode = TraverserBasedASTNode.createFileNode(traverser, root, this);
    putUserData(SqlReader.PART_OFFSET, traverser.getUserData(SqlReader.PART_OFFSET));
    putUserData(SqlReader.PART_INDEX, traverser.getUserData(SqlReader.PART_INDEX));
  }

  @Override
  public @Nullable StubTree getStubTree() {
    // No stub tree exists for a tree built from a traverser.
    return null;
  }

  @Override
  public @Nullable FileElement getTreeElement() {
    // There is no regular FileElement behind this file; tree access goes through getNode()
    // instead.
    throw new UnsupportedOperationException();
  }

  @Override
  public @NotNull FileASTNode getNode() {
    return myFileNode;
  }

  @Override
  public int getTextLength() {
    return myFileNode.getTextLength();
  }

  @Override
  public String getText() {
    return myFileNode.getText();
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return TraverserBasedASTNode.getChildrenAsPsiArray(myFileNode);
  }

  @Override
  public PsiElement getFirstChild() {
    return TraverserBasedASTNode.getFirstPsiChild(myFileNode);
  }

  @Override
  public PsiElement getLastChild() {
    return TraverserBasedASTNode.getLastPsiChild(myFileNode);
  }

  @Override
  public PsiElement getContext() {
    // A non-null context given to the constructor takes precedence; otherwise the superclass
    // decides.
    return myForcedContext != null ? myForcedContext : super.getContext();
  }
}

// Stand-in for the host platform: the base of the Java elements presented over a JavaParser tree (no AST nodes; text and
// ranges come from the parsed file).
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class JpElement extends UserDataHolderBase implements PsiElement {
  protected final JpFile myFile;
  protected final PsiElement myParent;
  protected final Node myNode;
  private PsiElement[] myChildren;

  /** The file passes null for itself. */
  protected JpElement(@Nullable JpFile file, @Nullable PsiElement parent, @Nullable Node node) {
    myFile = file != null ? file : (JpFile)this;
    myParent = parent;
    myNode = node;
  }

  @Nullable
  public Node getParsedNode() {
    return myNode;
  }

  /** The child elements, in text order. */
  protected void collectChildren(@NotNull List<PsiElement> result) {
  }

  @Nullable
  @Override
  public ASTNode getNode() {
    return null;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myFile.getProject();
  }

  @Override
  public PsiManager getManager() {
    return myFile.getManager();
  }

  @Override
  public PsiFile getContainingFile() {
    return myFile;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    if (myChildren == null) {
      List<PsiElement> result = new ArrayList<>();
      collectChildren(result);
      result.removeIf(e -> e == null);
      result.sort((a, b) -> Integer.compare(a.getTextRange().getStartOffset(), b.getTextRange().getStartOffset()));
      myChildren = result.toArray(PsiElement.EMPTY_ARRAY);
    }
    return myChildren;
  }

  @Override
  public PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  @Override
  public PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  @Override
  public PsiElement getNextSibling() {
    return sibling(1);
  }

  @Override
  public PsiElement getPrevSibling() {
    return sibling(-1);
  }

  private PsiElement sibling(int delta) {
    if (myParent == null) return null;
    PsiElement[] children = myParent.getChildren();
    for (int i = 0; i < children.length; i++) {
      if (children[i] == this) {
        int j = i + delta;
        return j >= 0 && j < children.length ? children[j] : null;
      }
    }
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return myNode == null ? new TextRange(0, 0) : myFile.rangeOf(myNode);
  }

  @Override
  public int getStartOffsetInParent() {
    return myParent == null ? 0 : getTextRange().getStartOffset() - myParent.getTextRange().getStartOffset();
  }

  @Override
  public int getTextLength() {
    return getTextRange().getLength();
  }

  @Override
  public String getText() {
    TextRange range = getTextRange();
    return myFile.getFileText().subSequence(range.getStartOffset(), range.getEndOffset()).toString();
  }

  /** The deepest child element at the offset (relative to this element). */
  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    int absolute = getTextRange().getStartOffset() + offset;
    if (!getTextRange().containsOffset(absolute)) return null;
    PsiElement current = this;
    while (true) {
      PsiElement next = null;
      for (PsiElement child : current.getChildren()) {
        TextRange r = child.getTextRange();
        if (r.getStartOffset() <= absolute && absolute < r.getEndOffset()) {
          next = child;
          break;
        }
      }
      if (next == null) return current;
      current = next;
    }
  }

  @Nullable
  @Override
  public PsiReference findReferenceAt(int offset) {
    for (PsiElement e = findElementAt(offset); e != null && e != this.getParent(); e = e.getParent()) {
      PsiReference ref = e.getReference();
      if (ref != null) return ref;
      if (e == this) break;
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) child.accept(visitor);
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  /**
   * Deletes the element's text from its file on disk (the file itself for its only top-level class); the Java files
   * are then read anew. Several elements of one file are deleted last one first.
   */
  @Override
  public void delete() throws com.intellij.util.IncorrectOperationException {
    if (myNode == null || this == myFile) throw new com.intellij.util.IncorrectOperationException("delete: " + this);
    com.intellij.openapi.vfs.VirtualFile file = myFile.getVirtualFile();
    try {
      if (myParent == myFile && myFile.getClasses().length == 1) {
        file.delete(this);
      }
      else {
        // the text on disk: an earlier deletion after this element (in text order) has left its range in place
        String text = new String(file.contentsToByteArray(), file.getCharset());
        TextRange range = getTextRange();
        file.setBinaryContent((text.substring(0, range.getStartOffset()) + text.substring(range.getEndOffset())).getBytes(file.getCharset()));
      }
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
    dropCaches(file);
  }

  /** After the file changed on disk: its tree and the Java classes found are read anew. */
  protected final void dropCaches(com.intellij.openapi.vfs.VirtualFile file) {
    PsiManager manager = getManager();
    if (manager instanceof com.intellij.psi.impl.PsiManagerImpl) ((com.intellij.psi.impl.PsiManagerImpl)manager).dropPsiCache(file);
    JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
    if (facade instanceof com.intellij.psi.impl.JavaPsiFacadeImpl) ((com.intellij.psi.impl.JavaPsiFacadeImpl)facade).dropCaches();
  }

  /**
   * Replaces a range of its file's text on disk with the text; the Java files are then read anew (as after delete()),
   * and the file read anew is returned.
   */
  @NotNull
  protected PsiFile rewrite(int start, int end, @NotNull String replacement) throws com.intellij.util.IncorrectOperationException {
    return rewrite(java.util.Collections.singletonList(new TextRange(start, end)), replacement);
  }

  /** Replaces several ranges (of the text on disk, not overlapping) with the same text, as rewrite(start, end, ..) does. */
  @NotNull
  protected PsiFile rewrite(@NotNull List<TextRange> ranges, @NotNull String replacement) throws com.intellij.util.IncorrectOperationException {
    com.intellij.openapi.vfs.VirtualFile file = myFile.getVirtualFile();
    if (file == null) throw new com.intellij.util.IncorrectOperationException("not in a file on disk: " + this);
    try {
      StringBuilder text = new StringBuilder(new String(file.contentsToByteArray(), file.getCharset()));
      List<TextRange> lastFirst = new ArrayList<>(ranges);
      lastFirst.sort((a, b) -> Integer.compare(b.getStartOffset(), a.getStartOffset()));
      for (TextRange range : lastFirst) text.replace(range.getStartOffset(), range.getEndOffset(), replacement);
      file.setBinaryContent(text.toString().getBytes(file.getCharset()));
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
    PsiManager manager = getManager();
    if (manager instanceof com.intellij.psi.impl.PsiManagerImpl) ((com.intellij.psi.impl.PsiManagerImpl)manager).dropPsiCache(file);
    JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
    if (facade instanceof com.intellij.psi.impl.JavaPsiFacadeImpl) ((com.intellij.psi.impl.JavaPsiFacadeImpl)facade).dropCaches();
    PsiFile fresh = manager.findFile(file);
    if (fresh == null) throw new com.intellij.util.IncorrectOperationException("cannot read " + file);
    return fresh;
  }

  /** The element of the class at the offset (or around it) in a file read anew, else this one. */
  @NotNull
  protected PsiElement freshAt(@NotNull PsiFile fresh, int offset, @NotNull Class<? extends PsiElement> kind) {
    for (PsiElement e = fresh.findElementAt(offset); e != null; e = e.getParent()) {
      if (kind.isInstance(e)) return e;
    }
    return this;
  }

  @Override
  public boolean isPhysical() {
    return myFile.isPhysical();
  }

  @Override
  public PsiElement getContext() {
    return myParent;
  }

  @Override
  public String toString() {
    String simple = getClass().getSimpleName().replaceFirst("^Jp", "Psi");
    return this instanceof PsiNamedElement ? simple + ":" + ((PsiNamedElement)this).getName() : simple;
  }
}

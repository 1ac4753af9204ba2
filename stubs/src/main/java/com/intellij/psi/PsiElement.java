// Stand-in for the host platform: an element of the program structure, usually over a syntax tree node.
// The navigation and text methods have working defaults over getNode().
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.ArrayFactory;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface PsiElement extends UserDataHolder, Iconable {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];
  ArrayFactory<PsiElement> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiElement[count];

  @NotNull
  default Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null || file == this) throw new PsiInvalidElementAccessException(this, "no project");
    return file.getProject();
  }

  @NotNull
  default Language getLanguage() {
    ASTNode node = getNode();
    return node == null ? Language.ANY : node.getElementType().getLanguage();
  }

  default PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  @NotNull
  default PsiElement[] getChildren() {
    return SharedImplUtil.getChildren(this);
  }

  default PsiElement getParent() {
    return SharedImplUtil.getParent(getNode());
  }

  default PsiElement getFirstChild() {
    return SharedImplUtil.getFirstChild(getNode());
  }

  default PsiElement getLastChild() {
    return SharedImplUtil.getLastChild(getNode());
  }

  default PsiElement getNextSibling() {
    return SharedImplUtil.getNextSibling(getNode());
  }

  default PsiElement getPrevSibling() {
    return SharedImplUtil.getPrevSibling(getNode());
  }

  default PsiFile getContainingFile() {
    return SharedImplUtil.getContainingFile(this);
  }

  default TextRange getTextRange() {
    ASTNode node = getNode();
    return node == null ? new TextRange(0, 0) : node.getTextRange();
  }

  default int getStartOffsetInParent() {
    ASTNode node = getNode();
    if (node == null || node.getTreeParent() == null) return 0;
    return node.getStartOffset() - node.getTreeParent().getStartOffset();
  }

  default int getTextLength() {
    ASTNode node = getNode();
    return node == null ? 0 : node.getTextLength();
  }

  @Nullable
  default PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    if (node == null) return null;
    ASTNode leaf = node.findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  @Nullable
  default PsiReference findReferenceAt(int offset) {
    return SharedImplUtil.findReferenceAt(this, offset);
  }

  default int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  default String getText() {
    ASTNode node = getNode();
    return node == null ? "" : node.getText();
  }

  @NotNull
  default char[] textToCharArray() {
    return getText().toCharArray();
  }

  default PsiElement getNavigationElement() {
    return this;
  }

  default PsiElement getOriginalElement() {
    return this;
  }

  default boolean textMatches(@NotNull CharSequence text) {
    return getText().contentEquals(text);
  }

  default boolean textMatches(@NotNull PsiElement element) {
    return getText().equals(element.getText());
  }

  default boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    PsiElement child = getFirstChild();
    while (child != null) {
      PsiElement next = child.getNextSibling();
      child.accept(visitor);
      child = next;
    }
  }

  default PsiElement copy() {
    ASTNode node = getNode();
    if (node == null) throw new IncorrectOperationException("copy: " + this);
    return node.copyElement().getPsi();
  }

  default PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    return SharedImplUtil.addBefore(this, element, null);
  }

  default PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    return SharedImplUtil.addBefore(this, element, anchor);
  }

  default PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    PsiElement before = anchor == null ? getFirstChild() : anchor.getNextSibling();
    return SharedImplUtil.addBefore(this, element, before);
  }

  /**
   * Accepts every element here; host implementations throw IncorrectOperationException when the
   * element is read-only or can't take that child.
   */
  default void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {
  }

  default PsiElement addRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    return addRangeBefore(first, last, null);
  }

  default PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) throws IncorrectOperationException {
    PsiElement result = null;
    for (PsiElement e = first; e != null; e = e == last ? null : e.getNextSibling()) {
      PsiElement added = addBefore(e, anchor);
      if (result == null) result = added;
    }
    return result;
  }

  default PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) throws IncorrectOperationException {
    PsiElement before = anchor == null ? getFirstChild() : anchor.getNextSibling();
    return addRangeBefore(first, last, before);
  }

  default void delete() throws IncorrectOperationException {
    ASTNode node = getNode();
    if (node == null || node.getTreeParent() == null) throw new IncorrectOperationException("delete: " + this);
    node.getTreeParent().removeChild(node);
  }

  /**
   * Never throws here, while the host throws IncorrectOperationException for an element that can't
   * be deleted, such as one in a read-only file.
   */
  default void checkDelete() throws IncorrectOperationException {
  }

  default void deleteChildRange(PsiElement first, PsiElement last) throws IncorrectOperationException {
    ASTNode node = getNode();
    if (node == null) throw new IncorrectOperationException("deleteChildRange: " + this);
    node.removeRange(first.getNode(), last.getNode().getTreeNext());
  }

  default PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    ASTNode node = getNode();
    ASTNode newNode = newElement.getNode();
    if (node == null || newNode == null || node.getTreeParent() == null) throw new IncorrectOperationException("replace: " + this);
    if (newNode.getTreeParent() != null) newNode = newNode.copyElement();
    node.getTreeParent().replaceChild(node, newNode);
    return newNode.getPsi();
  }

  default boolean isValid() {
    PsiFile file = getContainingFile();
    return file == null || file == this || file.isValid();
  }

  /**
   * A fixed true here; the host gives false for elements of read-only files.
   */
  default boolean isWritable() {
    return true;
  }

  @Nullable
  default PsiReference getReference() {
    PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }

  @NotNull
  default PsiReference[] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  @Nullable
  default <T> T getCopyableUserData(Key<T> key) {
    ASTNode node = getNode();
    return node == null ? null : node.getCopyableUserData(key);
  }

  default <T> void putCopyableUserData(Key<T> key, @Nullable T value) {
    ASTNode node = getNode();
    if (node != null) node.putCopyableUserData(key, value);
  }

  default boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                      @NotNull PsiElement place) {
    return true;
  }

  @Nullable
  default PsiElement getContext() {
    return getParent();
  }

  default boolean isPhysical() {
    PsiFile file = getContainingFile();
    return file != null && file != this && file.isPhysical();
  }

  @Nullable
  ASTNode getNode();

  /** Where names in this element are resolved: the whole project with its libraries. */
  @NotNull
  default com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return com.intellij.psi.search.GlobalSearchScope.allScope(getProject());
  }

  @NotNull
  default com.intellij.psi.search.SearchScope getUseScope() {
    return com.intellij.psi.search.GlobalSearchScope.projectScope(getProject());
  }

  default boolean isEquivalentTo(PsiElement another) {
    return this == another;
  }

  @Override
  default Icon getIcon(int flags) {
    return null;
  }
}

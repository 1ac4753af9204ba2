// Stand-in for the host platform: a pattern on PSI elements: their type, parents, neighbours, text and references.
package com.intellij.patterns;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  protected PsiElementPattern(@NotNull InitialPatternCondition<T> condition) {
    super(condition);
  }

  @NotNull
  public Self withParent(@NotNull Class<? extends PsiElement> aClass) {
    return withParent(PlatformPatterns.psiElement(aClass));
  }

  @NotNull
  public Self withParent(@NotNull ElementPattern<? extends PsiElement> pattern) {
    return withSuperParent(1, pattern);
  }

  @NotNull
  public Self withSuperParent(int level, @NotNull Class<? extends PsiElement> aClass) {
    return withSuperParent(level, PlatformPatterns.psiElement(aClass));
  }

  /** The ancestor the given number of levels up is accepted by the pattern. */
  @NotNull
  public Self withSuperParent(int level, @NotNull ElementPattern<? extends PsiElement> pattern) {
    return with("withSuperParent", (t, context) -> {
      PsiElement parent = t;
      for (int i = 0; i < level && parent != null; i++) parent = parent instanceof PsiFile ? null : parent.getParent();
      return parent != null && pattern.accepts(parent, context);
    });
  }

  /** The parent is of the first class, its parent of the second, and so on. */
  @NotNull
  public Self withParents(@NotNull Class<? extends PsiElement>... classes) {
    return with("withParents", (t, context) -> {
      PsiElement parent = t.getParent();
      for (Class<? extends PsiElement> aClass : classes) {
        if (!aClass.isInstance(parent)) return false;
        parent = parent.getParent();
      }
      return true;
    });
  }

  /** One of the element's children is accepted by the pattern. */
  @NotNull
  public Self withChild(@NotNull ElementPattern<? extends PsiElement> pattern) {
    return with("withChild", (t, context) -> {
      for (PsiElement child = t.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (pattern.accepts(child, context)) return true;
      }
      return false;
    });
  }

  /** The element is a named element with the name. */
  @NotNull
  public Self withName(@NotNull String name) {
    return with("withName", (t, context) -> t instanceof com.intellij.psi.PsiNamedElement && name.equals(((com.intellij.psi.PsiNamedElement)t).getName()));
  }

  @NotNull
  public Self inside(@NotNull Class<? extends PsiElement> aClass) {
    return inside(PlatformPatterns.psiElement(aClass));
  }

  /** The element or one of its ancestors is accepted by the pattern. */
  @NotNull
  public Self inside(@NotNull ElementPattern<? extends PsiElement> pattern) {
    return with("inside", (t, context) -> {
      for (PsiElement e = t; e != null; e = e instanceof PsiFile ? null : e.getParent()) {
        if (pattern.accepts(e, context)) return true;
      }
      return false;
    });
  }

  /** An ancestor (or the element) accepted by the pattern starts where the element starts. */
  @NotNull
  public Self insideStarting(@NotNull ElementPattern<? extends PsiElement> pattern) {
    return with("insideStarting", (t, context) -> {
      int start = t.getTextRange().getStartOffset();
      for (PsiElement e = t; e != null && e.getTextRange().getStartOffset() == start; e = e instanceof PsiFile ? null : e.getParent()) {
        if (pattern.accepts(e, context)) return true;
      }
      return false;
    });
  }

  /** The previous leaf that is not whitespace or a comment has the given text. */
  @NotNull
  public Self afterLeaf(@NotNull String... texts) {
    return afterLeaf(PlatformPatterns.psiElement().withText(PlatformPatterns.string().oneOf(texts)));
  }

  @NotNull
  public Self afterLeaf(@NotNull ElementPattern<? extends PsiElement> pattern) {
    return with("afterLeaf", (t, context) -> {
      PsiElement leaf = prevVisibleLeaf(t);
      return leaf != null && pattern.accepts(leaf, context);
    });
  }

  /** The previous leaf, after skipping the leaves that match skip (empty leaves always skipped), matches pattern. */
  @NotNull
  public Self afterLeafSkipping(@NotNull ElementPattern<?> skip, @NotNull ElementPattern<?> pattern) {
    return with("afterLeafSkipping", (t, context) -> {
      PsiElement leaf = prevLeaf(t);
      while (leaf != null && (leaf.getTextLength() == 0 || skip.accepts(leaf, context))) leaf = prevLeaf(leaf);
      return leaf != null && pattern.accepts(leaf, context);
    });
  }

  /** The previous sibling, after skipping the siblings that match skip, matches pattern. */
  @NotNull
  public Self afterSiblingSkipping(@NotNull ElementPattern<?> skip, @NotNull ElementPattern<?> pattern) {
    return with("afterSiblingSkipping", (t, context) -> {
      PsiElement sibling = t.getPrevSibling();
      while (sibling != null && skip.accepts(sibling, context)) sibling = sibling.getPrevSibling();
      return sibling != null && pattern.accepts(sibling, context);
    });
  }

  /** The element starts an ancestor (or itself) that matches the pattern: it is that ancestor's first leaf. */
  @NotNull
  public Self atStartOf(@NotNull ElementPattern<? extends PsiElement> pattern) {
    return with("atStartOf", (t, context) -> {
      int start = t.getTextRange().getStartOffset();
      for (PsiElement e = t; e != null && !(e instanceof PsiFile); e = e.getParent()) {
        if (e.getTextRange().getStartOffset() != start) return false;
        if (pattern.accepts(e, context)) return true;
      }
      return false;
    });
  }

  /** Whitespace, a comment, an empty element or an error element. */
  @NotNull
  public Self whitespaceCommentEmptyOrError() {
    return with("whitespaceCommentEmptyOrError", (t, context) ->
      t instanceof PsiWhiteSpace || t instanceof PsiComment || t.getTextLength() == 0 || t instanceof com.intellij.psi.PsiErrorElement);
  }

  private static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && !(e instanceof PsiFile) && e.getPrevSibling() == null) e = e.getParent();
    if (e == null || e instanceof PsiFile) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  private static PsiElement prevVisibleLeaf(PsiElement element) {
    PsiElement e = element;
    while (true) {
      while (e != null && !(e instanceof PsiFile) && e.getPrevSibling() == null) e = e.getParent();
      if (e == null || e instanceof PsiFile) return null;
      e = e.getPrevSibling();
      while (e.getLastChild() != null) e = e.getLastChild();
      if (!(e instanceof PsiWhiteSpace) && !(e instanceof PsiComment) && e.getTextLength() > 0) return e;
    }
  }

  @NotNull
  public Self withText(@NotNull String text) {
    return with("withText", (t, context) -> text.equals(t.getText()));
  }

  @NotNull
  public Self withText(@NotNull ElementPattern<String> pattern) {
    return with("withText", (t, context) -> pattern.accepts(t.getText(), context));
  }

  @NotNull
  public Self withElementType(@NotNull IElementType type) {
    return with("withElementType", (t, context) -> {
      ASTNode node = t.getNode();
      return node != null && node.getElementType() == type;
    });
  }

  @NotNull
  public Self withElementType(@NotNull ElementPattern<IElementType> pattern) {
    return with("withElementType", (t, context) -> {
      ASTNode node = t.getNode();
      return node != null && pattern.accepts(node.getElementType(), context);
    });
  }

  @NotNull
  public Self withElementType(@NotNull TokenSet types) {
    return with("withElementType", (t, context) -> {
      ASTNode node = t.getNode();
      return node != null && types.contains(node.getElementType());
    });
  }

  @NotNull
  public Self withLanguage(@NotNull Language language) {
    return with("withLanguage", (t, context) -> t.getLanguage().isKindOf(language));
  }

  @NotNull
  public Self inFile(@NotNull ElementPattern<? extends PsiFile> pattern) {
    return with("inFile", (t, context) -> pattern.accepts(t.getContainingFile(), context));
  }

  /** One of the element's references is of the given class. */
  @NotNull
  public Self withReference(@NotNull Class<? extends PsiReference> referenceClass) {
    return with("withReference", (t, context) -> {
      for (PsiReference reference : t.getReferences()) if (referenceClass.isInstance(reference)) return true;
      return false;
    });
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(@NotNull Class<T> aClass) {
      super(aClass);
    }

    @NotNull
    @Override
    protected Capture<T> copy() {
      return new Capture<>(getAcceptedClass());
    }
  }
}

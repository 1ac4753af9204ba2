// Stand-in for the host platform: walks element trees (parents, children, siblings, leaves) by class.
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  private static boolean instanceOf(Object o, Class<?>[] classes) {
    for (Class<?> c : classes) if (c.isInstance(o)) return true;
    return false;
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    PsiElement e = strict ? element.getParent() : element;
    while (e != null) {
      if (e.equals(ancestor)) return true;
      if (e instanceof PsiFile) return false;
      e = e.getParent();
    }
    return false;
  }

  public static boolean isContextAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    PsiElement e = strict ? element.getContext() : element;
    while (e != null) {
      if (e.equals(ancestor)) return true;
      e = e instanceof PsiFile ? e.getContext() : e.getContext();
    }
    return false;
  }

  @Nullable
  public static PsiElement findCommonParent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    if (element1 == null || element2 == null) return null;
    for (PsiElement e = element1; e != null; e = e.getParent()) {
      if (isAncestor(e, element2, false)) return e;
      if (e instanceof PsiFile) break;
    }
    return null;
  }

  @Nullable
  public static PsiElement findCommonParent(@NotNull PsiElement... elements) {
    if (elements.length == 0) return null;
    PsiElement common = elements[0];
    for (PsiElement e : elements) common = findCommonParent(common, e);
    return common;
  }

  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    return getParentOfType(element, true, classes);
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    PsiElement e = strict ? element.getParent() : element;
    while (e != null && !aClass.isInstance(e)) {
      if (e instanceof PsiFile) return null;
      e = e.getParent();
    }
    return aClass.cast(e);
  }

  @Nullable
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    PsiElement e = strict ? element.getParent() : element;
    while (e != null && !instanceOf(e, classes)) {
      if (e instanceof PsiFile) return null;
      e = e.getParent();
    }
    return (T)e;
  }

  @Nullable
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict,
                                                         @NotNull Class<? extends PsiElement>... stopAt) {
    if (element == null) return null;
    PsiElement e = strict ? element.getParent() : element;
    while (e != null && !aClass.isInstance(e)) {
      if (instanceOf(e, stopAt) || e instanceof PsiFile) return null;
      e = e.getParent();
    }
    return (T)e;
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict, int minStartOffset) {
    if (element == null) return null;
    PsiElement e = strict ? element.getParent() : element;
    while (e != null && !aClass.isInstance(e)) {
      if (e instanceof PsiFile || e.getTextRange().getStartOffset() < minStartOffset) return null;
      e = e.getParent();
    }
    return e == null || e.getTextRange().getStartOffset() < minStartOffset ? null : aClass.cast(e);
  }

  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getNonStrictParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    return getParentOfType(element, false, classes);
  }

  @Nullable
  public static <T extends PsiElement> T getTopmostParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    T answer = getParentOfType(element, aClass);
    while (answer != null) {
      T next = getParentOfType(answer, aClass);
      if (next == null) break;
      answer = next;
    }
    return answer;
  }

  /** The first child of the class: from the stub tree when the element has a stub, else from the PSI. */
  @Nullable
  public static <T extends PsiElement> T getStubChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element instanceof com.intellij.extapi.psi.StubBasedPsiElementBase) {
      com.intellij.psi.stubs.StubElement<?> stub = ((com.intellij.extapi.psi.StubBasedPsiElementBase<?>)element).getStub();
      if (stub != null) {
        for (com.intellij.psi.stubs.StubElement<?> child : stub.getChildrenStubs()) {
          PsiElement psi = child.getPsi();
          if (aClass.isInstance(psi)) return aClass.cast(psi);
        }
        return null;
      }
    }
    return getChildOfType(element, aClass);
  }

  @Nullable
  public static <T extends PsiElement> T getStubOrPsiParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    // This stub always walks PSI parents, even for a stub-based element that has a stub; the
    // platform reads the parent from the stub tree in that case.
    return getParentOfType(element, aClass);
  }

  @Nullable
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getContextOfType(@Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    PsiElement e = strict ? element.getContext() : element;
    while (e != null && !instanceOf(e, classes)) e = e.getContext();
    return (T)e;
  }

  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getContextOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    return getContextOfType(element, true, classes);
  }

  @Nullable
  public static <T extends PsiElement> T getContextOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    PsiElement e = strict ? element.getContext() : element;
    while (e != null && !aClass.isInstance(e)) e = e.getContext();
    return aClass.cast(e);
  }

  @Nullable
  public static <T extends PsiElement> T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T[] getChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    List<T> result = getChildrenOfTypeAsList(element, aClass);
    return result.isEmpty() ? null : result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  /** The children of the class, read from the stub when there is one (here always from the tree). */
  @NotNull
  public static <T extends PsiElement> List<T> getStubChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getChildrenOfTypeAsList(element, aClass);
  }

  @NotNull
  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  @Nullable
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T findChildOfAnyType(@Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    final Object[] found = new Object[1];
    PsiElementVisitor visitor = new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement e) {
        if ((!strict || e != element) && instanceOf(e, classes)) {
          found[0] = e;
          stopWalking();
          return;
        }
        super.visitElement(e);
      }
    };
    element.accept(visitor);
    return (T)found[0];
  }

  @Nullable
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return findChildOfAnyType(element, true, aClass);
  }

  @Nullable
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    return findChildOfAnyType(element, strict, aClass);
  }

  @NotNull
  @SafeVarargs
  public static <T extends PsiElement> Collection<T> findChildrenOfAnyType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    element.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      @SuppressWarnings("unchecked")
      public void visitElement(@NotNull PsiElement e) {
        if (e != element && instanceOf(e, classes)) result.add((T)e);
        super.visitElement(e);
      }
    });
    return result;
  }

  @NotNull
  public static <T extends PsiElement> Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    return findChildrenOfAnyType(element, aClass);
  }

  @Nullable
  public static <T extends PsiElement> T getNextSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement e = sibling.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  @Nullable
  public static <T extends PsiElement> T getPrevSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement e = sibling.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  @Nullable
  @SafeVarargs
  public static PsiElement skipSiblingsForward(@Nullable PsiElement element, @NotNull Class<? extends PsiElement>... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (!instanceOf(e, elementClasses)) return e;
    }
    return null;
  }

  @Nullable
  @SafeVarargs
  public static PsiElement skipSiblingsBackward(@Nullable PsiElement element, @NotNull Class<? extends PsiElement>... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (!instanceOf(e, elementClasses)) return e;
    }
    return null;
  }

  @Nullable
  public static PsiElement skipWhitespacesForward(@Nullable PsiElement element) {
    return skipSiblingsForward(element, PsiWhiteSpace.class);
  }

  @Nullable
  public static PsiElement skipWhitespacesBackward(@Nullable PsiElement element) {
    return skipSiblingsBackward(element, PsiWhiteSpace.class);
  }

  @Nullable
  public static PsiElement skipWhitespacesAndCommentsForward(@Nullable PsiElement element) {
    return skipSiblingsForward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  @Nullable
  public static PsiElement skipWhitespacesAndCommentsBackward(@Nullable PsiElement element) {
    return skipSiblingsBackward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  @NotNull
  public static PsiElement getDeepestFirst(@NotNull PsiElement elt) {
    PsiElement e = elt;
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  @NotNull
  public static PsiElement getDeepestLast(@NotNull PsiElement elt) {
    PsiElement e = elt;
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  @Nullable
  public static PsiElement firstChild(@Nullable PsiElement element) {
    return element == null ? null : getDeepestFirst(element);
  }

  @Nullable
  public static PsiElement lastChild(@Nullable PsiElement element) {
    return element == null ? null : getDeepestLast(element);
  }

  @Nullable
  public static PsiElement prevLeaf(@NotNull PsiElement current) {
    PsiElement prev = current.getPrevSibling();
    if (prev != null) return lastChild(prev);
    PsiElement parent = current.getParent();
    if (parent == null || parent instanceof PsiFile) return null;
    return prevLeaf(parent);
  }

  @Nullable
  public static PsiElement nextLeaf(@NotNull PsiElement current) {
    PsiElement next = current.getNextSibling();
    if (next != null) return firstChild(next);
    PsiElement parent = current.getParent();
    if (parent == null || parent instanceof PsiFile) return null;
    return nextLeaf(parent);
  }

  @Nullable
  public static PsiElement prevLeaf(@NotNull PsiElement element, boolean skipEmptyElements) {
    PsiElement prev = prevLeaf(element);
    while (skipEmptyElements && prev != null && prev.getTextLength() == 0) prev = prevLeaf(prev);
    return prev;
  }

  @Nullable
  public static PsiElement nextLeaf(@NotNull PsiElement element, boolean skipEmptyElements) {
    PsiElement next = nextLeaf(element);
    while (skipEmptyElements && next != null && next.getTextLength() == 0) next = nextLeaf(next);
    return next;
  }

  @Nullable
  public static PsiElement prevVisibleLeaf(@NotNull PsiElement element) {
    PsiElement prev = prevLeaf(element, true);
    while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment || prev instanceof PsiErrorElement) prev = prevLeaf(prev, true);
    return prev;
  }

  @Nullable
  public static PsiElement nextVisibleLeaf(@NotNull PsiElement element) {
    PsiElement next = nextLeaf(element, true);
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment || next instanceof PsiErrorElement) next = nextLeaf(next, true);
    return next;
  }

  public static boolean hasErrorElements(@NotNull PsiElement element) {
    if (element instanceof PsiErrorElement) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (hasErrorElements(child)) return true;
    }
    return false;
  }

  @Nullable
  public static <T extends PsiElement> T findElementOfClassAtOffset(@NotNull PsiFile file, int offset, @NotNull Class<T> clazz, boolean strictStart) {
    // This stub searches only the given file; the platform looks up the offset in every PSI root
    // of the file's view provider and keeps the match that ends first.
    PsiElement leaf = file.findElementAt(offset);
    T result = getParentOfType(leaf, clazz, false);
    if (result == null || strictStart && result.getTextRange().getStartOffset() != offset) return null;
    return result;
  }

  @Nullable
  public static <T extends PsiElement> T findElementOfClassAtRange(@NotNull PsiFile file, int startOffset, int endOffset, @NotNull Class<T> clazz) {
    // Only the given file is searched here, not the other PSI roots of its view provider as in the
    // platform.
    PsiElement leaf = file.findElementAt(startOffset);
    T result = getParentOfType(leaf, clazz, false);
    while (result != null && result.getTextRange().getEndOffset() < endOffset) result = getParentOfType(result, clazz, true);
    if (result == null || result.getTextRange().getStartOffset() != startOffset || result.getTextRange().getEndOffset() != endOffset) return null;
    return result;
  }

  public static boolean treeWalkUp(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull PsiElement entrance,
                                   @Nullable PsiElement maxScope, @NotNull ResolveState state) {
    PsiElement prevParent = entrance;
    PsiElement scope = entrance;
    while (scope != null) {
      if (!scope.processDeclarations(processor, state, prevParent, entrance)) return false;
      if (scope == maxScope) break;
      prevParent = scope;
      scope = prevParent.getContext();
    }
    return true;
  }

  public static boolean processElements(@Nullable PsiElement element, @NotNull com.intellij.util.Processor<? super PsiElement> processor) {
    if (element == null) return true;
    final boolean[] result = {true};
    element.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement e) {
        if (!processor.process(e)) {
          result[0] = false;
          stopWalking();
          return;
        }
        super.visitElement(e);
      }
    });
    return result[0];
  }
}

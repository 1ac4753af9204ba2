/*
 * Models a list directive, or an items directive nested in a list, which declares loop variables
 * and infers their types from the listed expression. One identifier gives one variable typed as
 * the expression's element type. Two identifiers give a pair typed by the hash built-in with type
 * parameter 0 and 1. Element types come from a template collection type, a Java array or an
 * Iterable type argument, unboxed to primitives. processDeclarations offers the loop variables and
 * their dependents before the directive's own declarations.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlListDirective extends FtlDirective {

  public FtlListDirective(final ASTNode node) {
    super(node);
  }

  @Nullable
  private FtlType getComponentType() {
    FtlExpression expression = getListExpression();
    // An items directive with no expression of its own borrows the expression of its enclosing
    // list directive.
    if (expression == null && "items".equals(getDirectiveName()) && getParent() instanceof FtlListDirective && "list".equals(((FtlListDirective) getParent()).getDirectiveName())) {
      expression = ((FtlListDirective) getParent()).getListExpression();
    }
    if (expression == null) return null;
    return getComponentType(expression.getType());
  }

  @Nullable
  public static FtlType getComponentType(FtlType type) {
    FtlCollectionType collectionType = FtlPsiUtil.asInstanceOf(type, FtlCollectionType.class);
    // A template collection type gives its element type directly.
    if (collectionType != null) return unboxIfNeeded(collectionType.getComponentType());

    FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
    if (ftlPsiType == null) return null;

    PsiType psiType = ftlPsiType.getPsiType();
    if (psiType instanceof PsiArrayType) {
      // For a Java array the element type is the array's component type, as in String[] to String.
      return unboxIfNeeded(FtlPsiType.wrap(((PsiArrayType) psiType).getComponentType()));
    }

    // Otherwise uses the Iterable type argument of the Java type, so List<Integer> gives Integer,
    // which is then unboxed to int.
    return unboxIfNeeded(FtlPsiType.wrap(PsiUtil.extractIterableTypeParameter(psiType, true)));
  }

  /**
   * True for a template collection type, a Java array, or any inheritor of Collection or Iterable.
   */
  public static boolean isCollectionType(FtlType type) {
    FtlCollectionType collectionType = FtlPsiUtil.asInstanceOf(type, FtlCollectionType.class);
    if (collectionType != null) return true;

    FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
    if (ftlPsiType == null) return false;

    PsiType psiType = ftlPsiType.getPsiType();
    return psiType instanceof PsiArrayType ||
           InheritanceUtil.isInheritor(psiType, "java.util.Collection") ||
           InheritanceUtil.isInheritor(psiType, "java.lang.Iterable");
  }

  private static FtlType unboxIfNeeded(FtlType type) {
    if (type instanceof FtlPsiType) {
      FtlPsiType psiType = (FtlPsiType) type;
      // A boxed type such as Integer becomes the primitive int; a type that is not boxed is
      // returned unchanged.
      PsiPrimitiveType primitiveType = PsiPrimitiveType.getUnboxedType(psiType.getPsiType());
      if (primitiveType != null) return new FtlPsiType(primitiveType);
    }
    return type;
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // The listed expression itself resolves without seeing the loop variables it defines.
    if (lastParent == getListExpression()) {
      return true;
    }
    // Each main variable is offered right before its dependents, and the walk stops as soon as the
    // processor returns false.
    for (FtlLoopVariable variable : getMainLoopVariables()) {
      if (!processor.execute(variable, state)) return false;
      for (FtlLoopVariable depVariable : variable.getDependents()) {
        if (!processor.execute(depVariable, state)) return false;
      }
    }

    // Passes false for honorAssigns.
    return processDirectiveDeclarations(processor, state, lastParent, false);
  }

  @Nullable
  public FtlExpression getListExpression() {
    return findChildByClass(FtlExpression.class);
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // One reference per main loop variable, placed on its name element and resolving to that
    // variable.
    return ContainerUtil.map2Array(getMainLoopVariables(), PsiReference.class, variable -> createReference(variable, variable.getNavigationElement()));
  }

  @NotNull
  private PsiReferenceBase<PsiElement> createReference(final FtlLoopVariable var, final PsiElement nameElement) {
    // The range is relative to this directive: a name at offset 7 in it with length 4 covers 7 to
    // 11.
    TextRange range = TextRange.from(0, nameElement.getTextLength()).shiftRight(nameElement.getStartOffsetInParent());
    PsiReferenceBase reference = new PsiReferenceBase<PsiElement>(this, range) {
      @Override
      public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        return nameElement;
      }

      @Override
      public PsiElement resolve() {
        return var;
      }

      @NotNull
      @Override
      public Object[] getVariants() {
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
      }
    };
    return reference;
  }

  public List<PsiElement> getNameElements() {
    return findChildrenByType(FtlElementTypes.IDENTIFIER);
  }

  public List<FtlLoopVariable> getMainLoopVariables() {
    // Cached on this element, so the variables are rebuilt after the element changes.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcMainLoopVariables(), this));
  }

  private List<FtlLoopVariable> calcMainLoopVariables() {
    List<PsiElement> nameElements = getNameElements();
    // Any other count of identifiers, zero or three and up, gives no loop variables.
    if (nameElements.size() == 1) {
      PsiElement id = nameElements.get(0);
      return Collections.singletonList(new FtlLoopVariable(this, id, true, this::getComponentType));
    }
    if (nameElements.size() == 2) {
      return Arrays.asList(new FtlLoopVariable(this, nameElements.get(0), false, () -> getHashComponentType(0)),
                           new FtlLoopVariable(this, nameElements.get(1), false, () -> getHashComponentType(1)));
    }
    return Collections.emptyList();
  }

  @Nullable
  private FtlPsiType getHashComponentType(int typeParam) {
    FtlExpression expression = getListExpression();
    // Null when the directive has no expression; otherwise the hash built-in picks the type for
    // parameter 0 or 1.
    return expression == null ? null : FtlBuiltInDescriptor.HashBuiltIn.getHashComponentType(expression.getType(), typeParam);
  }
}

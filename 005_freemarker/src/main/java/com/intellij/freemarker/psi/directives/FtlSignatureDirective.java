/*
 * Models a directive that declares a named callable, a function when its directive name is
 * "function", whose children include parameter declarations; the directive is also its own
 * callable variable. Lookups coming up from inside see the directive itself, the parameters before
 * the requesting one when local assignments are allowed, a `.locals` variable, and then the
 * inherited directive declarations under recursion protection. A separate cached map goes from
 * expression position to merged type, built from nested directives in its subtree and rebuilt
 * after any PSI change.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCallableVariable;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlSpecialVariableType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlSignatureDirective extends FtlDirective implements FtlCallableVariable {
  /**
   * Created lazily. It maps each expression index used by nested directives to the merged type of
   * the expressions found at that index.
   */
  private final NotNullLazyValue<CachedValue<Map<Integer, FtlType>>> myLoopVarsTypes;
  /**
   * The members of `.locals` are found by walking up from the use site. Only parameter and
   * assignment declarations are passed on to the caller's processor, and the walk allows LOCAL
   * assignments.
   */
  private final FtlLightVariable myLocalsVariable = new FtlLightVariable(".locals", this, new FtlSpecialVariableType() {

    @Override
    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                       @NotNull final PsiElement place,
                                       final ResolveState state) {
      // The walk stops at the nearest signature directive enclosing the use site.
      return PsiScopesUtil.treeWalkUp(new BaseScopeProcessor() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public boolean execute(@NotNull final PsiElement element, @NotNull final ResolveState state) {
          // only parameters and assignments are exposed through the locals variable
          return !(element instanceof FtlParameterDeclaration || element instanceof FtlAssignmentDeclaration)
                 || processor.execute(element, state);
        }
      }, place, PsiTreeUtil.getParentOfType(place, FtlSignatureDirective.class),
                                  FtlAssignmentType.allowAssignments(state, FtlAssignmentType.LOCAL));
    }
  });

  public FtlSignatureDirective(@NotNull ASTNode node) {
    super(node);
    myLoopVarsTypes = new NotNullLazyValue<CachedValue<Map<Integer, FtlType>>>() {
      @NotNull
      @Override
      protected CachedValue<Map<Integer, FtlType>> compute() {
        return CachedValuesManager.getManager(getManager().getProject())
          .createCachedValue(new CachedValueProvider<Map<Integer, FtlType>>() {
            @Override
            public Result<Map<Integer, FtlType>> compute() {
              final Map<Integer, FtlType> result = new THashMap<Integer, FtlType>();
              accept(new PsiRecursiveElementWalkingVisitor() {
                @Override
                public void visitElement(PsiElement element) {
                  // Recursion continues only through `FtlXmlTag` elements, so expressions and
                  // other non-tag children are not descended into.
                  if (element instanceof FtlXmlTag) {
                    if (element instanceof FtlNestedDirective) {
                      FtlNestedDirective directive = (FtlNestedDirective)element;
                      FtlExpression[] expressions = directive.getExpressions();
                      // `i` is the position of an expression within one nested directive. If one
                      // nested call passes a string first and another a number first, index 0 ends
                      // up with the `mergeTypes` result of both.
                      for (int i = 0, expressionsLength = expressions.length; i < expressionsLength; i++) {
                        FtlType newType = expressions[i].getType();
                        FtlType type = result.get(i);
                        // Equal types need no merge. When `mergeTypes` gives null, the existing
                        // entry, or its absence, is left as it is.
                        if (Comparing.equal(newType, type)) {
                          continue;
                        }
                        type = FtlPsiUtil.mergeTypes(newType, type);
                        if (type != null) {
                          result.put(i, type);
                        }
                      }
                    }
                    super.visitElement(element);
                  }
                }
              });
              // Tied to the global PSI modification count, so any PSI change in the project
              // invalidates the map.
              return Result.create(result, PsiModificationTracker.MODIFICATION_COUNT);
            }
          }, false);
      }
    };
  }

  public Map<Integer, FtlType> getLoopVariableTypes() {
    return myLoopVarsTypes.getValue().getValue();
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // Usages of the callable are searched only in FreeMarker template files within the inherited
    // scope.
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)super.getUseScope(), FtlFileType.INSTANCE);
  }

  @Nullable
  public FtlParameterDeclaration findParameter(@NotNull String name) {
    for (FtlParameterDeclaration declaration : getParameters()) {
      if (name.equals(declaration.getName())) {
        return declaration;
      }
    }
    return null;
  }

  @Override
  public int getTextOffset() {
    PsiElement id = getNameElement();
    return id != null ? id.getTextRange().getStartOffset() : super.getTextOffset();
  }

  @Nullable
  public PsiElement getNameElement() {
    return findChildByType(FtlElementTypes.IDENTIFIER);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // The directive itself is offered only to lookups coming from a child.
    if (lastParent != null && !processor.execute(this, state)) {
      return false;
    }
    if (FtlAssignmentType.isAssignmentAllowed(state, FtlAssignmentType.LOCAL)) {
      FtlParameterDeclaration[] parameters = getParameters();
      // For parameters a, b, c and a lookup inside b, `end` is 1, so only a is seen. From anywhere
      // else inside, all three are offered.
      int end = lastParent instanceof FtlParameterDeclaration ? Arrays.asList(parameters).indexOf(lastParent) : parameters.length;
      for (int i = 0; i < end; i++) {
        if (!processor.execute(parameters[i], state)) {
          return false;
        }
      }
    }
    // `honorAssigns` is true only for lookups that did not come from inside this directive.
    return processDirectiveDeclarations(processor, state, lastParent, lastParent == null);
  }

  @Override
  public boolean processDirectiveDeclarations(final PsiScopeProcessor processor,
                                              final ResolveState state,
                                              final PsiElement lastParent,
                                              final boolean honorAssigns) {
    // Lookups from outside (`lastParent` null) get nothing here. From inside, `.locals` is offered
    // first and then the inherited declarations.
    return lastParent == null || processor.execute(myLocalsVariable, state) && processDeclarationsInside(processor, state, lastParent, honorAssigns);
  }

  public boolean processDeclarationsInside(final PsiScopeProcessor processor, final ResolveState state, final PsiElement lastParent, final boolean honorAssigns) {
    // `RecursionManager` yields null when this directive is already being processed on the current
    // stack. That case counts as "keep going" (true), not as a stop.
    Boolean result = RecursionManager.doPreventingRecursion(this, false, () -> FtlSignatureDirective.super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns));
    return result == null || result;
  }

  public FtlParameterDeclaration[] getParameters() {
    // Direct children only, in source order. This order drives the parameter cutoff in
    // `processDeclarations`.
    return findChildrenByClass(FtlParameterDeclaration.class);
  }

  @Nullable
  @Override
  public String getName() {
    PsiElement node = getNameElement();
    return node == null ? null : node.getText();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // The new name is parsed as an FTL expression, and its first child node is spliced in place of
    // the current identifier. The directive must already have an identifier.
    PsiElement idNode = FtlPsiUtil.parseFtlExpression(name, getProject());
    getNode().replaceChild(getNameElement().getNode(), idNode.getNode().getFirstChildNode());
    return this;
  }

  @Override
  public String getPresentableName() {
    // Gives an empty string instead of null when there is no identifier.
    return StringUtil.notNullize(getName());
  }

  public boolean isFunction() {
    return "function".equals(getDirectiveName());
  }

  @Override
  public FtlCallableType getType() {
    // A new callable type wrapper is created on each call.
    return new FtlSignatureCallableType(this);
  }
}

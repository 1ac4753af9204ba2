/*
 * Resolves and completes qualified names in FreeMarker templates (a name, optionally after a
 * qualifier expression) against template variables, assignment declarations, macro parameters,
 * macro declarations and members of the qualifier's Java type. multiResolve asks the project's
 * ResolveCache, which calls back into resolveInner. resolveInner, getVariants and
 * getCallableCandidates all run the same walk in processVariantsInner, and each uses its own
 * FtlVariantsProcessor to decide what a found element becomes. The cached results then feed
 * resolve, isReferenceTo, getType, the static-member quick fix and the unresolved-message text.
 * Subclasses supply the reference name, the qualifier and the text rewrite done on rename.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInsight.CharTailType;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.SimpleMethodCallLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlLoopVariableType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlDynamicMember;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Soft, poly-variant reference bound to exactly one FtlReferenceQualifier. equals and hashCode
 * look only at that element, so two instances over the same element compare equal.
 */
public abstract class FtlQualifiedReference implements PsiPolyVariantReference, LocalQuickFixProvider {

  /**
   * Resolve-state flag set by initialState. It is true when the reference lies inside the macro
   * reference of an enclosing macro call, and processors further down can read it.
   */
  public static final Key<Boolean> RESOLVING_MACRO = Key.create("RESOLVING_MACRO");

  /**
   * Callback used by ResolveCache. It ignores incompleteCode and delegates to resolveInner, so the
   * cache holds whatever that method computes.
   */
  private static final ResolveCache.PolyVariantResolver<FtlQualifiedReference> MY_RESOLVER =
      new ResolveCache.PolyVariantResolver<FtlQualifiedReference>() {
        @Override
        @NotNull
        public FtlResolveResult[] resolve(@NotNull FtlQualifiedReference expression,
                                          boolean incompleteCode) {
          return expression.resolveInner();
        }
      };
  /**
   * The reference's own element. Several methods compare it by identity with the name side of a
   * name=value pair or with the first positional argument.
   */
  private final FtlReferenceQualifier myElement;

  protected FtlQualifiedReference(FtlReferenceQualifier element) {
    myElement = element;
  }

  @NotNull
  @Override
  public FtlExpression getElement() {
    return myElement;
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    return myElement.getText();
  }

  @Override
  public boolean isSoft() {
    // Every instance reports itself as soft, so the platform does not flag an unresolved target on
    // that basis alone; getUnresolvedMessage supplies the wording instead.
    return true;
  }

  @Nullable
  public FtlQualifiedReference getParentReference() {
    // For a call, getValidExpression yields the call expression, so the parent looked at here is
    // the call's parent rather than the call itself.
    PsiElement parent = getValidExpression().getParent();
    if (parent == null) {
      return null;
    }
    // If the parent index expression reports this very reference as its own qualified reference,
    // there is no distinct outer reference, and returning the parent's reference would point back
    // here.
    if (parent instanceof FtlIndexExpression && this == ((FtlIndexExpression) parent).getQualifiedReference()) {
      return null;
    }
    return FtlPsiUtil.getReference(parent);
  }

  @Override
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    CheckUtil.checkWritable(myElement);
    // The property-name conversion applies only when the name is not called. A property-style use
    // such as x.fooBar that resolves to a renamed method getFooBar gets "fooBar" written back,
    // while x.getFooBar() keeps the full name. If getPropertyName returns null, the name is not an
    // accessor name and is kept as given.
    if (!isCall()) {
      final PsiElement resolvedTo = resolve();
      if (resolvedTo instanceof PsiMethod || resolvedTo instanceof FtlDynamicMember) {
        String propertyName = PropertyUtil.getPropertyName(newElementName);
        if (propertyName != null) {
          newElementName = propertyName;
        }
      }
    }
    return doHandleElementRename(newElementName);
  }

  protected abstract PsiElement doHandleElementRename(String newElementName)
      throws IncorrectOperationException;

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // A reference that already points at the target is left untouched. Otherwise only named
    // elements can supply the new text; anything else leaves the element as is.
    if (isReferenceTo(element)) {
      return myElement;
    }
    if (element instanceof PsiNamedElement) {
      return handleElementRename(((PsiNamedElement) element).getName());
    }
    return myElement;
  }

  @Nullable
  public abstract String getReferenceName();

  /**
   * Returns a declaration only when this element is the name side of a name=value pair directly
   * inside an assign directive. A pair whose operator token is something other than EQ is not
   * treated as declaring; a pair with no operator token still is.
   */
  @Nullable
  public FtlAssignmentDeclaration getAssignDeclaration() {
    PsiElement parent = myElement.getParent();
    if (parent instanceof FtlNameValuePair) {
      FtlNameValuePair nvp = (FtlNameValuePair) parent;
      FtlTokenType opToken = nvp.getOperationToken();
      if (opToken != null && opToken != FtlElementTypes.EQ) {
        return null;
      }
      if (nvp.getNameElement() == myElement && parent.getParent() instanceof FtlAssignDirective) {
        return ((FtlAssignDirective) parent.getParent()).getDeclarationFor(nvp);
      }
    }
    return null;
  }

  @NotNull
  protected FtlResolveResult[] resolveInner() {
    String name = getReferenceName();
    if (name == null) {
      return FtlResolveResult.EMPTY_ARRAY;
    }
    // The processor is given the reference name. It maps bean-property elements to their
    // underlying method, so Java-backed results point at the method itself.
    FtlVariantsProcessor<FtlResolveResult>
        processor = new FtlVariantsProcessor<FtlResolveResult>(this, name) {
      @Override
      protected FtlResolveResult execute(PsiNamedElement var, JavaMethodResolveHelper.ErrorType errorType,
                                         PsiSubstitutor substitutor) {
        if (var instanceof BeanPropertyElement) {
          return new FtlResolveResult(((BeanPropertyElement) var).getMethod(), errorType,
                                      substitutor);
        }
        return new FtlResolveResult(var, errorType, substitutor);
      }
    };
    // The assignment's own declaration is fed in before the scope walk, so a name being assigned
    // resolves to that declaration even when nothing earlier defines it.
    FtlAssignmentDeclaration assignDecl = getAssignDeclaration();
    if (assignDecl != null) {
      processor.execute(assignDecl, initialState());
    }
    // forCompletion is false here, so the completion-only branches of getMacroReference and
    // processVariantsInner stay inactive during resolution.
    processVariantsInner(processor, false, initialState());
    FtlResolveResult[] results = processor.toArray(FtlResolveResult.EMPTY_ARRAY);
    // Nothing found: fall back to the vararg parameter of the called macro
    if (results.length == 0) {
      // getMacroType limits this to unqualified names inside a macro call whose callable type is a
      // macro. The fallback result carries ErrorType NONE and an empty substitutor.
      FtlParameterDeclaration decl = getVarargParameter();
      if (decl != null) {
        return new FtlResolveResult[]{
            new FtlResolveResult(decl, JavaMethodResolveHelper.ErrorType.NONE, PsiSubstitutor.EMPTY)
        };
      }
    }
    return results;
  }

  @NotNull
  public final ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiFile file = getElement().getContainingFile();
    ResolveCache resolveCache = ResolveCache.getInstance(file.getProject());
    // The incompleteCode argument is ignored. The cache is always queried with recursion
    // prevention on and incompleteCode false, scoped to the containing file.
    return resolveCache.resolveWithCaching(this, MY_RESOLVER, true, false, file);
  }

  @Nullable
  public final PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    if (results.length == 0) {
      return null;
    }
    if (results.length == 1) {
      return results[0].getElement();
    }
    // With several results, a single target is picked only if every result is an FtlVariable and
    // exactly one of them is implicit. For example, [assigned x, implicit x] gives the implicit x.
    // Two implicit variables, any non-variable result, or no implicit one at all gives null.
    FtlImplicitVariable result = null;
    for (ResolveResult r : results) {
      PsiElement v = r.getElement();
      if (!(v instanceof FtlVariable)) {
        return null;
      }
      if (v instanceof FtlImplicitVariable) {
        if (result != null) {
          return null;
        }
        result = (FtlImplicitVariable) v;
      }
    }
    return result;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // Unlike resolveInner, no name is passed, and each element the walk reports is returned
    // unchanged for conversion into a lookup element.
    FtlVariantsProcessor<PsiNamedElement>
        processor = new FtlVariantsProcessor<PsiNamedElement>(this, null) {
      @Override
      protected PsiNamedElement execute(PsiNamedElement var, JavaMethodResolveHelper.ErrorType error,
                                        PsiSubstitutor substitutor) {
        return var;
      }
    };
    processVariantsInner(processor, true, initialState());
    // Computed once outside the mapping function, because every element of this completion shares
    // the same position in the template.
    final boolean isMacroParameter = isMacroParameter(true);
    return ContainerUtil.map2Array(processor.toArray(PsiNamedElement.EMPTY_ARRAY), LookupElement.class,
                                   new Function<PsiNamedElement, LookupElement>() {
                                     @Override
                                     public LookupElement fun(PsiNamedElement psiNamedElement) {
                                       if (psiNamedElement instanceof PsiMethod) {
                                         return new SimpleMethodCallLookupElement((PsiMethod) psiNamedElement);
                                       }
                                       if (psiNamedElement instanceof FtlVariable) {
                                         final FtlVariable var = (FtlVariable) psiNamedElement;
                                         // Callable-typed variables get a callable lookup element;
                                         // variables of any other type fall through to the plain
                                         // builder below.
                                         final FtlCallableType type = FtlPsiUtil.asInstanceOf(var.getType(), FtlCallableType.class);
                                         if (type != null) {
                                           String varName = var.getName();
                                           assert varName != null;
                                           return new FtlCallableLookupElement(varName, type, false) {
                                             @Override
                                             public void handleInsert(InsertionContext context) {
                                               // A macro offered where a macro parameter is
                                               // expected gets a single trailing space instead of
                                               // the callable's normal insertion. If the user
                                               // completed by typing a space, that typed space is
                                               // suppressed so the result has only one.
                                               if (type.isMacro() && isMacroParameter) {
                                                 if (context.getCompletionChar() == ' ') {
                                                   context.setAddCompletionChar(false);
                                                 }
                                                 TailType.insertChar(context.getEditor(), context.getTailOffset(),
                                                                     ' ');
                                               }
                                               else {
                                                 super.handleInsert(context);
                                               }
                                             }
                                           };
                                         }
                                       }
                                       String name = psiNamedElement.getName();
                                       assert name != null;
                                       String lookupString = name;
                                       // Names that are not valid identifiers are inserted in
                                       // bracket form. For example, an unqualified `my-var`
                                       // becomes `.vars['my-var']` and a qualified one becomes
                                       // `['my-var']`. The raw name is added below as an extra
                                       // lookup string so that typing it still matches.
                                       if (!FtlPsiUtil.isValidVariableName(name) && myElement instanceof FtlReferenceExpression) {
                                         String specializedName = "['" + name + "']";
                                         lookupString = getReferenceQualifier() == null
                                                        ? ".vars" + specializedName
                                                        : specializedName;
                                       }
                                       LookupElementBuilder builder =
                                           LookupElementBuilder.create(psiNamedElement, lookupString);
                                       builder = builder.withLookupString(name).withIcon(psiNamedElement.getIcon(0));
                                       if (psiNamedElement instanceof FtlVariable) {
                                         FtlType type = ((FtlVariable) psiNamedElement).getType();
                                         if (type != null) {
                                           builder = builder.withTypeText(type.getPresentableText());
                                         }
                                       }
                                       else if (psiNamedElement instanceof BeanPropertyElement) {
                                         PsiType type = ((BeanPropertyElement) psiNamedElement).getPropertyType();
                                         if (type != null) {
                                           builder = builder.withTypeText(type.getPresentableText());
                                         }
                                       }
                                       // Parameter names offered inside a macro call get an '='
                                       // tail so the value can be typed straight away.
                                       if (psiNamedElement instanceof FtlParameterDeclaration && isMacroParameter) {
                                         return TailTypeDecorator.withTail(builder, new CharTailType('='));
                                       }
                                       // Imports get a dot tail for member access, except when the
                                       // reference sits in an FtlAssignmentNamespace.
                                       if (psiNamedElement instanceof FtlImportDirective &&
                                           !(myElement.getParent() instanceof FtlAssignmentNamespace)) {
                                         return TailTypeDecorator.withTail(builder, TailType.DOT);
                                       }
                                       return builder;
                                     }
                                   });
  }

  public boolean isMacroParameter(boolean forCompletion) {
    return getMacroReference(forCompletion) != null;
  }

  /**
   * Only unqualified references qualify. The macro reference's type must be callable and report
   * isMacro, otherwise null is returned.
   */
  @Nullable
  private FtlCallableType getMacroType(boolean forCompletion) {
    if (getReferenceQualifier() == null) {
      FtlExpression macroReference = getMacroReference(forCompletion);
      if (macroReference != null) {
        FtlCallableType macroType = FtlPsiUtil.asInstanceOf(macroReference.getType(), FtlCallableType.class);
        if (macroType != null && macroType.isMacro()) {
          return macroType;
        }
      }
    }
    return null;
  }

  @Nullable
  private FtlParameterDeclaration getVarargParameter() {
    final FtlCallableType type = getMacroType(false);
    return type != null ? type.getVarargParameter() : null;
  }

  protected void processVariantsInner(PsiScopeProcessor processor, boolean forCompletion,
                                      ResolveState state) {
    // A closing macro name offers exactly one candidate, the directive that the enclosing FtlMacro
    // resolves to, or nothing at all. The ordinary scope walk is skipped either way.
    if (isMacroClosingName()) {
      FtlSignatureDirective directive = null;
      PsiElement parent = getExpressionParent();
      if (parent instanceof FtlMacro) {
        directive = ((FtlMacro) parent).resolveMacro();
      }
      if (directive != null) {
        processor.execute(directive, ResolveState.initial());
      }
      return;
    }
    FtlExpression qualifier = getReferenceQualifier();
    if (qualifier == null) {
      final FtlCallableType callableType = getMacroType(forCompletion);
      if (callableType != null) {
        Set<String> notMatchingNames = new THashSet<String>();
        final PsiElement parent = myElement.getParent();
        boolean onlyMatchingNames = false;
        // When completing the name of a named argument, the names of arguments written before the
        // current pair are excluded, and only parameters are offered. For `<@m a=1 b=2 |>`,
        // completing the third name skips a and b. Pairs after the current one are not excluded
        // because of the break.
        if (forCompletion && parent instanceof FtlNameValuePair) {
          onlyMatchingNames = true;
          // The cast relies on a name-value pair's parent being an argument list.
          FtlArgumentList argumentList = (FtlArgumentList) parent.getParent();
          for (FtlNameValuePair nvp : argumentList.getNamedArguments()) {
            if (nvp == parent) {
              break;
            }
            notMatchingNames.add(nvp.getName());
          }
        }
        for (FtlVariable param : callableType.getParameters()) {
          // A false return from the processor means it has finished, so the walk stops without
          // reaching the scope search.
          if (!notMatchingNames.contains(param.getName()) && !processor.execute(param, state)) {
            return;
          }
        }
        if (onlyMatchingNames) {
          return;
        }
      }
      // The upward tree walk starts from a fresh initialState rather than the state passed in, so
      // the RESOLVING_MACRO flag always reflects this element.
      PsiScopesUtil.treeWalkUp(processor, myElement, null, initialState());
    }
    else {
      // For a qualified name, the qualifier type's declarations are searched first, then the
      // declarations of whatever the qualifier reference resolves to. A false result from either
      // stops processing.
      FtlType type = qualifier.getType();
      if (type != null && !type.processDeclarations(processor, myElement, state)) {
        return;
      }
      PsiReference qualifierReference = qualifier.getReference();
      if (qualifierReference instanceof FtlQualifiedReference) {
        PsiElement result = qualifierReference.resolve();
        if (result != null && !result.processDeclarations(processor, state, null, myElement)) {
          return;
        }
      }
    }
  }

  /**
   * True when the nearest preceding non-whitespace, non-comment token is the start of a closing
   * macro tag, meaning this is the name in the closing tag.
   */
  public boolean isMacroClosingName() {
    return PsiUtilCore.getElementType(
        PsiTreeUtil.skipWhitespacesAndCommentsBackward(getElement())) == FtlElementTypes.END_MACRO_START;
  }

  /**
   * Covers two positions: the name side of a named argument inside a macro call, and, during
   * completion only, the first positional argument of a macro call. Anything else yields null.
   */
  @Nullable
  private FtlExpression getMacroReference(boolean forCompletion) {
    final PsiElement parent = myElement.getParent();
    if (parent instanceof FtlNameValuePair) {
      FtlNameValuePair nvp = (FtlNameValuePair) parent;
      if (nvp.getNameElement() == myElement && parent.getParent() instanceof FtlArgumentList &&
          parent.getParent().getParent() instanceof FtlMacro) {
        return ((FtlMacro) parent.getParent().getParent()).getMacroReference();
      }
    }
    if (forCompletion && parent instanceof FtlArgumentList) {
      FtlArgumentList arguments = (FtlArgumentList) parent;
      if (arguments.isPositional() && arguments.getPositionalArguments()[0] == myElement &&
          parent.getParent() instanceof FtlMacro) {
        return ((FtlMacro) parent.getParent()).getMacroReference();
      }
    }
    return null;
  }

  /**
   * Besides direct equivalence, a reference also counts as pointing at a bean property's method or
   * at a dynamic member's declaration when it resolves to that property or member.
   */
  public boolean isReferenceTo(PsiElement variable) {
    PsiManager manager = myElement.getManager();
    ResolveResult[] results = multiResolve(false);
    for (ResolveResult result : results) {
      PsiElement resolved = result.getElement();
      if (manager.areElementsEquivalent(variable, resolved)) {
        return true;
      }
      if (resolved instanceof BeanPropertyElement &&
          manager.areElementsEquivalent(variable, ((BeanPropertyElement) resolved).getMethod())) {
        return true;
      }
      if (resolved instanceof FtlDynamicMember &&
          manager.areElementsEquivalent(variable, ((FtlDynamicMember) resolved).getDeclaration())) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public abstract FtlReferenceQualifier getReferenceQualifier();

  @Override
  public LocalQuickFix[] getQuickFixes() {
    // The fix is offered only if all of these hold: the name is qualified, it has exactly one
    // result, that result carries the STATIC error, the qualifier's type is an FtlPsiType, and the
    // qualifier resolves to an implicit variable.
    FtlExpression qualifier = getReferenceQualifier();
    if (qualifier == null) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    ResolveResult[] resolveResults = multiResolve(false);
    if (resolveResults.length != 1) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    ResolveResult result = resolveResults[0];
    if (!(result instanceof FtlResolveResult)) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    if (((FtlResolveResult) result).getResolveError() != JavaMethodResolveHelper.ErrorType.STATIC) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    final FtlPsiType qualifierType = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
    if (qualifierType == null) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    FtlQualifiedReference qualifierRef = FtlPsiUtil.getReference(qualifier);
    if (qualifierRef == null) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    final PsiElement var = qualifierRef.resolve();
    if (!(var instanceof FtlImplicitVariable)) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    final LocalQuickFix fix = new LocalQuickFix() {
      @Nls
      @NotNull
      @Override
      public String getName() {
        return FreeMarkerBundle.message("quickfix.convert.to.instance", ((FtlImplicitVariable) var).getName());
      }

      @Nls
      @NotNull
      @Override
      public String getFamilyName() {
        return "Convert to instance type";
      }

      @Override
      public void applyFix(
          @NotNull Project project,
          @NotNull ProblemDescriptor descriptor) {
        // The fix can run long after it was created, so both the variable and its navigation
        // element are checked for validity first.
        if (!var.isValid()) {
          return;
        }
        PsiElement navElement = var.getNavigationElement();
        if (!navElement.isValid()) {
          return;
        }
        String text = navElement.getText();
        // The offset is relative to the declaration's text. A negative value means no type end was
        // found, and it is then shifted to a document offset.
        int typeEnd = FtlReferenceContributor.getTypeEndOffset(text);
        if (typeEnd < 0) {
          return;
        }
        typeEnd += navElement.getTextRange().getStartOffset();
        Document document = PsiDocumentManager.getInstance(project).getDocument(navElement.getContainingFile());
        assert document != null;
        // Only text ending in ".static" right at the type end is changed. For example, a type
        // written as a.b.Util.static loses its last 7 characters and becomes a.b.Util.
        CharSequence chars = document.getCharsSequence().subSequence(0, typeEnd);
        if (!com.intellij.openapi.util.text.StringUtil.endsWith(chars, ".static")) {
          return;
        }
        document.deleteString(typeEnd - ".static".length(), typeEnd);
      }
    };
    return new LocalQuickFix[]{ fix };
  }

  @Nullable
  private String getStaticErrorMessage() {
    // Only a single resolved PsiMember produces this message. Ambiguous or empty results give
    // null, and callers fall back to their generic text.
    PsiElement resolved = resolve();
    if (resolved instanceof PsiMember) {
      return FreeMarkerBundle.message("error.static.member.expected");
    }
    return null;
  }

  public String getUnresolvedMessage(JavaMethodResolveHelper.ErrorType error) {
    String name = getReferenceName();
    // Messages are chosen in a fixed order: macro name, macro parameter, qualified name with a
    // known class, qualified name with an unknown type, and finally the unqualified function or
    // variable forms.
    if (myElement.getParent() instanceof FtlMacro) {
      return FreeMarkerBundle.message("error.cannot.resolve.macro", name);
    }
    FtlExpression macroReference = getMacroReference(false);
    if (macroReference != null) {
      return FreeMarkerBundle.message("error.cannot.resolve.parameter.0.of.macro.1", name, macroReference.getText());
    }
    FtlExpression qualifier = getReferenceQualifier();
    boolean isMethodCall = isCall();
    if (qualifier != null) {
      PsiClass qualifierClass = FtlPsiUtil.resolveClassInType(qualifier.getType());
      if (qualifierClass != null) {
        String qualifierClassName = qualifierClass.getQualifiedName();
        if (isMethodCall) {
          switch (error) {
            case RESOLVE:
              final Ref<Boolean> containsNulls = Ref.create(false);
              // isCall has confirmed that the parent is a method call expression, so the cast
              // holds. Unknown argument types are shown as "???", and any unknown type switches to
              // the overloaded-methods wording. For example, arguments (String, unknown) produce
              // "name(String, ???)".
              String argString = StringUtil.join(((FtlMethodCallExpression) myElement.getParent()).getArgumentTypes(),
                  new Function<PsiType, String>() {
                    @Override
                    public String fun(PsiType type) {
                      if (type == null) {
                        containsNulls.set(true);
                        return "???";
                      }
                      return type.getPresentableText();
                    }
                  }, ", ");
              if (containsNulls.get()) {
                return FreeMarkerBundle.message("error.multiple.overloaded.methods", name + "(" + argString + ")");
              }
              return FreeMarkerBundle.message("error.no.applicable.method", name, qualifierClassName, "(" + argString + ")");
            case STATIC:
              String errMsg = getStaticErrorMessage();
              if (errMsg != null) {
                return errMsg;
              }
              return FreeMarkerBundle.message("error.cannot.resolve.method.of", name, qualifierClassName);
            case NONE:
              return FreeMarkerBundle.message("error.cannot.resolve.method.of", name, qualifierClassName);
          }
        }
        // Reached for references that are not calls, and for any error value the switch does not
        // list. A static error with a single member target gets the static message; everything
        // else gets the field message.
        if (error == JavaMethodResolveHelper.ErrorType.STATIC) {
          String errMsg = getStaticErrorMessage();
          if (errMsg != null) {
            return errMsg;
          }
        }
        return FreeMarkerBundle.message("error.cannot.resolve.field.of", name, qualifierClassName);
      }
      else if (qualifier.getType() == null) {
        return isMethodCall
               ? FreeMarkerBundle.message("error.cannot.resolve.method", name)
               : FreeMarkerBundle.message("error.cannot.resolve.field", name);
      }
    }
    if (isMethodCall) {
      return FreeMarkerBundle.message("error.cannot.resolve.function.0", name);
    }
    // An unqualified plain name that failed with RESOLVE is worded as possibly undefined rather
    // than as unresolvable.
    if (error == JavaMethodResolveHelper.ErrorType.RESOLVE) {
      return FreeMarkerBundle.message("variable.may.be.undefined", name);
    }
    return FreeMarkerBundle.message("error.cannot.resolve.variable.0", name);
  }

  public boolean isCall() {
    return getExpressionParent() instanceof FtlMethodCallExpression;
  }

  @Nullable
  public FtlType getType() {
    // Node-children accessors short-circuit resolution and are typed as a collection of nodes.
    if (isNodeChildrenAccessor()) {
      return new FtlCollectionType(FtlNodeType.INSTANCE);
    }
    // The linked set drops duplicate types and keeps them in first-seen order. One distinct type
    // is returned as is, and several are wrapped in a composite type.
    final Set<FtlType> types = ContainerUtil.newLinkedHashSet();
    for (ResolveResult result : multiResolve(false)) {
      PsiSubstitutor substitutor = ((FtlResolveResult) result).getSubstitutor();
      PsiElement element = result.getElement();
      if (element instanceof PsiMethod) {
        PsiMethod method = (PsiMethod) element;
        FtlReferenceQualifier qualifier;
        // A parameterless clone() takes the qualifier's own type rather than the declared return
        // type. Any other method goes through the general path.
        if ("clone".equals(method.getName()) && method.getParameterList().getParametersCount() == 0
            && (qualifier = getReferenceQualifier()) != null) {
          types.add(qualifier.getType());
          continue;
        }
      }
      for (FtlType type : FtlPsiUtil.getAllTypeComponents(FtlPsiUtil.getFtlTypeByPsiElement(element, substitutor), FtlType.class)) {
        // A non-macro callable used without a call contributes its result type. For example, a
        // getter used as a property gives the getter's return type. Macros keep their callable
        // type.
        if (!isCall() && type instanceof FtlCallableType && !((FtlCallableType) type).isMacro()) {
          type = ((FtlCallableType) type).getResultType();
        }
        types.add(type);
      }
      // A loop variable with an empty suffix, used directly under a built-in, also gains the
      // loop-variable type alongside its resolved types.
      if (element instanceof FtlLoopVariable && ((FtlLoopVariable) element).getSuffix().isEmpty() &&
          getExpressionParent() instanceof FtlBuiltIn) {
        types.add(FtlLoopVariableType.INSTANCE);
      }
    }
    if (types.isEmpty()) {
      return null;
    }
    if (types.size() == 1) {
      return types.iterator().next();
    }
    return new FtlCompositeType(types.toArray(new FtlType[types.size()]));
  }

  public FtlCallableType[] getCallableCandidates() {
    final String name = getReferenceName();
    if (name == null) {
      return FtlCallableType.EMPTY_ARRAY;
    }
    // No name is passed to the processor, so the name check is done here. Only Java methods (with
    // their substitutor) and signature directives become candidates; every other element yields
    // null.
    FtlVariantsProcessor<FtlCallableType> processor = new FtlVariantsProcessor<FtlCallableType>(this, null) {
      @Override
      protected FtlCallableType execute(PsiNamedElement var, JavaMethodResolveHelper.ErrorType errorType,
                                        PsiSubstitutor substitutor) {
        if (!name.equals(var.getName())) {
          return null;
        }
        if (var instanceof PsiMethod) {
          return new FtlMethodType((PsiMethod) var, substitutor);
        }
        else if (var instanceof FtlSignatureDirective) {
          return ((FtlSignatureDirective) var).getType();
        }
        return null;
      }
    };
    processVariantsInner(processor, false, initialState());
    return processor.toArray(FtlCallableType.EMPTY_ARRAY);
  }

  private ResolveState initialState() {
    return ResolveState.initial().put(RESOLVING_MACRO, isMacroCall(myElement));
  }

  /**
   * True when the place lies inside, or is itself, the macro reference of its nearest enclosing
   * macro call, because isAncestor is called with strict set to false.
   */
  public static boolean isMacroCall(PsiElement place) {
    FtlMacro macro = PsiTreeUtil.getParentOfType(place, FtlMacro.class);
    return macro != null && PsiTreeUtil.isAncestor(macro.getMacroReference(), place, false);
  }

  @NonNls
  private static final Pattern NODE_CHILDREN_PATTERN = Pattern.compile("[@*]?(\\w*)(:(\\w*))?");

  public boolean isNodeChildrenAccessor() {
    FtlExpression qualifier = getReferenceQualifier();
    if (qualifier == null) {
      return false;
    }
    if (FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlNodeType.class) == null) {
      return false;
    }
    String name = getReferenceName();
    if (name == null) {
      return false;
    }
    // These four exact names are always accessors once the qualifier is a node type.
    if ("*".equals(name) || "**".equals(name) ||
        "@@".equals(name) || "@*".equals(name)) {
      return true; // special node accessors
    }
    // Any other name starting with "@@" is excluded before the pattern check. "@@" by itself has
    // already returned true above.
    if (name.startsWith("@@")) {
      return false;
    }
    if (NODE_CHILDREN_PATTERN.matcher(name).matches()) {
      return true; // e.g. element, @attribute, prefix:element, *:element
    }
    return false;
  }

  public PsiElement getExpressionParent() {
    return myElement.getParent();
  }

  @NotNull
  public FtlExpression getValidExpression() {
    // For a call, the call expression stands for the whole reference; otherwise the element itself
    // does.
    return isCall()
           ? (FtlExpression) getExpressionParent()
           : myElement;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FtlQualifiedReference)) {
      return false;
    }
    FtlQualifiedReference that = (FtlQualifiedReference) o;
    if (!myElement.equals(that.myElement)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }
}

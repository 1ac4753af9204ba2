/*
 * Reports problems in FreeMarker templates while the editor annotates each element. `annotate`
 * hands each element to one of four checks: built-in names, variable-declaration comments,
 * root-path comments and numeric interpolations. The built-in check marks the name and rejects
 * snake_case names in a camelCase file. It then either stops at a qualifier type the built-in
 * can't apply to, or matches call arguments against each candidate signature through
 * `isApplicable`. The declaration-comment check validates the declared Java type through
 * `reportInvalidType` and `checkType`, then requires the referenced path to resolve to a template.
 * Comment errors are computed as offsets inside the comment and moved to file offsets by
 * `addError` or `createFtlRootError`.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.JavaHighlightUtil;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.FtlBuiltIns;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariableType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCodeFragment;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlAnnotator implements Annotator {

  /**
   * Matches an optional "m" plus digits followed by an optional "M" plus digits, in that order;
   * for example "m2M4" and "M3" match, while "M3m2" and "m2x" do not.
   */
  private static final Pattern FORMAT_STRING_PATTERN = Pattern.compile("(m[0-9]+)?(M[0-9]+)?");

  @Override
  public void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder) {
    // Only the first matching branch runs, so an identifier under a built-in is never also treated
    // as a comment or interpolation.
    if (psiElement.getParent() instanceof FtlBuiltIn &&
      psiElement.getNode().getElementType() == FtlElementTypes.IDENTIFIER)
      checkBuiltIn(psiElement, annotationHolder, (FtlBuiltIn) psiElement.getParent());
    else if (psiElement instanceof PsiComment && FtlReferenceContributor.FTL_COMMENT.accepts(psiElement))
      checkDeclarationComment(psiElement, annotationHolder);
    else if (FtlReferenceContributor.FTL_ROOT_COMMENT.accepts(psiElement))
      checkFtlRootComment(psiElement, annotationHolder);
    else if (psiElement instanceof FtlInterpolation)
      checkInterpolation(annotationHolder, (FtlInterpolation) psiElement);
  }

  /**
   * `psiElement` is the identifier token and `builtIn` its parent; name-level annotations attach
   * to the token, while argument errors attach to the enclosing call's argument list.
   */
  private static void checkBuiltIn(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder,
                                   FtlBuiltIn builtIn) {
    String name = builtIn.getBuiltInName();
    if (name == null) return;
    // The lookup passes no context, so an empty result means no built-in of this name exists for
    // any type.
    boolean unknown = FtlBuiltIns.getBuiltIns(null, name).isEmpty();
    TextAttributes attrs = SimpleTextAttributes.DARK_TEXT.toTextAttributes();
    if (unknown) {
      attrs.setFontType(Font.ITALIC);
    }
    // Every built-in name gets an info annotation that forces dark text; only an unknown name also
    // carries a message and is shown in italics.
    annotationHolder.createInfoAnnotation(psiElement, unknown? FreeMarkerBundle.message("unknown.builtin", name) : null).setEnforcedTextAttributes(attrs);

    FtlBuiltInDescriptor descriptor = builtIn.getBuiltInDescriptor();
    // Fires only when the name is the snake_case form and differs from the camelCase form, so
    // single-word names identical in both styles pass, and only in a file that uses camelCase.
    if (descriptor != null &&
            name.equals(descriptor.getSnakeCaseName()) && !name.equals(descriptor.getCamelCaseName()) &&
            FtlPsiUtil.isUsingCamelCase(builtIn.getContainingFtlFile())) {
      annotationHolder.createErrorAnnotation(psiElement, FreeMarkerBundle.message("error.mixing.camelcase.lowercase"));
      return;
    }

    FtlType qualifierType = builtIn.getQualifierType();
    final boolean isCallableOnly;
    if (qualifierType != null) {
      // With a known qualifier type, a null result type means the built-in can't apply to that
      // qualifier, except for eval and for loop variables, where this type doesn't decide it.
      isCallableOnly = builtIn.getType() == null &&
          !builtIn.isEval() && qualifierType != FtlLoopVariableType.INSTANCE;

      if (isCallableOnly) {
        // An unknown name already carries its own message from the info annotation, so no second
        // error is added.
        if (!unknown) {
          String typeName = qualifierType.getPresentableText();
          annotationHolder.createErrorAnnotation(psiElement, FreeMarkerBundle.message("builtin.not.applicable", name, typeName));
        }
        return;
      }
    } else {
      // An unknown name has no signatures to check the call against.
      if (unknown) return;
      isCallableOnly = false;
    }

    PsiElement parent = builtIn.getParent();
    if (parent instanceof FtlMethodCallExpression) {
      FtlMethodCallExpression methodCall = (FtlMethodCallExpression) parent;
      FtlCallableType[] callableTypes = builtIn.getCallableCandidates();
      // Being called while offering no callable signature means the built-in takes no parameters.
      if (callableTypes.length == 0) {
        annotationHolder.createErrorAnnotation(methodCall.getArgumentList(),
            FreeMarkerBundle.message("builtin.should.not.have.params", name));
        return;
      }
      PsiType[] psiTypes = methodCall.getArgumentTypes();
      if (Arrays.asList(psiTypes).contains(null)) return; // argument types that could not be determined are not checked

      // One matching signature is enough; the error appears only when every candidate rejects the
      // argument types.
      for (FtlCallableType callableType : callableTypes) {
        if (isApplicable(psiTypes, callableType.getParameters())) {
          return;
        }
      }
      annotationHolder.createErrorAnnotation(methodCall.getArgumentList(),
          FreeMarkerBundle.message("wrong.builtin.parameter.types"));
    } else if (builtIn.isCallableOnly()) {
      annotationHolder.createErrorAnnotation(psiElement,
          FreeMarkerBundle.message("builtin.should.have.params", name));
    }
  }

  private static void checkDeclarationComment(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder) {
    String comment = psiElement.getText();
    Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(comment);
    // Only comments whose whole text matches the declaration pattern are checked.
    if (!matcher.matches()) {
      return;
    }
    // The file reference is checked only when the type check reported nothing.
    if (reportInvalidType(psiElement, annotationHolder, comment, matcher)) return;

    FileReference[] refs = FtlReferenceContributor.getFileReferences(psiElement);
    if (refs.length > 0) {
      // The last reference is the final path segment; if it resolves to a template, the whole path
      // is accepted.
      PsiFileSystemItem psiFile = refs[refs.length - 1].resolve();
      if (psiFile instanceof FtlFile) {
        return;
      }
      // The range runs from the reference set's start over the path string, relative to the
      // comment; for example, start 10 and path "a/b.ftl" give 10..17.
      FileReferenceSet referenceSet = refs[0].getFileReferenceSet();
      int startOffset = referenceSet.getStartInElement();
      int endOffset = startOffset + referenceSet.getPathString().length();
      TextRange range = TextRange.from(startOffset, endOffset - startOffset);
      addError(psiElement, annotationHolder, FreeMarkerBundle.message("invalid.ftl.file"), range);
    }
  }

  /**
   * Returns true when it added an error or couldn't locate the type text, which tells the caller
   * to stop, and returns false when the type is usable.
   */
  private static boolean reportInvalidType(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder, String comment, Matcher matcher) {
    int startOffset = FtlReferenceContributor.getTypeStartOffset(comment);
    int endOffset = FtlReferenceContributor.getTypeEndOffset(comment);
    // Without type offsets it returns true without adding an annotation, which also skips the file
    // reference check.
    if (startOffset < 0 || endOffset < 0) return true;
    try {
      String notCompatible = checkType(FtlImplicitVariable.getDeclaredType(matcher.group(2), psiElement), psiElement);
      if (notCompatible == null) {
        return false;
      }
      addError(psiElement, annotationHolder, notCompatible, new TextRange(startOffset, endOffset));
      return true;
    }
    catch (PsiTypeCodeFragment.IncorrectTypeException e) {
      // A syntax error with a positive offset narrows the highlight to start there; for example, a
      // type at 5..20 with error offset 3 highlights 8..20. Any other failure highlights the whole
      // type.
      int offset = 0;
      if (e instanceof PsiTypeCodeFragment.TypeSyntaxException) {
        if (((PsiTypeCodeFragment.TypeSyntaxException)e).getErrorOffset() > 0) {
          offset = ((PsiTypeCodeFragment.TypeSyntaxException)e).getErrorOffset();
        }
      }
      TextRange range = new TextRange(startOffset + offset, endOffset);
      addError(psiElement, annotationHolder, e.getMessage(), range);
      return true;
    }
  }

  private static void addError(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder,
                                String notCompatible, TextRange range) {
    // Ranges here are relative to the element; for example, an element starting at 100 with range
    // 10..17 is annotated at 110..117.
    annotationHolder.createErrorAnnotation(range.shiftRight(psiElement.getTextRange().getStartOffset()),
                                           notCompatible);
  }

  private static void checkFtlRootComment(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder) {
    String comment = psiElement.getText();
    Matcher matcher = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(comment);
    if (!matcher.matches()) {
      return;
    }
    String rootPath = matcher.group(1);
    // A leading slash is rejected before any resolution is attempted.
    if (rootPath.startsWith("/")) {
      createFtlRootError(psiElement, annotationHolder, matcher, FreeMarkerBundle.message("absolute.refs.not.allowed"));
    } else {
      List<VirtualFile> file = FtlFileReferenceDirective.resolveFtlRoots(rootPath,
                                                                         psiElement.getContainingFile().getVirtualFile(),
                                                                         psiElement.getProject());
      if (file.isEmpty()) {
        createFtlRootError(psiElement, annotationHolder, matcher, FreeMarkerBundle.message("invalid.relative.path"));
      } else if (file.stream().noneMatch(VirtualFile::isDirectory)) {
        createFtlRootError(psiElement, annotationHolder, matcher, FreeMarkerBundle.message("directory.expected"));
      }
    }
  }

  private static void checkInterpolation(@NotNull AnnotationHolder annotationHolder, FtlInterpolation interpolation) {
    if (interpolation.isNumeric()) {
      PsiElement spec = interpolation.getFormatSpecifier();
      // The specifier is trimmed before matching, so surrounding whitespace is not an error.
      if (spec != null && !FORMAT_STRING_PATTERN.matcher(spec.getText().trim()).matches()) {
        annotationHolder.createErrorAnnotation(spec, FreeMarkerBundle.message("error.format.string.syntax"));
      }
    }
  }

  private static void createFtlRootError(PsiElement psiElement, AnnotationHolder annotationHolder, Matcher matcher, String message) {
    // Group 1 offsets are relative to the comment text; for example, a comment at 50 with group
    // 10..15 becomes offset 60, length 5.
    int startOffset = matcher.start(1);
    int endOffset = matcher.end(1);
    TextRange range = TextRange.from(psiElement.getTextRange().getStartOffset() + startOffset, endOffset - startOffset);
    annotationHolder.createErrorAnnotation(range, message);
  }

  private static boolean isApplicable(PsiType[] types, FtlVariable[] params) {
    // Argument and parameter counts must be equal; varargs get no special handling here.
    if (types.length != params.length) {
      return false;
    }
    for (int i = 0; i < params.length; i++) {
      FtlPsiType type = FtlPsiUtil.asInstanceOf(params[i].getType(), FtlPsiType.class);
      // A parameter without a Java type accepts the call immediately, leaving later parameters
      // unchecked.
      if (type == null) return true;
      PsiType psiType = type.getPsiType();
      PsiType argType = types[i];
      // Besides assignability, a String parameter also accepts an enum argument.
      if (!psiType.isAssignableFrom(argType) &&
          !(psiType.equalsToText(CommonClassNames.JAVA_LANG_STRING) && InheritanceUtil.isInheritor(argType, "java.lang.Enum"))) {
        return false;
      }
    }
    return true;
  }


  @Nullable
  private static String checkType(@Nullable FtlType ftlType, @NotNull PsiElement context) {
    // A null type gets a fixed message; FreeMarker types that aren't Java types always pass.
    if (ftlType == null) return "Invalid Java type";
    if (ftlType instanceof FtlPsiType) {
      return JavaHighlightUtil.checkPsiTypeUseInContext(((FtlPsiType) ftlType).getPsiType(), context);
    }
    return null;
  }
}

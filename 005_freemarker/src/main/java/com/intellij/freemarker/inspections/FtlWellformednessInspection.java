/*
 * Reports structural errors in FreeMarker templates: directives left unclosed, end tags whose name
 * differs from the start tag, directives placed outside the enclosing directive they need, and
 * macro calls with mismatched or malformed names. The visitor from buildVisitor checks each
 * FtlDirective for closing and end-name problems first, then asks getWellformednessProblem for the
 * context rules. Those rules walk ancestors through findSuperDirective and
 * processParentDirectives. With forCompletion set, the static helpers relax or skip a few rules.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StringPattern;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlWellformednessInspection extends FtlSuppressableInspection {

  /**
   * Matches any text holding at least one character that is neither a Java identifier part nor a
   * dot, so "a.b_c" does not match and "a-b" does.
   */
  private static final StringPattern NON_ID_PATTERN = PlatformPatterns.string()
    .contains(PlatformPatterns.not(PlatformPatterns.or(PlatformPatterns.character().javaIdentifierPart(), PlatformPatterns.character().oneOf('.'))));

  /**
   * @return null if OK, or the diagnostic message.
   */
  @Nullable
  public static String getWellformednessProblem(String directiveName, FtlDirective directive, boolean forCompletion) {
    // During completion an excluded name gets an empty, non-null message, which still counts as a
    // problem but carries no text.
    if (forCompletion && isExcludedFromCompletion(directiveName)) {
      return "";
    }

    boolean isElse = "else".equals(directiveName);
    PsiElement parent = directive.getParent();
    // Accepted when the parent is an #if, or when directiveName differs from the directive's own
    // name and the grandparent is an #if.
    if ((isElse || "elseIf".equalsIgnoreCase(directiveName)) && !FtlDirectiveType.isDirective(parent, "if") &&
        (directiveName.equals(directive.getDirectiveName()) || parent == null || !FtlDirectiveType.isDirective(parent.getParent(), "if"))) {
      // An else directly inside #list is valid and returns at once, so the camelCase check below
      // is not applied to it.
      return FtlDirectiveType.isDirective(parent, "list") ? null :
             FreeMarkerBundle.message("no.matching.0.directive", "if/list");
    }

    if (isElse && parent instanceof FtlDirective) {
      FtlDirective ifDirective = (FtlDirective)parent;
      // Keeps the parent's else and elseIf branches plus this directive, in order, and this #else
      // must be the last of them; [elseIf, else, elseIf] puts it at index 1 of 3, so it is
      // reported.
      List<FtlDirective> subDirectives = ContainerUtil.findAll(ifDirective.getSubDirectives(),
                                                               subDirective -> "else".equals(subDirective.getDirectiveName()) || "elseIf".equalsIgnoreCase(subDirective.getDirectiveName()) || subDirective == directive);
      int index = subDirectives.indexOf(directive);
      // The filter always keeps the directive itself, so this holds whenever the directive is one
      // of its parent's sub-directives.
      assert index >= 0;
      if (index != subDirectives.size() - 1) {
        return FreeMarkerBundle.message("else.should.finish.if");
      }
    }

    if (("case".equals(directiveName) || "default".equals(directiveName))) {
      // During completion, case or default may also sit directly inside a #case.
      if (forCompletion && FtlDirectiveType.isDirective(parent, "case")) {
        return null;
      }

      if (!FtlDirectiveType.isDirective(parent, "switch")) {
        return FreeMarkerBundle.message("no.matching.0.directive", "switch");
      }
    }

    if (isDisallowedBreak(directiveName, directive)) {
      return FreeMarkerBundle.message("no.matching.0.directive", "switch/loop");
    }

    if ("sep".equals(directiveName) && !FtlDirectiveType.isDirective(parent, "list", "items")) {
      return FreeMarkerBundle.message("no.matching.0.directive", "loop");
    }

    // A #list needs exactly one source of loop variables, either its own 'as' names or a nested
    // #items, not both and not neither.
    if (("list".equals(directiveName) && directive instanceof FtlListDirective) && !forCompletion) {
      FtlDirective items = ContainerUtil.find(directive.getSubDirectives(), child -> FtlDirectiveType.isDirective(child, "items"));
      List<PsiElement> varNames = ((FtlListDirective)directive).getNameElements();
      if (items == null && varNames.isEmpty()) {
        return "'as' (loop variable name) missing";
      }
      if (items != null && !varNames.isEmpty()) {
        return "The parent #list of the #items must not have \"as " + varNames.get(0).getText() + "\" parameter";
      }
    }
    if ("noEscape".equalsIgnoreCase(directiveName)) {
      // The counter starts at -1 for this #noEscape, and the walk stops once it reaches zero;
      // noEscape in escape goes -1 to 0 and passes, while noEscape in noEscape in escape goes -1,
      // -2, -1 and is reported. The array lets the lambda change the count.
      final int[] escapesCount = { -1 };
      processParentDirectives(parent, parentTag -> {
        if (FtlDirectiveType.isDirective(parentTag, "escape")) {
          escapesCount[0]++;
        }
        else if (FtlDirectiveType.isDirective(parentTag, "noEscape")) {
          escapesCount[0]--;
        }
        return escapesCount[0] != 0;
      });
      if (escapesCount[0] < 0) {
        return FreeMarkerBundle.message("no.matching.0.directive", "escape");
      }
    }
    // An #ftl directive is valid only when nothing but whitespace precedes it in the file.
    if ("ftl".equals(directiveName) && isNonInitialDirective(directive)) {
      return FreeMarkerBundle.message("ftl.should.start.file");
    }

    // Only the nesting rule applies here; returning early skips the camelCase check for macro and
    // function.
    if (("macro".equals(directiveName) || "function".equals(directiveName))) {
      if (isInsideMacroOrFunction(parent)) {
        return FreeMarkerBundle.message("macro.function.nesting");
      }
      return null;
    }
    else if ("fallback".equals(directiveName) || "nested".equals(directiveName)) {
      if (findSuperDirective(parent, "macro") == null) {
        return FreeMarkerBundle.message("can.only.occur.inside", directiveName, "macro");
      }
    }
    else if ("return".equals(directiveName) || "local".equals(directiveName)) {
      if (findSuperDirective(parent, "function", "macro") == null) {
        return FreeMarkerBundle.message("can.only.occur.inside.or", "#ref", "function", "macro");
      }
    }
    else if ("recover".equals(directiveName)) {
      if (!FtlDirectiveType.isDirective(parent, "attempt")) {
        return FreeMarkerBundle.message("recover.inside.attempt");
      }
      // Only recover siblings before this one are checked, so the first #recover passes and each
      // later one is reported.
      for (FtlDirective subDirective : ((FtlDirective)parent).getSubDirectives()) {
        if (subDirective == directive) break;
        if (FtlDirectiveType.isDirective(subDirective, "recover")) {
          return FreeMarkerBundle.message("recover.once");
        }
      }
    }
    if (!forCompletion && "attempt".equals(directiveName)) {
      // Outside completion, an #attempt with no #recover sub-directive is an error.
      for (FtlDirective subDirective : directive.getSubDirectives()) {
        if (FtlDirectiveType.isDirective(subDirective, "recover")) {
          return null;
        }
      }
      return FreeMarkerBundle.message("recover.expected");
    }

    final boolean camelCase = FtlPsiUtil.isUsingCamelCase(directive.getContainingFtlFile());
    // Rejects a name from the lowercase list in a camelCase file, and any name with an upper-case
    // letter in a file that is not camelCase.
    if (FtlDirectiveTokenType.getLowerCaseDirectiveNames().contains(directiveName) && camelCase ||
        (!camelCase && StringUtil.hasUpperCaseChar(directiveName))) {
      return FreeMarkerBundle.message("error.mixing.camelcase.lowercase");
    }
    return null;
  }

  @SuppressWarnings("ConstantConditions")
  public static boolean isDisallowedBreak(String directiveName, FtlDirective directive) {
    // The search starts at the break itself and climbs to the file, so any enclosing case,
    // default, list or items, however deep, allows the break.
    return "break".equals(directiveName) && findSuperDirective(directive, "case", "default", "list", "items") == null;
  }

  public static boolean isNonInitialDirective(FtlDirective directive) {
    // Takes every character of the file text before the directive's start offset; whitespace alone
    // there means the directive starts the file.
    String contentToPrepend = directive.getContainingFile().getText().substring(0, directive.getTextRange().getStartOffset());
    return StringUtil.isNotEmpty(contentToPrepend.trim());
  }

  public static boolean isExcludedFromCompletion(String directiveName) {
    return "foreach".equals(directiveName);
  }

  public static boolean isInsideMacroOrFunction(PsiElement parent) {
    // The processor stops at the first enclosing macro or function, which makes
    // processParentDirectives return false and this method return true.
    return !processParentDirectives(parent, tag -> !FtlDirectiveType.isDirective(tag, "macro", "function"));
  }

  @Nullable
  private static FtlDirective findSuperDirective(PsiElement element, String... superDirectiveNames) {
    // Walks from the element itself, not its parent, up to but excluding the file, and returns the
    // nearest directive that matches any of the given names.
    PsiElement parent = element;
    while (!(parent instanceof PsiFile)) {
      if (FtlDirectiveType.isDirective(parent, superDirectiveNames)) return (FtlDirective)parent;
      parent = parent.getParent();
    }
    return null;
  }
  
  /**
   * Passes each FtlXmlTag from element outward to the processor; returns false as soon as the
   * processor does, or true once the file is reached.
   */
  public static boolean processParentDirectives(PsiElement element,
                                                Processor<FtlXmlTag> processor) {
    PsiElement parent = element;
    while (!(parent instanceof PsiFile)) {
      if (parent instanceof FtlXmlTag && !processor.process((FtlXmlTag) parent)) {
        return false;
      }
      parent = parent.getParent();
    }
    return true;
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    PsiElementVisitor visitor = new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof FtlDirective) {
          FtlDirective directive = (FtlDirective)element;
          PsiElement nameElement = directive.getStartTagNameElement();
          // Directives without a start-tag name are skipped.
          if (nameElement == null) {
            return;
          }
          // At most one directive problem is reported: an unclosed directive or a mismatched end
          // name returns before the context rules run.
          if (directive.needsClosing() && !directive.isClosed()) {
            holder.registerProblem(nameElement, FreeMarkerBundle.message("unclosed.directive"));
            return;
          }
          PsiElement endName = directive.getEndTagNameElement();
          if (endName != null && !endName.textMatches(nameElement)) {
            holder.registerProblem(endName, '\'' + nameElement.getText() + "' expected");
            return;
          }

          String message = getWellformednessProblem(nameElement.getText(), directive, false);
          if (message != null) {
            holder.registerProblem(nameElement, message);
          }
        }
        // For a macro call with both a start and an end name expression, the names must match once
        // spaces are removed, so "my.m" and "my. m" are equal.
        if (element instanceof FtlMacro) {
          final FtlMacro ftlMacro = (FtlMacro)element;
          final List<FtlExpression> refs = ContainerUtil.findAll(ftlMacro.getChildren(), FtlExpression.class);
          if (refs.size() == 2) {
            final String startText = refs.get(0).getText().replaceAll(" ", "");
            if (!startText.equals(refs.get(1).getText().replaceAll(" ",""))) {
              holder.registerProblem(refs.get(1), FreeMarkerBundle.message("wrong.closing.directive.name"));
            }
            // A start name holding characters other than identifier parts and dots is reported as
            // a missing bracket: '>' when the macro text starts with '<', otherwise ']'.
            if (NON_ID_PATTERN.accepts(startText)) {
              holder.registerProblem(refs.get(1), PsiBundle.message("0.expected", ftlMacro.getText().startsWith("<") ? ">" : "]"));
            }
          }
        }
      }
    };
    return visitor;
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    // Problems show as errors, and the inspection is on by default.
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return FreeMarkerBundle.message("ftl.wellformedness.inspection");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "FtlWellformednessInspection";
  }
}

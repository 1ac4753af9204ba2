/*
 * Checks calls to macros and callable values against their declared parameters. The visitor picks
 * macro directives and method-call expressions, skips callees it can't or shouldn't check, and
 * passes the rest to `checkCall`. Positional calls are checked for missing mandatory parameters,
 * excess arguments and Java type assignability; otherwise the named arguments are checked for
 * missing mandatory names. Problems are registered through the `ProblemsHolder` at error level,
 * and the inspection is enabled by default.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlCallsInspection extends FtlSuppressableInspection {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder,
                                        boolean isOnTheFly) {
    PsiElementVisitor visitor = new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof FtlMacro) {
          FtlMacro macro = (FtlMacro) element;
          checkCall(macro.getMacroType(), holder, macro.getArgumentList(), macro.getStartTagNameElement());
        }
        else if (element instanceof FtlMethodCallExpression) {
          FtlMethodCallExpression call = (FtlMethodCallExpression)element;
          FtlExpression expression = call.getMethodExpression();
          FtlCallableType type = FtlPsiUtil.asInstanceOf(expression.getType(), FtlCallableType.class);
          // Skips unknown callee types, macros used as expressions, Java method types, the
          // template method type and built-ins, whose arguments `FtlAnnotator` checks.
          if (type == null || type.isMacro() || type instanceof FtlMethodType ||
              expression instanceof FtlBuiltIn || type == FtlCallableType.TEMPLATE_METHOD_TYPE) {
            return;
          }
          checkCall(type, holder, call.getArgumentList(), expression);
        }
      }
    };

    return visitor;
  }

  private static void checkCall(@Nullable FtlCallableType type, ProblemsHolder holder, FtlArgumentList argumentList, PsiElement callElement) {
    if (type == null) return;
    FtlExpression[] positionalArguments = argumentList.getPositionalArguments();
    // Mandatory parameters are kept in declaration order; the positional branch relies on that
    // order to name the missing ones.
    List<FtlParameter> mandatoryParameters = ContainerUtil.findAll(type.getParameters(), new Condition<FtlParameter>() {
      @Override
      public boolean value(FtlParameter parameter) {
        return parameter.isMandatory();
      }
    });
    int posArgCount = positionalArguments.length;
    // A call with no arguments falls into the named branch, so every mandatory parameter is
    // reported as missing there.
    if (argumentList.isPositional() && posArgCount > 0) {
      if (posArgCount < mandatoryParameters.size()) {
        StringBuilder sb = new StringBuilder();
        // Skips the first `posArgCount` mandatory names and lists the rest; for example, one
        // argument with mandatory a, b, c reports "b, c".
        for (int i = posArgCount; i < mandatoryParameters.size(); i++) {
          if (i != posArgCount) sb.append(", ");
          FtlParameter parameter = mandatoryParameters.get(i);
          sb.append(parameter.getName());
        }
        holder.registerProblem(callElement,
                               FreeMarkerBundle.message("undefined.mandatory.parameters", sb.toString()));
        return;
      }
      FtlParameter[] formalParams = type.getParameters();
      // Extra arguments are allowed only when the last formal parameter is vararg; for example, 3
      // arguments against 2 formals with a vararg second formal pass.
      if (posArgCount > formalParams.length &&
            (formalParams.length == 0 || !formalParams[formalParams.length-1].isVararg())) {
        holder.registerProblem(callElement, FreeMarkerBundle.message("too.many.parameters"));
        return;
      }
      for (int i = 0; i < Math.min(formalParams.length, posArgCount); i++) {
        // A vararg declaration stops type checking at its position and all later positions.
        if (formalParams[i] instanceof FtlParameterDeclaration && formalParams[i].isVararg()) {
          break; // we have validated parameters count already
        }
        FtlPsiType formalType = FtlPsiUtil.asInstanceOf(formalParams[i].getType(), FtlPsiType.class);
        FtlPsiType actualType = FtlPsiUtil.asInstanceOf(positionalArguments[i].getType(), FtlPsiType.class);
        // Only pairs where both Java types are known are compared; each mismatch is reported on
        // its own argument and the loop continues.
        if (formalType != null && actualType != null) {
          if (!formalType.getPsiType().isAssignableFrom(actualType.getPsiType())) {
            holder.registerProblem(positionalArguments[i],
                                   FreeMarkerBundle.message("type.mismatch", formalType.getPresentableText(),
                                                            actualType.getPresentableText()));
          }
        }
      }
    }
    else {
      // Starts from all mandatory names and removes every named argument, so whatever remains is
      // missing; duplicate names collapse, and the joined order follows the set's iteration.
      Set<String> mandatoryParams = new THashSet<String>();
      for (FtlVariable variable : mandatoryParameters) {
        ContainerUtil.addIfNotNull(mandatoryParams, variable.getName());
      }
      for (FtlNameValuePair argument : argumentList.getNamedArguments()) {
        String s = argument.getName();
        if (s != null) {
          mandatoryParams.remove(s);
        }
      }
      if (!mandatoryParams.isEmpty()) {
        holder.registerProblem(callElement,
                               FreeMarkerBundle.message("undefined.mandatory.parameters", StringUtil.join(mandatoryParams, ", ")));
      }
    }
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
    return FreeMarkerBundle.message("ftl.calls.inspection");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    // A fixed identifier, unlike the localized display name.
    return "FtlCallsInspection";
  }
}

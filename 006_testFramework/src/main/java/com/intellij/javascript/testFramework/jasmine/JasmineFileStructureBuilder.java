/*
 * Builds a Jasmine file structure in one pass over the tree. A cheap text check for a
 * describe-family call gates the walk. Top-level statements are read in execution order, and each
 * unqualified describe call with a string name and a function argument becomes a suite whose body
 * is read recursively. Each it-family call becomes a spec. Only statements that consist of a call
 * are considered.
 */
package com.intellij.javascript.testFramework.jasmine;

import com.intellij.javascript.testFramework.AbstractTestFileStructureBuilder;
import com.intellij.javascript.testFramework.util.JsPsiUtils;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads describe()/it() calls (and their x- and f- variants) into a {@link JasmineFileStructure}.
 */
public class JasmineFileStructureBuilder extends AbstractTestFileStructureBuilder<JasmineFileStructure> {

  /**
   * One shared builder; no fields are written while building.
   */
  private static final JasmineFileStructureBuilder INSTANCE = new JasmineFileStructureBuilder();

  public static JasmineFileStructureBuilder getInstance() {
    return INSTANCE;
  }

  @NotNull
  @Override
  public JasmineFileStructure buildTestFileStructure(@NotNull JSFile jsFile) {
    List<JasmineFileStructure.Element> topLevel = new ArrayList<JasmineFileStructure.Element>();
    // With false, "x.describe(" does not pass the check, and a file with only top-level it() calls
    // gets an empty structure.
    if (JsPsiUtils.mightContainGlobalCall(jsFile, "describe", false) ||
        JsPsiUtils.mightContainGlobalCall(jsFile, "xdescribe", false) ||
        JsPsiUtils.mightContainGlobalCall(jsFile, "fdescribe", false)) {
      collect(JsPsiUtils.listStatementsInExecutionOrder(jsFile), topLevel);
    }
    return new JasmineFileStructure(jsFile, topLevel);
  }

  private static void collect(@NotNull List<JSStatement> statements, @NotNull List<JasmineFileStructure.Element> into) {
    for (JSStatement statement : statements) {
      JSCallExpression call = JsPsiUtils.toCallExpressionFromStatement(statement);
      if (call == null || !(call.getMethodExpression() instanceof JSReferenceExpression)) continue;
      JSReferenceExpression ref = (JSReferenceExpression)call.getMethodExpression();
      // Qualified calls such as "jasmine.describe(...)" are skipped.
      if (ref.getQualifier() != null) continue;
      String callee = ref.getReferenceName();
      JSExpression[] arguments = call.getArguments();
      if (arguments.length == 0) continue;
      String name = JsPsiUtils.extractStringValue(arguments[0]);
      // A name that is not a string literal skips the call, and for a suite its whole body is
      // skipped with it.
      if (name == null) continue;
      if ("describe".equals(callee) || "xdescribe".equals(callee) || "fdescribe".equals(callee)) {
        JSFunctionExpression body = arguments.length > 1 ? JsPsiUtils.extractFunctionExpression(arguments[1]) : null;
        // A describe without a function as its second argument is dropped together with anything
        // declared inside it.
        if (body == null) continue;
        JasmineFileStructure.Element suite = new JasmineFileStructure.Element(name, call, true);
        // The suite is added before its body is read, so a parent precedes its children in order.
        into.add(suite);
        // The recursion appends straight into the suite's child list, which getChildren returns
        // without copying.
        collect(bodyStatements(body), suite.getChildren());
      }
      else if ("it".equals(callee) || "xit".equals(callee) || "fit".equals(callee)) {
        // a spec without a function is a pending spec and still counts
        into.add(new JasmineFileStructure.Element(name, call, false));
      }
    }
  }

  @NotNull
  private static List<JSStatement> bodyStatements(@NotNull JSFunctionExpression function) {
    List<JSStatement> result = new ArrayList<JSStatement>();
    // Only block bodies contribute statements. Unlike the top level, an immediately invoked
    // function inside a suite body is not unwrapped.
    for (JSSourceElement element : function.getBody()) {
      if (element instanceof JSBlockStatement) {
        for (JSStatement statement : ((JSBlockStatement)element).getStatements()) {
          result.add(statement);
        }
      }
    }
    return result;
  }
}

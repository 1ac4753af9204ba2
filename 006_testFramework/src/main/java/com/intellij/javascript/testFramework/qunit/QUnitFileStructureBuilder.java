/*
 * Builds a QUnit file structure from top-level statements in execution order. A module() call
 * starts a new current module, and each test() call is added to the current one. A default module
 * is created on the first test that comes before any module() call. Calls qualified by anything
 * other than a reference named QUnit are ignored.
 */
package com.intellij.javascript.testFramework.qunit;

import com.intellij.javascript.testFramework.AbstractTestFileStructureBuilder;
import com.intellij.javascript.testFramework.util.JsPsiUtils;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads module()/test() calls, plain or as QUnit.module()/QUnit.test(), into a
 * {@link QUnitFileStructure}.
 */
public class QUnitFileStructureBuilder extends AbstractTestFileStructureBuilder<QUnitFileStructure> {

  private static final QUnitFileStructureBuilder INSTANCE = new QUnitFileStructureBuilder();

  public static QUnitFileStructureBuilder getInstance() {
    return INSTANCE;
  }

  @NotNull
  @Override
  public QUnitFileStructure buildTestFileStructure(@NotNull JSFile jsFile) {
    List<QUnitFileStructure.Module> modules = new ArrayList<QUnitFileStructure.Module>();
    // True lets "QUnit.test(" pass. A file with module() calls but no "test(" text gets no modules
    // at all.
    if (!JsPsiUtils.mightContainGlobalCall(jsFile, "test", true)) {
      return new QUnitFileStructure(jsFile, modules);
    }
    QUnitFileStructure.Module current = null;
    for (JSStatement statement : JsPsiUtils.listStatementsInExecutionOrder(jsFile)) {
      JSCallExpression call = JsPsiUtils.toCallExpressionFromStatement(statement);
      if (call == null || !(call.getMethodExpression() instanceof JSReferenceExpression)) continue;
      JSReferenceExpression ref = (JSReferenceExpression)call.getMethodExpression();
      JSExpression qualifier = ref.getQualifier();
      // "QUnit.test" and "a.QUnit.test" are accepted, since only the qualifier's last name is
      // checked; "foo.test" is skipped.
      if (qualifier != null && !(qualifier instanceof JSReferenceExpression && "QUnit".equals(((JSReferenceExpression)qualifier).getReferenceName()))) {
        continue;
      }
      JSExpression[] arguments = call.getArguments();
      String name = arguments.length > 0 ? JsPsiUtils.extractStringValue(arguments[0]) : null;
      if (name == null) continue;
      String callee = ref.getReferenceName();
      // A repeated module name adds a second entry, and lookups by name reach only the first.
      if ("module".equals(callee)) {
        current = new QUnitFileStructure.Module(name, call);
        modules.add(current);
      }
      else if ("test".equals(callee) && arguments.length > 1) {
        if (current == null) {
          current = new QUnitFileStructure.Module(QUnitFileStructure.DEFAULT_MODULE_NAME, null);
          modules.add(current);
        }
        // For a repeated test name in the same module, addTest keeps the first call.
        current.addTest(name, call);
      }
    }
    return new QUnitFileStructure(jsFile, modules);
  }
}

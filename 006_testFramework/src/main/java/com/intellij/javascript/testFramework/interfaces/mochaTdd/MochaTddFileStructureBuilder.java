/*
 * Builds a Mocha TDD test structure for a JS file in two passes that append to one list. First, if
 * the file might contain a global suite call, its statements are scanned in execution order. Each
 * suite(name, fn) or test(name, fn) call becomes an element, and suite bodies are handled
 * recursively. Second, for TypeScript files whose text contains "@suite", top-level classes
 * decorated with suite become suites and their named methods become tests. The combined list
 * becomes the MochaTddFileStructure.
 */
package com.intellij.javascript.testFramework.interfaces.mochaTdd;

import com.intellij.javascript.testFramework.AbstractTestFileStructureBuilder;
import com.intellij.javascript.testFramework.util.JsPsiUtils;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MochaTddFileStructureBuilder extends AbstractTestFileStructureBuilder<MochaTddFileStructure> {

  private static final String SUITE_NAME = "suite";
  private static final String TEST_NAME = "test";

  /**
   * The builder has no instance fields, so this one shared instance serves every caller.
   */
  private static final MochaTddFileStructureBuilder INSTANCE = new MochaTddFileStructureBuilder();

  public static MochaTddFileStructureBuilder getInstance() {
    return INSTANCE;
  }

  @NotNull
  @Override
  public MochaTddFileStructure buildTestFileStructure(@NotNull JSFile jsFile) {
    List<AbstractMochaTddElement> children = null;
    // When this check says no global suite call can occur, statement scanning is skipped and
    // children stays null.
    if (JsPsiUtils.mightContainGlobalCall(jsFile, SUITE_NAME, false)) {
      children = ContainerUtil.newSmartList();
      final List<JSStatement> statements = JsPsiUtils.listStatementsInExecutionOrder(jsFile);
      for (JSStatement statement : statements) {
        final JSCallExpression callExpr = JsPsiUtils.toCallExpressionFromStatement(statement);
        if (callExpr != null) {
          // Top-level calls have no enclosing suite, so null is passed as the parent.
          handleCallExpr(null, callExpr, children);
        }
      }
    }

    // This pass runs only for TypeScript file types whose raw text contains "@suite", and its
    // suites are appended after any call-based ones found above.
    if (TypeScriptUtil.TYPESCRIPT_FILE_TYPES.contains(jsFile.getFileType()) &&
        StringUtil.indexOf(jsFile.getViewProvider().getContents(), '@' + SUITE_NAME) >= 0) {
      if (children == null) {
        children = ContainerUtil.newSmartList();
      }
      collectAttributeBasedStructure(jsFile, children);
    }

    // If neither pass ran, children is still null here and is replaced by an empty list, so the
    // structure is always given a list.
    children = ContainerUtil.notNullize(children);

    return new MochaTddFileStructure(jsFile, children);
  }

  private static void collectAttributeBasedStructure(@NotNull JSFile file, @NotNull List<AbstractMochaTddElement> structure) {
    // Only direct children of the file are inspected, so classes nested inside other constructs
    // are not visited.
    for (PsiElement element : file.getChildren()) {
      if (!(element instanceof TypeScriptClass)) {
        continue;
      }

      final TypeScriptClass clazz = (TypeScriptClass)element;
      if (clazz.getAttributeList() == null || !attrNameEquals(clazz.getAttributeList(), SUITE_NAME)) {
        continue;
      }

      final String className = clazz.getName();
      if (className == null) {
        continue;
      }

      final MochaTddSuite suite = new MochaTddSuite(className, clazz, null);
      structure.add(suite);

      final List<AbstractMochaTddElement> children = ContainerUtil.newSmartList();
      // Every named TypeScriptFunction member becomes a test with this suite as parent, with no
      // decorator needed on the method; other members are ignored.
      for (JSElement jsElement : clazz.getMembers()) {
        if (jsElement instanceof TypeScriptFunction) {
          final TypeScriptFunction tsf = (TypeScriptFunction)jsElement;
          final String testName = tsf.getName();
          if (testName != null) {
            final MochaTddTest test = new MochaTddTest(testName, tsf, suite);
            children.add(test);
          }
        }
      }
      suite.setChildren(children);
    }
  }

  private static boolean attrNameEquals(@Nullable JSAttributeList attributeList, @NotNull String name) {
    if (attributeList == null) {
      return false;
    }

    for (PsiElement child : attributeList.getChildren()) {
      if (child instanceof ES6Decorator) {
        final ES6Decorator decorator = (ES6Decorator)child;
        if (name.equals(decorator.getName())) {
          return true;
        }
      }
    }

    return false;
  }

  private void handleCallExpr(@Nullable MochaTddSuite parentSuite, @NotNull JSCallExpression callExpr, @NotNull List<AbstractMochaTddElement> children) {
    final JSReferenceExpression methodRefExpr = ObjectUtils.tryCast(callExpr.getMethodExpression(), JSReferenceExpression.class);
    // Only unqualified calls are considered, so suite(...) passes while foo.suite(...) is ignored.
    if (methodRefExpr == null || methodRefExpr.getQualifier() != null) {
      return;
    }

    final JSExpression[] arguments = callExpr.getArguments();
    // Exactly two arguments are required, so a call such as test('x') with one argument is
    // dropped.
    if (arguments.length != 2) {
      return;
    }

    final String methodName = methodRefExpr.getReferenceName();

    // A suite needs a string as its first argument and a function expression as its second, or
    // nothing is added.
    if (SUITE_NAME.equals(methodName)) {
      final String suiteName = JsPsiUtils.extractStringValue(arguments[0]);
      if (suiteName != null) {
        final JSFunctionExpression testDefinitions = JsPsiUtils.extractFunctionExpression(arguments[1]);
        if (testDefinitions != null) {
          final MochaTddSuite suite = new MochaTddSuite(suiteName, callExpr, parentSuite);
          children.add(suite);
          // Nested calls append their elements to the same flat list after the suite, so suiteInd
          // marks where this suite's descendants begin.
          int suiteInd = children.size() - 1;
          handleSuite(suite, testDefinitions, children);

          // Recursion must only append after the suite's slot, so the suite has to still sit at
          // suiteInd.
          if (children.get(suiteInd) != suite) {
            throw new AssertionError("Cannot find self in list");
          }
          // The tail after the suite becomes its children and is then trimmed off. For example,
          // [S] grows to [S,T1,T2] during handleSuite, S gets [T1,T2] as children, and the list
          // shrinks back to [S].
          suite.setChildren(children.subList(suiteInd + 1, children.size()));
          while (suiteInd + 1 != children.size()) {
            children.remove(children.size() - 1);
          }
        }
      }
    }

    // A test needs only a string name; its second argument is not inspected here.
    if (TEST_NAME.equals(methodName)) {
      final String testName = JsPsiUtils.extractStringValue(arguments[0]);
      if (testName != null) {
        final MochaTddTest test = new MochaTddTest(testName, callExpr, parentSuite);
        children.add(test);
      }
    }
  }

  private void handleSuite(@NotNull MochaTddSuite suite, @NotNull JSFunctionExpression specDefinitions, @NotNull List<AbstractMochaTddElement> children) {
    // A null body is treated as empty. Only statements inside block statements of the body are
    // visited, each handled with this suite as parent.
    final JSSourceElement[] sourceElements = ObjectUtils.notNull(specDefinitions.getBody(), JSSourceElement.EMPTY_ARRAY);
    for (JSSourceElement sourceElement : sourceElements) {
      final JSBlockStatement blockStatement = ObjectUtils.tryCast(sourceElement, JSBlockStatement.class);
      if (blockStatement == null) {
        continue;
      }

      final JSStatement[] statements = ObjectUtils.notNull(blockStatement.getStatements(), JSStatement.EMPTY);
      for (JSStatement statement : statements) {
        final JSCallExpression callExpr = JsPsiUtils.toCallExpressionFromStatement(statement);
        if (callExpr != null) {
          handleCallExpr(suite, callExpr, children);
        }
      }
    }
  }

}

package com.intellij.javascript.testFramework.qunit;

import com.intellij.javascript.testFramework.AbstractTestFileStructure;
import com.intellij.javascript.testFramework.JstdRunElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The modules of a QUnit test file and the tests declared after each module() call. Tests before
 * the first module() belong to {@link #DEFAULT_MODULE_NAME}.
 */
public class QUnitFileStructure extends AbstractTestFileStructure {

  /**
   * The name of the module that holds tests declared before any module() call. It has no module()
   * element.
   */
  public static final String DEFAULT_MODULE_NAME = "Default Module";

  /**
   * A module: its module() call (null for the default module) and its tests by name, in order.
   */
  public static class Module {
    private final String myName;
    private final PsiElement myPsiElement;
    /**
     * Declaration order is kept; findPsiElement falls back to the first test of a module.
     */
    private final Map<String, PsiElement> myTests = new LinkedHashMap<String, PsiElement>();

    public Module(@NotNull String name, @Nullable PsiElement psiElement) {
      myName = name;
      myPsiElement = psiElement;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @Nullable
    public PsiElement getPsiElement() {
      return myPsiElement;
    }

    /**
     * A second test of the same name in a module is ignored: the first one is the one found.
     */
    public void addTest(@NotNull String name, @NotNull PsiElement psiElement) {
      if (!myTests.containsKey(name)) myTests.put(name, psiElement);
    }

    @NotNull
    public Map<String, PsiElement> getTests() {
      return Collections.unmodifiableMap(myTests);
    }
  }

  private final List<Module> myModules;

  public QUnitFileStructure(@NotNull JSFile jsFile, @NotNull List<Module> modules) {
    super(jsFile);
    // The list is copied, so later changes to the caller's list are not seen here.
    myModules = Collections.unmodifiableList(new ArrayList<Module>(modules));
  }

  @NotNull
  public List<Module> getModules() {
    return myModules;
  }

  @Nullable
  public Module findModule(@NotNull String name) {
    for (Module module : myModules) {
      // With a name used by several module() calls, only the first module is found by name.
      if (module.myName.equals(name)) return module;
    }
    return null;
  }

  @Override
  public boolean isEmpty() {
    // Modules without tests do not count; a file with only module() calls is empty.
    for (Module module : myModules) {
      if (!module.myTests.isEmpty()) return false;
    }
    return true;
  }

  @Nullable
  @Override
  public JstdRunElement findJstdRunElement(@NotNull TextRange textRange) {
    // Modules are scanned in order and the first hit is returned; a module's tests are checked
    // before its module() call.
    for (Module module : myModules) {
      for (Map.Entry<String, PsiElement> test : module.myTests.entrySet()) {
        if (test.getValue().getTextRange().contains(textRange)) {
          return new JstdRunElement(module.myName, test.getKey());
        }
      }
      if (module.myPsiElement != null && module.myPsiElement.getTextRange().contains(textRange)) {
        return new JstdRunElement(module.myName, null);
      }
    }
    return null;
  }

  /**
   * Without a test name this is the module() call; the default module has none, so it gives its
   * first test instead.
   */
  @Nullable
  @Override
  public PsiElement findPsiElement(@NotNull String testCaseName, @Nullable String testMethodName) {
    Module module = findModule(testCaseName);
    if (module == null) return null;
    // With a test name, a missing test gives null even though the module exists.
    if (testMethodName != null) return module.myTests.get(testMethodName);
    if (module.myPsiElement != null) return module.myPsiElement;
    return module.myTests.isEmpty() ? null : module.myTests.values().iterator().next();
  }

  @NotNull
  @Override
  public List<String> getTopLevelElements() {
    List<String> names = new ArrayList<String>();
    for (Module module : myModules) {
      names.add(module.myName);
    }
    return names;
  }

  @NotNull
  @Override
  public List<String> getChildrenOf(@NotNull String topLevelElementName) {
    Module module = findModule(topLevelElementName);
    // A copy of the names, in declaration order; an unknown module gives an empty list.
    return module == null ? Collections.<String>emptyList() : new ArrayList<String>(module.myTests.keySet());
  }

  @Override
  public boolean contains(@NotNull String testCaseName, @Nullable String testMethodName) {
    return findPsiElement(testCaseName, testMethodName) != null;
  }
}

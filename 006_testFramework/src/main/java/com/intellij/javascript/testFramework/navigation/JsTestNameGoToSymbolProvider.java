/*
 * Feeds JavaScript test names into the IDE's go-to-symbol popup. getNames offers every key of the
 * test-name index. getItemsByName turns a chosen key back into at most one navigation item.
 */
package com.intellij.javascript.testFramework.navigation;

import com.intellij.javascript.testFramework.JsTestFileByTestNameIndex;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class JsTestNameGoToSymbolProvider implements ChooseByNameContributor {

  @NotNull
  @Override
  public String[] getNames(Project project, boolean includeNonProjectItems) {
    Collection<String> testNames = JsTestFileByTestNameIndex.getAllKeys(project);
    return ArrayUtil.toStringArray(testNames);
  }


  @NotNull
  @Override
  public NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
    JsTestNavigationItem item = JsTestNavigationItem.tryCreate(name, project);
    // A key that cannot be resolved to an element gives the shared empty array;
    // includeNonProjectItems is not consulted, so the search stays in project scope.
    return item != null ? new NavigationItem[] { item } : NavigationItem.EMPTY_NAVIGATION_ITEM_ARRAY;
  }
}

/*
 * Builds the structure view model for a small stylesheet through the factory's tree-based builder,
 * then checks the node texts, the children of nested rules, the order the kind sorter gives and
 * the two model filters. The root's children are read by index, so every index used below depends
 * on the rule order in the CSS constant.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.StylesheetFile;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The structure view of a stylesheet: its nodes, the kind sorter and the filters.
 */
public class CssStructureViewTest {
  private static final String CSS =
    "@import url(base.css);\n" +
    ".box { color: red }\n" +
    "div p, a:hover { margin: 0 }\n" +
    ":root { --main: blue }\n" +
    "@media screen { #nav { top: 0 } }\n";

  @Test
  public void nodesSorterAndFilters() {
    StylesheetFile file = CssFixture.parse(CSS);
    StructureViewModel model =
      ((com.intellij.ide.structureView.TreeBasedStructureViewBuilder)new CssStructureViewFactory().getStructureViewBuilder(file)).createStructureViewModel(null);
    assertNotNull(model);
    StructureViewTreeElement root = model.getRoot();
    assertEquals("test.css", root.getPresentation().getPresentableText());
    List<String> top = texts(root.getChildren());
    assertEquals("[@import url(base.css), .box, div p, a:hover, :root, @media screen]", top.toString());

    TreeElement rootRule = root.getChildren()[3];
    assertEquals("[--main]", texts(rootRule.getChildren()).toString());
    TreeElement media = root.getChildren()[4];
    assertEquals("[#nav]", texts(media.getChildren()).toString());

    List<TreeElement> sorted = new ArrayList<>(Arrays.asList(root.getChildren()));
    // The comparator sorts a copy of the children, so the model's own order stays intact for the
    // filter checks below. It puts @import first and at-rules such as @media ahead of ordinary
    // rulesets.
    sorted.sort(CssMemberKindSorter.INSTANCE.getComparator());
    assertEquals("@import url(base.css)", texts(sorted.toArray(new TreeElement[0])).get(0));
    assertTrue(texts(sorted.toArray(new TreeElement[0])).indexOf("@media screen") < texts(sorted.toArray(new TreeElement[0])).indexOf(".box"));

    // Filters are taken by position. The first hides @import nodes but keeps rulesets, and the
    // second hides custom property declarations such as --main.
    Filter imports = model.getFilters()[0];
    assertFalse(imports.isVisible(root.getChildren()[0]));
    assertTrue(imports.isVisible(root.getChildren()[1]));
    Filter custom = model.getFilters()[1];
    assertFalse(custom.isVisible(rootRule.getChildren()[0]));
    // A declaration node inside a rule is reported as a leaf that never expands.
    assertTrue(((CssTreeModel)model).isAlwaysLeaf((StructureViewTreeElement)rootRule.getChildren()[0]));
  }

  /**
   * Keeps the presentable texts in array order, so lists can be compared through their toString
   * form.
   */
  private static List<String> texts(TreeElement[] elements) {
    List<String> result = new ArrayList<>();
    for (TreeElement element : elements) result.add(element.getPresentation().getPresentableText());
    return result;
  }
}

/*
 * Tests the Jpa.GenerateMapping group with a Hibernate mapping file. Once updated with a context
 * that holds the module's persistence facet, the group offers only the Hibernate importer, whose
 * action turns the mapped class into an annotated entity source. The second test reaches the same
 * group through Main.run, from the Persistence tool window's unit node, and checks the printed
 * action trace and the written file.
 */
package com.intellij.jpa.generation;

import com.intellij.idea.Main;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.util.PersistenceCommonUtil;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** The registered Generate group offers the importers that apply; the Hibernate one turns hbm.xml classes into entities. */
public class GenerateJpaMappingTest {
  @Test
  public void hibernateMappingsBecomeEntityClasses() throws Exception {
    // Item.hbm.xml maps shop.Item to table items: the id with column item_id, title with a nested
    // column element, and price with no column at all.
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"/>")
      .write("src/shop/Item.hbm.xml", "<hibernate-mapping package=\"shop\"><class name=\"Item\" table=\"items\">" +
                                      "<id name=\"id\" column=\"item_id\" type=\"long\"/><property name=\"title\" type=\"string\"><column name=\"title\"/></property>" +
                                      "<property name=\"price\" type=\"java.math.BigDecimal\"/></class></hibernate-mapping>");
    DataContext context = SimpleDataContext.getSimpleContext(
      Map.of(PersistenceDataKeys.PERSISTENCE_FACET.getName(), PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0)),
      SimpleDataContext.getProjectContext(p.getProject()));
    DefaultActionGroup group = (DefaultActionGroup)ActionManager.getInstance().getAction("Jpa.GenerateMapping");
    // Updating first lets the group work out which children apply to this facet before they are
    // listed.
    group.update(new AnActionEvent(null, context, "", new Presentation(), ActionManager.getInstance(), 0));
    List<String> offered = new ArrayList<>();
    for (AnAction action : group.getChildren(null)) offered.add(action.getTemplatePresentation().getText());
    // no EJB facet and no data source: only the Hibernate mappings apply
    assertEquals(List.of("By Hibernate Mappings"), offered);

    // the class goes to the package under the first source root (the module directory here)
    group.getChildren(null)[0].actionPerformed(new AnActionEvent(null, context, "", new Presentation(), ActionManager.getInstance(), 0));
    // Class and table come from the mapping, plus the Entity suffix; only properties that name a
    // column get @Column, so price has none, and the types long and string become long and
    // java.lang.String.
    assertEquals("package shop;\n\n@javax.persistence.Entity\n@javax.persistence.Table(name = \"items\")\npublic class ItemEntity {\n" +
                 "  @javax.persistence.Id\n  @javax.persistence.Column(name = \"item_id\")\n  private long id;\n\n" +
                 "  @javax.persistence.Column(name = \"title\")\n  private java.lang.String title;\n\n" +
                 "  private java.math.BigDecimal price;\n\n}\n", p.file("shop/ItemEntity.java").getText());
  }

  @Test
  public void startRunsAnItemOfTheGroupOnTheUnitNode() throws Exception {
    // through the start: the unit's node of the Persistence tool window gives the group its facet, the group's submenu
    // is listed and its item runs on that node
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"/>")
      .write("src/shop/Item.hbm.xml", "<hibernate-mapping package=\"shop\"><class name=\"Item\"><id name=\"id\" type=\"long\"/></class></hibernate-mapping>");
    // persistence.xml sits at src/META-INF, so three parents up is the project directory.
    String dir = p.file("src/META-INF/persistence.xml").getVirtualFile().getParent().getParent().getParent().getPath();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Arguments in order: the tool window, the project directory, the node, the group id and the
    // item text.
    Main.run(new String[]{"toolwindow", "Persistence", dir, "shop", "Jpa.GenerateMapping", "By Hibernate Mappings"}, new PrintStream(out, true, "UTF-8"));
    // The group is shown on the shop node with its one item listed, and then that item runs on the
    // same node.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("action Jpa.GenerateMapping on shop\n  item: By Hibernate Mappings\n" +
                                                                     "action By Hibernate Mappings on shop\n"));
    // The entity lands at shop/ItemEntity.java directly under the project directory, not under
    // src.
    assertTrue(new File(dir, "shop/ItemEntity.java").isFile());
  }
}

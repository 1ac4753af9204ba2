/*
 * For each of three files, builds a select-in context whose selector is the PSI leaf at a given
 * text. It asks every registered composite select-in target for its sub-targets and keeps those of
 * the JPA kind that accept the context. The expected lists show that an entity class and
 * persistence.xml each yield one target named "JPA", while a plain class yields none.
 */
package com.intellij.jpa.view;

import com.intellij.ide.CompositeSelectInTarget;
import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** "Select In" offers the Persistence view for an entity class and for persistence.xml, not for other classes. */
public class JpaSelectInTest {
  @Test
  public void entitiesAndDescriptorsCanBeSelected() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"><class>shop.Item</class></persistence-unit>")
      .write("src/shop/Item.java", "package shop; import javax.persistence.*; @Entity public class Item { @Id long id; }")
      .write("src/shop/Util.java", "package shop; public class Util { }");
    // "Item {" first occurs at the class name, so the selector is that identifier.
    assertEquals("[JPA]", targets(p, "src/shop/Item.java", "Item {"));
    // The first "persistence-unit" is the tag name of the unit's opening tag.
    assertEquals("[JPA]", targets(p, "src/META-INF/persistence.xml", "persistence-unit"));
    assertEquals("[]", targets(p, "src/shop/Util.java", "Util {"));
  }

  private static String targets(JpaTestProject p, String path, String at) {
    PsiFile file = p.file(path);
    SelectInContext context = new SelectInContext() {
      @NotNull
      @Override
      public Project getProject() {
        return p.getProject();
      }

      @NotNull
      @Override
      public VirtualFile getVirtualFile() {
        return file.getVirtualFile();
      }

      @Override
      public Object getSelectorInFile() {
        // Evaluated on each call: the leaf at the first offset of the given text.
        return file.findElementAt(file.getText().indexOf(at));
      }
    };
    List<String> result = new ArrayList<>();
    for (Object o : ExtensionInstances.get("com.intellij.selectInTarget")) {
      // Only composite targets are examined, since the JPA target is expected among their
      // context-dependent sub-targets.
      if (!(o instanceof CompositeSelectInTarget)) continue;
      for (SelectInTarget target : ((CompositeSelectInTarget)o).getSubTargets(context)) {
        if (target instanceof JpaSelectInTarget && target.canSelect(context)) result.add(target.toString());
      }
    }
    // List.toString renders the names as "[JPA]" or "[]".
    return result.toString();
  }
}

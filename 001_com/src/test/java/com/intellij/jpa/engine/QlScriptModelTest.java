package com.intellij.jpa.engine;

import com.intellij.database.script.ScriptModel;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * What the JPA console runs of its selected input: the query, its parameters by the names the console binds them under,
 * and the result columns named as the select clause names them.
 */
public class QlScriptModelTest {
  @Test
  public void statementParametersAndColumns() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("ql").toString());
    String text = "select i.name, count(i) from Item i where i.id = ?1 and i.name = :n group by i.name";
    // The query lives in an in-memory JPQL file, so nothing is written beside the temporary
    // project directory.
    QlScriptModel model = new QlScriptModel(PsiManager.getInstance(project).findFile(new LightVirtualFile("q.jpql", JpqlLanguage.JPQL, text)));

    List<String> statements = new ArrayList<>();
    List<Object> columns = new ArrayList<>();
    // the console runs the selected text: its query expressions, whose select clauses name the columns
    for (ScriptModel.StatementIt<PsiElement> it : model.subModel(TextRange.create(0, text.length()), false).statements()) {
      statements.add(it.text());
      // One list per statement, holding the select clause's expressions as written: here "i.name"
      // and "count(i)".
      columns.add(it.resultType(null));
    }
    assertEquals(Arrays.asList(text), statements);
    assertEquals(Arrays.asList(Arrays.asList("i.name", "count(i)")), columns);

    List<String> names = new ArrayList<>();
    for (ScriptModel.ParamIt<PsiElement> p : model.parameters()) names.add(p.name());
    // Positional and named parameters come in text order, each with its "?" or ":" kept.
    assertEquals(Arrays.asList("?1", ":n"), names);
  }
}

package com.intellij.sql.refactoring;

import com.intellij.idea.Main;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * The refactorings of SQL as the start runs them through the registrations: Introduce Variable (the language's
 * refactoring support), extracting a subquery as a CTE (the registered action) and inlining a CTE (the inline handler).
 */
public class SqlRefactoringTest {
  /**
   * Positions used below (line:column, 1-based): 2:30 falls in "ename" inside the subquery, 2:3 in
   * the outer SELECT, and 3:75 in the "big" after FROM.
   */
  private static final String CTE =
    "CREATE TABLE emp (id INTEGER, dept_id INTEGER, ename VARCHAR(40));\n" +
    "SELECT x.ename FROM (SELECT ename, dept_id FROM emp WHERE id > 1) x WHERE x.dept_id = 2;\n" +
    "WITH big AS (SELECT id, ename FROM emp WHERE id > 10) SELECT b.ename FROM big b;\n";

  /** The exit code and what the start printed for the command on a file holding the text. */
  private static String start(int code, String text, String... command) throws Exception {
    // Each call gets its own temporary directory, so runs never read one another's file.
    File file = new File(Files.createTempDirectory("sqlrefactor").toFile(), "q.sql");
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    String[] args = command.clone();
    // The command is cloned before "FILE" is replaced, so the caller's array is left unchanged.
    for (int i = 0; i < args.length; i++) if (args[i].equals("FILE")) args[i] = file.getPath();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int result = Main.run(args, new PrintStream(out, true, "UTF-8"));
    // Passing the output as the message means a wrong exit code shows what was printed.
    assertEquals(out.toString("UTF-8"), code, result);
    return out.toString("UTF-8");
  }

  @Test
  public void introducesAVariableForAnExpressionInARoutineBody() throws Exception {
    String text = "CREATE PROCEDURE p(a INT)\nBEGIN\n  SELECT a + 1, a * 2;\n  SELECT a + 1;\nEND;\n";
    String out = start(0, text, "refactor", "introduce", "FILE", "3:10-3:15", "MySQL");
    // the lines it adds are laid out by the formatter (which indents a routine's BEGIN, so its statements by 8)
    assertTrue(out, out.contains("BEGIN\n        DECLARE new_var int;\n        SET new_var = a + 1;\n        SELECT new_var, a * 2;\n  SELECT new_var;\nEND;"));
  }

  @Test
  public void extractsASubqueryAsACteButNotOutsideOne() throws Exception {
    String out = start(0, CTE, "action", "SqlExtractNamedQuery", "FILE", "2:30", "PostgreSQL");
    assertTrue(out, out.contains("WITH cte_alias AS (SELECT ename, dept_id FROM emp WHERE id > 1)\nSELECT x.ename FROM cte_alias x WHERE"));
    // The caret is on the outer SELECT, outside any subquery, so the action is refused with exit
    // code 1.
    String outside = start(1, CTE, "action", "SqlExtractNamedQuery", "FILE", "2:3", "PostgreSQL");
    assertTrue(outside, outside.startsWith("action SqlExtractNamedQuery is not enabled here"));
  }

  @Test
  public void offersNoCteExtractionInSql92WhoseGrammarHasNoWith() throws Exception {
    // The position is the same as in the PostgreSQL case, so only the dialect makes the
    // difference.
    String out = start(1, CTE, "action", "SqlExtractNamedQuery", "FILE", "2:30", "SQL92");
    assertTrue(out, out.startsWith("action SqlExtractNamedQuery is not enabled here"));
  }

  @Test
  public void inlinesACteAtItsUse() throws Exception {
    // The caret is on the use of "big", and the inlined text keeps the alias b.
    String out = start(0, CTE, "refactor", "inline", "FILE", "3:75", "PostgreSQL");
    assertTrue(out, out.contains("\nSELECT b.ename FROM (SELECT id, ename FROM emp WHERE id > 10) b;\n"));
  }
}

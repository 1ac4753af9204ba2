/*
 * Runs the start's tool-window command for the Spring Data window on the repo fixtures and checks
 * the printed tree, in which each repository is followed by app in parentheses and then by its
 * methods, each shown as name(parameter types):return type.
 */
package com.intellij.spring.data.commons.view;

import com.intellij.idea.Main;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The registered tool window lists the project's repositories with their methods. */
public class RepositoriesViewTest {
  @Test
  public void repositoriesAndTheirMethodsAreListed() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"toolwindow", "Spring Data", "src/test/resources/repo"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // Indentation is part of the expected text: repositories sit four spaces deep and methods six,
    // and the newlines must match too.
    assertTrue(text, text.contains("    UserRepository (app)\n      countByAge(int):long\n"));
    assertTrue(text, text.contains("    QueryRepository (app)\n      findNamed(String):List<User>\n"));
  }
}

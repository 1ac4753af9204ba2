package com.intellij.spring.data.commons.inspections;

import com.intellij.idea.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start's "open" and "complete" on a repository interface of a small project: the query-method
 * inspections and the method name completion as registered.
 */
public class RepositoryMethodsTest {
  /**
   * Runs the start with the arguments and returns its UTF-8 output; a nonzero exit code fails the
   * test with the whole output.
   */
  private static String run(String... args) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(args, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    return text;
  }

  @Test
  public void queryMethodsAreChecked() throws Exception {
    String text = run("open", "src/test/resources/repo/UserRepository.java");
    // Exactly three problems: the ones checked below, so any extra inspection hit fails here.
    assertTrue(text, text.contains("problems: 3"));
    // findByAge(String age): the age property is an int.
    assertTrue(text, text.contains("17:14 SpringDataRepositoryMethodParametersInspection: <html>Method parameters do not match the method name. Required parameters: <b>int</b></html>"));
    // findFirstByNameOrderByAgeDesc(): the name parameter is missing.
    assertTrue(text, text.contains("19:8 SpringDataRepositoryMethodParametersInspection: <html>Method parameters do not match the method name. Required parameters: <b>String</b></html>"));
    // String findByEmail(String): a String is no User.
    assertTrue(text, text.contains("21:3 SpringDataRepositoryMethodReturnTypeInspection: Incorrect return type: expected 'User'"));
    // No line of the output may report that something can't be created.
    assertFalse(text, text.contains("can't be created"));
  }

  @Test
  public void methodNamesAreCompleted() throws Exception {
    // 7:22 is the caret as line:column in Typing.java; the reported prefix there is 'findByNa'.
    String text = run("complete", "src/test/resources/repo/Typing.java", "7:22");
    assertTrue(text, text.contains("(prefix 'findByNa')"));
    assertTrue(text, text.contains("  findByName\n"));
    assertTrue(text, text.contains("  findByNameIsNull\n"));
    assertTrue(text, text.contains("  findByNaOrderByAge\n"));
    // Items are filtered by the typed prefix, so findByAge, which does not start with findByNa,
    // must not appear.
    assertFalse(text, text.contains("findByAge\n"));
    // a name in which nothing is parsed (no subject, criteria or sort property) completes nothing
    assertTrue(run("complete", "src/test/resources/repo/Typing.java", "13:21").contains("(prefix 'OrderBy'): 0 items"));
  }

  @Test
  public void aProjectionInterfaceIsMarkedWithItsDomainClassAndMembers() throws Exception {
    // the module file names lib/ as a library: Spring Data is "on the class path" there
    String text = run("open", "src/test/resources/projection/src/app/UserSummary.java");
    assertTrue(text, text.contains("line markers: 2\n  6:18 Navigate to domain class -> [User]\n  7:10 Navigate to domain class member -> [getName]\n"));
  }
}

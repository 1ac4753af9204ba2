/*
 * Runs the command-line start on the @Query repository fixtures and checks its printed report:
 * SpEL variables resolve against method parameters, JPQL and native SQL are parsed in their own
 * languages, and the attributes of the domain class resolve and complete. Each test captures the
 * output as UTF-8 and asserts a zero exit code first, passing the output as the message so that a
 * failure shows the whole report.
 */
package com.intellij.spring.data.commons.ql;

import com.intellij.idea.Main;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The @Query injection, from the start: the registered injector marks the SpEL parts of a @Query string, and the
 * method's parameters are their variables.
 */
public class QueryInjectionTest {
  @Test
  public void spelPartsOfQueriesSeeTheMethodParameters() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/repo/QueryRepository.java"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // Exactly one problem is reported, because #name matches the parameter and only #nope does
    // not. Column 73 is the n of nope: the string starts at column 11, and nope begins at its 63rd
    // character.
    assertTrue(text, text.contains("problems: 1\n"));
    assertTrue(text, text.contains("8:73 ERROR: Cannot resolve variable 'nope'"));
  }

  @Test
  public void queriesAreParsedAsJpql() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/repo/MisspeltQueryRepository.java"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    assertTrue(text, text.contains("8:23 ERROR (SpringDataQL): 'FROM' expected, got 'User'"));
  }

  @Test
  public void nativeQueriesAreParsedInTheFilesSqlDialect() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/repo/NativeQueryRepository.java"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // The query stops right after where, and column 44 is the closing quote, one past the last
    // query character, hence the end-of-file error in the SQL fragment.
    assertTrue(text, text.contains("8:44 ERROR (GenericSQL): <expression> expected, unexpected end of file"));
  }

  @Test
  public void attributesOfTheDomainClassResolve() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/repo/AttributeQueryRepository.java"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // Column 40 is where nosuch begins, and User has no such attribute, so the reference does not
    // resolve.
    assertTrue(text, text.contains("8:40 JpaQlInspection (SpringDataQL): Cannot resolve symbol 'nosuch'"));
  }

  @Test
  public void attributesOfTheDomainClassComplete() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"complete", "src/test/resources/repo/AttributeQueryRepository.java", "8:40"},
                        new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // Completing at the same position offers User's attributes; address and age must appear next
    // to each other in that order, while name only has to appear somewhere.
    assertTrue(text, text.contains("  address\n  age\n") && text.contains("  name\n"));
  }
}

package com.intellij.spring.data.jpa.annotators;

import com.intellij.idea.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start's "open" on a repository interface that &lt;jpa:repositories&gt; of a Spring XML file scans: the gutter mark
 * leads to the class named with the default implementation postfix.
 */
public class RepositoryImplementationMarkTest {
  @Test
  public void repositoryLeadsToItsCustomImplementation() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"open", "src/test/resources/custom/src/app/UserRepository.java"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    // The implementation class is the interface name with the default postfix Impl, in the same
    // package.
    assertTrue(text, text.contains("5:18 Navigate to custom implementation 'app.UserRepositoryImpl' -> [UserRepositoryImpl]"));
  }
}

/*
 * Checks the value-definition parser through the toString form of the descriptor it returns. It
 * covers grouping by combinator precedence, multipliers rewritten as {min,max}, functions with
 * separators, and rejection of malformed input.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class CssValueDefinitionParserTest {
  private static String parse(String definition) {
    CssValueDescriptor descriptor = CssValueDefinitionParser.parse(definition);
    return descriptor.toString();
  }

  @Test
  public void precedenceOfCombinators() {
    // Juxtaposition binds tightest, then &&, then ||, then |.
    assertEquals("[[a b] | [[c && d] || e]]", parse("a b | c && d || e"));
  }

  @Test
  public void multipliersAndBrackets() {
    assertEquals("[<length> | auto]{1,4}", parse("[ <length> | auto ]{1,4}"));
    // The ? multiplier becomes {0,1} and * becomes {0,}.
    assertEquals("[<color>{0,1} <'border-width'>{0,}]", parse("<color>? <'border-width'>*"));
    assertEquals("<time>{1,}#", parse("<time>#"));
    assertEquals("<integer>{2,2}", parse("<integer>{2}"));
  }

  @Test
  public void functionsAndSeparators() {
    assertEquals("[rect() , /]", parse("rect( <length>, <length> ) , /"));
  }

  @Test
  public void syntaxErrorsAreReported() {
    for (String bad : new String[]{"[ a | b", "<length", "a ||", "a{1,x}"}) {
      try {
        parse(bad);
        // fail throws an AssertionError, which the catch below does not take, so any bad string
        // that parses makes the test fail.
        fail(bad);
      }
      catch (IllegalArgumentException expected) {
      }
    }
  }
}

/*
 * Checks the read-only field that shows a test's names as one dotted name, and the escaping
 * helpers that split and join name lists.
 */
package com.intellij.javascript.testFramework.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;

public class TestFullNameViewTest {
  @Test
  public void namesShowAsOneDottedNameInAReadOnlyField() {
    TestFullNameView view = new TestFullNameView();
    List<String> names = new ArrayList<String>(Arrays.asList("Player", "paused", "resumes"));
    view.setNames(names);
    // The view must not follow later changes to the caller's list.
    names.add("later");
    assertEquals(Arrays.asList("Player", "paused", "resumes"), view.getNames());
    // The field is expected to be the first child of the panel that getComponent returns.
    JTextField field = (JTextField)((JPanel)view.getComponent()).getComponent(0);
    assertEquals("Player.paused.resumes", field.getText());
    assertFalse(field.isEditable());
  }

  @Test(expected = NullPointerException.class)
  public void aNullNameIsRefused() {
    new TestFullNameView().setNames(Arrays.asList("a", null));
  }

  @Test
  public void escapedSplitAndJoinAreInverse() {
    List<String> names = Arrays.asList("a.b", "c\\d", "");
    // A name with a dot, a name with a backslash and an empty name all come back unchanged after a
    // join and a split.
    assertEquals(names, EscapeUtils.split(EscapeUtils.join(names, '.'), '.'));
    assertEquals(Arrays.asList("x", "y"), EscapeUtils.split("x.y", '.'));
    // An empty string splits into no names, not into one empty name.
    assertTrue(EscapeUtils.split("", '.').isEmpty());
  }
}

// Stand-in for the host platform: ExpandableTextField (com.intellij.ui.components).
package com.intellij.ui.components;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A text field whose text can be edited as lines (split by the parser, put back together by the joiner). */
public class ExpandableTextField extends javax.swing.JTextField {
  private final Function<? super String, ? extends List<String>> myParser;
  private final Function<? super List<String>, String> myJoiner;
  private String myTitle;

  public ExpandableTextField() {
    this(s -> java.util.Arrays.asList(s.split(",")), l -> String.join(",", l));
  }

  public ExpandableTextField(@NotNull Function<? super String, ? extends List<String>> parser,
                             @NotNull Function<? super List<String>, String> joiner) {
    // Unused here; the platform's popup edits the lines.
    myParser = parser;
    myJoiner = joiner;
  }

  /** The title of the expanded editor. */
  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }
}

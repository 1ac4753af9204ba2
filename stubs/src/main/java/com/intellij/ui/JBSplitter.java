// Stand-in for the host platform: JBSplitter, the IDE's Splitter.
package com.intellij.ui;

import com.intellij.openapi.ui.Splitter;

public class JBSplitter extends Splitter {
  public JBSplitter() { }

  public JBSplitter(boolean vertical) { super(vertical); }

  public JBSplitter(boolean vertical, float proportion) { super(vertical, proportion); }

  /** A splitter whose proportion the IDE would remember under the key. */
  public JBSplitter(String proportionKey, float defaultProportion) { super(false, defaultProportion); }
}

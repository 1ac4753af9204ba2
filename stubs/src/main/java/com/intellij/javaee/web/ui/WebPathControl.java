// Stand-in for the host platform: WebPathControl, the DOM control that edits a web path value (here a plain text control).
package com.intellij.javaee.web.ui;

import com.intellij.util.xml.ui.BaseControl;
import com.intellij.util.xml.ui.DomWrapper;

public class WebPathControl extends BaseControl {
  public WebPathControl(DomWrapper<String> wrapper, boolean commitOnEveryChange) {
    super(wrapper);
  }
}

/*
 * Registers with the DOM UI factory a custom editor control for PathReference values, built as a
 * WebPathControl.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.web.ui.WebPathControl;
import com.intellij.openapi.paths.PathReference;
import com.intellij.util.Consumer;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.DomWrapper;

public class WebDomUIControlsProvider implements Consumer<DomUIFactory> {

  @Override
  public void consume(final DomUIFactory factory) {
    // The wrapper is cast to DomWrapper<String>, so the control edits the path as text.
    factory.registerCustomControl(PathReference.class, t->new WebPathControl((DomWrapper<String>)t, false));
  }
}

// Stand-in for the host platform: listens to a live template session.
package com.intellij.codeInsight.template;

public class TemplateEditingAdapter {
  public void templateFinished(Template template, boolean brokenOff) {
  }

  public void templateCancelled(Template template) {
  }

  public void beforeTemplateFinished(com.intellij.codeInsight.template.impl.TemplateState state, Template template) {
  }
}

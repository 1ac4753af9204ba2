/*
 * Warns about welcome-file entries repeated within one welcome-file list of a web application
 * descriptor. checkDomElement examines WelcomeFileList elements only and ignores all others. It
 * never calls super.checkDomElement, so the base inspection's generic checks do not run here.
 * Problems are created with warning severity, which matches the default level this inspection
 * reports.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.model.xml.web.WelcomeFileList;
import com.intellij.javaee.web.WebBundle;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.util.Consumer;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebWarningInspection extends BasicDomElementsInspection<WebApp> {
  public WebWarningInspection() {
    super(WebApp.class);
  }

  @Override
  protected void checkDomElement(DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    if (element instanceof WelcomeFileList) {
      final WelcomeFileList fileList = (WelcomeFileList)element;
      // checkDuplicates receives the welcome files, a function giving each entry's comparison key,
      // and a consumer for entries found repeated; which of the repeated entries reach the
      // consumer is decided by checkDuplicates.
      EjbJarHighlightingVisitor.checkDuplicates(fileList.getWelcomeFiles(), new NullableFunction<GenericDomValue, String>() {
        public String fun(final GenericDomValue genericDomValue) {
          // Entries are compared by their text, so two files count as the same only if their
          // string values are equal.
          return genericDomValue.getStringValue();
        }
      }, new Consumer<GenericDomValue>() {
        public void consume(final GenericDomValue genericDomValue) {
          holder.createProblem(genericDomValue, HighlightSeverity.WARNING,  WebBundle.message("warning.message.duplicate.welcome.file"));
        }
      });
    }
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.warnings.name");
  }

  @NonNls
  @Override
  @NotNull
  public String getShortName() {
    return "WebWarnings";
  }
}

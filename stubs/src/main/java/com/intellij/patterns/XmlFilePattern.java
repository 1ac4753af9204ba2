// Stand-in for the host platform: a pattern on XML/HTML files.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

public class XmlFilePattern<Self extends XmlFilePattern<Self>> extends PsiElementPattern<XmlFile, Self> {
  public XmlFilePattern() {
    super(XmlFile.class);
  }

  protected XmlFilePattern(@NotNull InitialPatternCondition<XmlFile> condition) {
    super(condition);
  }

  @NotNull
  public Self withRootTag(@NotNull ElementPattern<?> rootTag) {
    return with("withRootTag", (t, context) -> rootTag.accepts(t.getRootTag(), context));
  }

  public static class Capture extends XmlFilePattern<Capture> {
  }
}

// Stand-in for the host platform: a pattern on XML/HTML tags.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

public class XmlTagPattern<Self extends XmlTagPattern<Self>> extends PsiElementPattern<XmlTag, Self> {
  protected XmlTagPattern() {
    super(XmlTag.class);
  }

  protected XmlTagPattern(@NotNull InitialPatternCondition<XmlTag> condition) {
    super(condition);
  }

  @NotNull
  public Self withLocalName(@NotNull String localName) {
    return with("withLocalName", (t, context) -> localName.equals(t.getLocalName()));
  }

  @NotNull
  public Self withNamespace(@NotNull ElementPattern<String> namespace) {
    return with("withNamespace", (t, context) -> namespace.accepts(t.getNamespace(), context));
  }

  @NotNull
  public Self withAttributeValue(@NotNull String attributeName, @NotNull String value) {
    return with("withAttributeValue", (t, context) -> value.equals(t.getAttributeValue(attributeName)));
  }

  public static class Capture extends XmlTagPattern<Capture> {
  }
}

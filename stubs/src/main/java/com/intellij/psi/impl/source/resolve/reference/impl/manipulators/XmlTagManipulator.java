// Stand-in for the host platform: the content of a tag is its text without the blanks around it; a change is written
// into its file's text.
package com.intellij.psi.impl.source.resolve.reference.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.impl.DomReferenceContributor;
import org.jetbrains.annotations.NotNull;

public class XmlTagManipulator extends AbstractElementManipulator<XmlTag> {
  @Override
  public XmlTag handleContentChange(@NotNull XmlTag element, @NotNull TextRange range, String newContent) {
    return (XmlTag)DomReferenceContributor.rewrite(element, range, newContent);
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull XmlTag element) {
    return DomReferenceContributor.valueRange(element);
  }
}

// Stand-in for the host platform: the content of a tag's text is all its text; a change of it is written into the file's
// text on disk (the tree is then read anew), as the DOM values' references write theirs.
package com.intellij.psi.impl.source.resolve.reference.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.xml.impl.DomReferenceContributor;
import org.jetbrains.annotations.NotNull;

public class XmlTextManipulator extends AbstractElementManipulator<XmlText> {
  @Override
  public XmlText handleContentChange(@NotNull XmlText element, @NotNull TextRange range, String newContent) {
    return (XmlText)DomReferenceContributor.rewrite(element, range, newContent);
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull XmlText element) {
    return TextRange.from(0, element.getTextLength());
  }
}

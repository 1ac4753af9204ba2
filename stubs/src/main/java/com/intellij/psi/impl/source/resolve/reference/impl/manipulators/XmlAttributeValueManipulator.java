// Stand-in for the host platform: the content of an attribute value lies within its quotes. Markup editing is not
// supported by the stand-in's XML.
package com.intellij.psi.impl.source.resolve.reference.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class XmlAttributeValueManipulator extends AbstractElementManipulator<XmlAttributeValue> {
  @Override
  public XmlAttributeValue handleContentChange(@NotNull XmlAttributeValue element, @NotNull TextRange range, String newContent) {
    throw new IncorrectOperationException("markup editing");
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull XmlAttributeValue element) {
    return element.getValueTextRange().shiftRight(-element.getTextRange().getStartOffset());
  }
}

// Stand-in for the host platform: an XML comment.
package com.intellij.psi.xml;

import com.intellij.psi.PsiComment;

public interface XmlComment extends XmlTagChild, PsiComment {
}

// Stand-in for the host platform: makes XML PSI from text (parsed as a file of its own).
package com.intellij.psi;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class XmlElementFactory {
  private final Project myProject;

  private XmlElementFactory(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static XmlElementFactory getInstance(@NotNull Project project) {
    // Makes a new factory on each call; the platform returns one project service.
    return new XmlElementFactory(project);
  }

  /** The tag the text is (the root tag of the text parsed as XML). */
  @NotNull
  public XmlTag createTagFromText(@NotNull CharSequence text) throws IncorrectOperationException {
    XmlFile file = (XmlFile)PsiFileFactory.getInstance(myProject).createFileFromText("dummy.xml", XmlFileType.INSTANCE, text);
    XmlTag tag = file.getRootTag();
    if (tag == null) throw new IncorrectOperationException("Tag expected: " + text);
    return tag;
  }
}

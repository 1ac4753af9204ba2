// Stand-in for the host platform: patterns on file contents (by name, or by the root tag of an XML file).
package com.intellij.framework.detection;

import com.intellij.patterns.ObjectPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.indexing.FileContent;
import org.jetbrains.annotations.NotNull;

public class FileContentPattern extends ObjectPattern<FileContent, FileContentPattern> {
  private FileContentPattern() {
    super(FileContent.class);
  }

  @NotNull
  public static FileContentPattern fileContent() {
    return new FileContentPattern();
  }

  @NotNull
  public FileContentPattern withName(@NotNull String name) {
    return with(new PatternCondition<FileContent>("withName") {
      @Override
      public boolean accepts(@NotNull FileContent content, ProcessingContext context) {
        return name.equals(content.getFileName());
      }
    });
  }

  /** An XML file whose root tag has this (local) name. */
  @NotNull
  public FileContentPattern xmlWithRootTag(@NotNull String rootTag) {
    return with(new PatternCondition<FileContent>("xmlWithRootTag") {
      @Override
      public boolean accepts(@NotNull FileContent content, ProcessingContext context) {
        PsiFile file = content.getPsiFile();
        XmlTag root = file instanceof XmlFile ? ((XmlFile)file).getRootTag() : null;
        return root != null && rootTag.equals(root.getLocalName());
      }
    });
  }
}

// Stand-in for the host platform: the standard file types. JSP and JSPX are named only (no JSP support in the stand-in).
package com.intellij.openapi.fileTypes;

import com.intellij.ide.highlighter.JavaFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * HTML, XHTML and JSP here are bare file types without language or icon, unlike the platform's,
 * which are LanguageFileType instances with a language and its highlighter.
 */
public class StdFileTypes {
  private StdFileTypes() {
  }

  public static final LanguageFileType JAVA = JavaFileType.INSTANCE;
  public static final LanguageFileType XML = com.intellij.ide.highlighter.XmlFileType.INSTANCE;
  public static final FileType JSP = new Named("JSP", "jsp");
  public static final LanguageFileType JSPX = new LanguageFileType(new com.intellij.lang.Language("JSPX") {
  }) {
    @NotNull
    @Override
    public String getName() {
      return "JSPX";
    }

    @NotNull
    @Override
    public String getDescription() {
      return "JSPX files";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
      return "jspx";
    }

    @Override
    public Icon getIcon() {
      return null;
    }
  };
  public static final FileType HTML = new Named("HTML", "html");
  public static final FileType XHTML = new Named("XHTML", "xhtml");
  public static final FileType GUI_DESIGNER_FORM = new Named("GUI_DESIGNER_FORM", "form");

  private static final class Named implements FileType {
    private final String myName;
    private final String myExtension;

    Named(@NotNull String name, @NotNull String extension) {
      myName = name;
      myExtension = extension;
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @NotNull
    @Override
    public String getDescription() {
      return myName + " files";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
      return myExtension;
    }

    @Override
    public Icon getIcon() {
      return null;
    }

    @Override
    public boolean isBinary() {
      return false;
    }
  }
}

/*
 * Decides whether a file holds minified CSS. The language is inferred from the file extension
 * alone, and a language not of the CSS kind yields false. For CSS kinds, ".min." in the name
 * forces true and ".dev." forces false before any text is read. Indent-based dialects are never
 * reported as minified. For other files, the text is loaded and passed to MinifiedFilesUtil
 * together with the language's parser definition and the token set.
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.css.CssLanguageProperties;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssMinifiedFileChecker {
  /**
   * Braces, semicolons and colons are the tokens counted as needing no whitespace next to them;
   * the same set is passed for both token-set arguments of isMinified.
   */
  private static final TokenSet NO_WS_REQUIRE_AFTER_TOKEN_SET = TokenSet.create(
    CssElementTypes.CSS_LBRACE, CssElementTypes.CSS_RBRACE, CssElementTypes.CSS_SEMICOLON, CssElementTypes.CSS_COLON
  );

  public static boolean isMinifiedFile(VirtualFile file) {
    final Language language = suggestLanguageByFileName(file.getName());
    if (language != null && language.isKindOf(CSSLanguage.INSTANCE)) {
      // ".min." is checked first, so a name such as "a.min.dev.css" counts as minified.
      if (file.getName().contains(".min.")) return true;
      if (file.getName().contains(".dev.")) return false;
      final boolean indentBased = language instanceof CssLanguageProperties && ((CssLanguageProperties)language).isIndentBased();
      if (indentBased) return false;
      final ParserDefinition def = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      return MinifiedFilesUtil.isMinified(LoadTextUtil.loadText(file), def, NO_WS_REQUIRE_AFTER_TOKEN_SET, NO_WS_REQUIRE_AFTER_TOKEN_SET);
    }
    return false;
  }

  @Nullable
  private static Language suggestLanguageByFileName(@NotNull String fileName) {
    // Only the last extension is used, so "site.min.css" is looked up by "css". An unregistered
    // extension or a file type that is not a language type gives null.
    final FileType fileType = FileTypeRegistry.getInstance().getFileTypeByExtension(FileUtilRt.getExtension(fileName));
    if (!(fileType instanceof LanguageFileType)) return null;
    return ((LanguageFileType)fileType).getLanguage();
  }
}

/*
 * Gives each FTL file two PSI trees over the same document: one in a base language derived from
 * the directive style guessed by FtlLexer, and one in a template data language such as XML, HTML,
 * a mapped language or plain text. The base language is guessed at construction and guessed again
 * after every contents synchronisation. When it changes, the old base tree is removed and the
 * language set is rebuilt. createFile builds either tree from its language's parser definition.
 * The data tree's content is tagged TEMPLATE_DATA.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.templateLanguages.ConfigurableTemplateLanguageFileViewProvider;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileViewProvider extends MultiplePsiFilesPerDocumentFileViewProvider implements ConfigurableTemplateLanguageFileViewProvider {

  /**
   * Fixed for the provider's lifetime; only the base language can change after construction.
   */
  private final @NotNull Language myTemplateDataLanguage;
  private @NotNull Language myBaseLanguage;
  /**
   * Always rebuilt together with myBaseLanguage in setBaseLanguage, so the set never holds a stale
   * base language.
   */
  private @NotNull Set<Language> myAllLanguages;

  public FtlFileViewProvider(PsiManager psiManager, VirtualFile vfile, boolean physical) {
    // The data language is resolved from the project's mappings and substitutors; the base
    // language comes from the directive style guessed for this file in this project.
    this(psiManager, vfile, physical, getSubstitutedLanguage(psiManager, vfile), FtlLexer.guessDirectiveStyle(vfile, psiManager.getProject()).getLanguage());
  }

  private FtlFileViewProvider(PsiManager psiManager, VirtualFile vfile, boolean physical, Language templateDataLanguage, Language baseLanguage) {
    super(psiManager, vfile, physical);
    myTemplateDataLanguage = templateDataLanguage;
    setBaseLanguage(baseLanguage);
  }

  private static Language getSubstitutedLanguage(PsiManager psiManager, VirtualFile vfile) {
    Language templateDataLanguage = getTemplateDataLanguage(vfile, psiManager.getProject());
    // A template language cannot act as the data layer, so plain text is used instead. Any other
    // language is passed through the language substitutors for this file.
    return (templateDataLanguage instanceof TemplateLanguage) ? PlainTextLanguage.INSTANCE : LanguageSubstitutors.INSTANCE.substituteLanguage(templateDataLanguage, vfile, psiManager.getProject());
  }

  public @NotNull Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public void contentsSynchronized() {
    super.contentsSynchronized();

    // Guesses the style again from the current text, so switching directive syntax in the editor
    // changes the base language. The tree in the old language is removed first so it is not kept
    // next to the new one.
    Language dslLanguage = FtlLexer.guessDirectiveStyle(getContents()).getLanguage();
    if (myBaseLanguage != dslLanguage) {
      removeFile(myBaseLanguage);
      setBaseLanguage(dslLanguage);
    }
  }

  private void setBaseLanguage(Language baseLanguage) {
    myBaseLanguage = baseLanguage;
    // The set is unmodifiable, so getLanguages can hand it out directly; if both languages are the
    // same object, it has one element.
    myAllLanguages = Collections.unmodifiableSet(ContainerUtil.newTroveSet(myBaseLanguage, myTemplateDataLanguage));
  }

  public @NotNull Set<Language> getLanguages() {
    // Callers must hold read access, otherwise the assertion fails.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return myAllLanguages;
  }

  protected @Nullable PsiFile createFile(@NotNull Language lang) {
    // Languages are compared by identity; a language that is neither the base nor the data
    // language gets no file (null).
    if(lang == getBaseLanguage()) {
      final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
      return parserDefinition.createFile(this);
    } else if (lang == getTemplateDataLanguage()) {
      final ParserDefinition dataLangParserDefinition =
        LanguageParserDefinitions.INSTANCE.forLanguage(lang);
      //noinspection ConstantConditions
      final PsiFileImpl file = (PsiFileImpl) dataLangParserDefinition.createFile(this);
      // Tags the data tree's content with the FTL template-data element type, which keeps it apart
      // from an ordinary file of that language.
      file.setContentElementType(FtlFileElementTypes.TEMPLATE_DATA);
      return file;
    }
    return null;
  }

  protected FtlFileViewProvider cloneInner(final VirtualFile copy) {
    // The copy keeps the current languages instead of guessing them again, and is created as
    // non-physical.
    return new FtlFileViewProvider(getManager(), copy, false, myTemplateDataLanguage, myBaseLanguage);
  }

  public @NotNull Language getTemplateDataLanguage() {
    return myTemplateDataLanguage;
  }

  public static Language getTemplateDataLanguage(final VirtualFile vfile, final Project project) {
    final TemplateDataLanguageMappings dataLanguageMappings = TemplateDataLanguageMappings.getInstance(project);
    final Language language = dataLanguageMappings.getMapping(vfile);
    // With no explicit mapping, the extension "ftlx" selects XML; any other extension, or none,
    // selects HTML.
    if (language == null) return "ftlx".equals(vfile.getExtension()) ? XMLLanguage.INSTANCE : HTMLLanguage.INSTANCE;
    return language;
  }


}

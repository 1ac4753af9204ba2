// Stand-in for the host platform: makes file elements from text over in-memory files, parsed by the language's
// parser definition.
package com.intellij.psi.impl;

import com.intellij.lang.*;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes light files from text through the view provider the language registers, or a single-root
 * one, and parses element text into a light file named dummy; the platform's class does more, as
 * noted below.
 */
public class PsiFileFactoryImpl extends PsiFileFactory {
  private final PsiManager myManager;

  public PsiFileFactoryImpl(@NotNull PsiManager manager) {
    myManager = manager;
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text) {
    return createFileFromText(name, fileType, text, System.currentTimeMillis(), false);
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text,
                                    long modificationStamp, boolean eventSystemEnabled) {
    LightVirtualFile file = new LightVirtualFile(name, fileType, text, modificationStamp);
    if (fileType instanceof LanguageFileType) {
      return trySetupPsiForFile(file, ((LanguageFileType)fileType).getLanguage(), eventSystemEnabled, false);
    }
    // Any file type that is not a language file type gives null here, while the platform gives a
    // plain-text file for a non-binary type.
    return null;
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    return createFileFromText(name, language, text, false, true);
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text,
                                    boolean eventSystemEnabled, boolean markAsCopy) {
    LightVirtualFile file = new LightVirtualFile(name, language, text);
    return trySetupPsiForFile(file, language, eventSystemEnabled, markAsCopy);
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(@NotNull String name, @NotNull String text) {
    FileType type = FileTypeRegistry.getInstance().getFileTypeByFileName(name);
    return createFileFromText(name, type, text);
  }

  @Nullable
  @Override
  public PsiFile createFileFromText(@NotNull Language language, @NotNull CharSequence text) {
    return createFileFromText("foo.bar", language, text);
  }

  static final com.intellij.lang.LanguageExtension<com.intellij.psi.FileViewProviderFactory> VIEW_PROVIDERS =
    new com.intellij.lang.LanguageExtension<>("com.intellij.lang.fileViewProviderFactory");

  /** The file's PSI in the view the language registers (lang.fileViewProviderFactory), else in a single-root view. */
  @Nullable
  public PsiFile trySetupPsiForFile(@NotNull LightVirtualFile virtualFile, @NotNull Language language, boolean physical, boolean markAsCopy) {
    // markAsCopy is never read in this stub, while the platform marks the new file's node as
    // generated when it is set.
    com.intellij.psi.FileViewProviderFactory factory = VIEW_PROVIDERS.forLanguage(language);
    FileViewProvider provider = factory != null ? factory.createFileViewProvider(virtualFile, language, myManager, physical)
                                                : new SingleRootFileViewProvider(myManager, virtualFile, physical, language);
    return provider.getPsi(language);
  }

  /**
   * Parses the text as one element of the given type (the parser is asked for that root type) and returns it,
   * inside a light file of the language.
   */
  @Nullable
  public PsiElement createElementFromText(@Nullable String text, @NotNull Language language, @NotNull IElementType type,
                                          @Nullable PsiElement context) {
    if (text == null) return null;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) return null;
    Project project = myManager.getProject();
    // The context argument is ignored here, while the platform parses into a dummy holder made for
    // that context.
    PsiFile holder = createFileFromText("dummy", language, "");
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, definition, definition.createLexer(project), text);
    builder.putUserDataUnprotected(com.intellij.psi.impl.source.resolve.FileContextUtil.CONTAINING_FILE_KEY, holder);
    ASTNode node = definition.createParser(project).parse(type, builder);
    if (holder != null) {
      CompositeElement root = (CompositeElement)holder.getNode();
      root.getFirstChildNode(); // parse the empty holder first
      root.rawAddChildren((TreeElement)node);
    }
    return node.getPsi();
  }
}

/*
 * Offers completion items in FreeMarker templates: directive and closing-tag names, built-in and
 * directive attribute names, keywords, template file paths, template root folders, and Java types
 * guessed for variables declared in comments. The constructor registers one provider per caret
 * pattern, and fillCompletionVariants runs them only for files whose view provider is an
 * FtlFileViewProvider. The type guess collects the references to a variable, turns each qualified
 * use into a set of Java classes that have a matching member, and keeps only the classes common to
 * all sets. Path and root suggestions read a per-module cached map of indexed FTL files filled by
 * processAllFtlFiles.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.CharTailType;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.freemarker.inspections.FtlWellformednessInspection;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.directives.FtlFileReference;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

public class FtlCompletionContributor extends CompletionContributor {

  /**
   * Holds the FtlDirective that owns the directive-start leaf matched by the first pattern; save()
   * puts it in the ProcessingContext, where the provider reads it back.
   */
  private static final Key<FtlDirective> DIRECTIVE_KEY = Key.create("FtlDirective");
  /**
   * Matches a leaf whose parent is a string literal carrying an FtlFileReference. Two providers
   * below share it: one lists every module template, the other only shows a hint.
   */
  private static final PsiElementPattern.Capture<PsiElement> FILE_REFERENCE_PATTERN =
      PlatformPatterns.psiElement().withParent(PlatformPatterns.psiElement(FtlStringLiteral.class).withReference(FtlFileReference.class));


  public FtlCompletionContributor() {
    // Fires right after the leaf that opens a directive.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().afterLeaf(PlatformPatterns
            .psiElement(FtlElementTypes.START_DIRECTIVE_START).withParent(PlatformPatterns.psiElement(FtlDirective.class).save(DIRECTIVE_KEY))),
        new CompletionProvider<CompletionParameters>() {
          @Override
          public void addCompletions(@NotNull CompletionParameters parameters,
                                     ProcessingContext context,
                                     @NotNull CompletionResultSet result) {
            // Offers every directive name that the well-formedness check accepts inside the saved
            // directive, each followed by a space.
            for (String name : FtlDirectiveTokenType.getAllDirectiveNames()) {
              // A null problem means the name is allowed at this place.
              if (FtlWellformednessInspection.getWellformednessProblem(name, context.get(DIRECTIVE_KEY), true) == null) {
                result.addElement(TailTypeDecorator.withTail(LookupElementBuilder.create(name).bold(), TailType.SPACE));
              }
            }
            // "comment" is always offered, bold and without the space tail.
            result.addElement(LookupElementBuilder.create("comment").bold());
          }
        });

    // Matches any position, but only adds closing-tag names when a slash and the directive start
    // char come just before the typed text.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(), new CompletionProvider<CompletionParameters>() {
      @Override
      public void addCompletions(@NotNull CompletionParameters parameters,
                                 ProcessingContext context,
                                 @NotNull CompletionResultSet result) {
        PsiFile file = parameters.getPosition().getContainingFile();
        FileViewProvider viewProvider = file.getViewProvider();
        CharSequence contents = viewProvider.getContents();

        // Start of the typed prefix in the full file text. For example, caret at 10 with prefix
        // "li" gives 8. At 0 there is no character before it to inspect.
        int offset = parameters.getOffset() - result.getPrefixMatcher().getPrefix().length();
        if (offset < 1) return;

        char directiveChar = contents.charAt(offset - 1);
        // A '#' or '@' just before the prefix joins the prefix and moves the offset onto it. In
        // "</#li" with the caret after "li", the prefix becomes "#li" and the offset points at
        // '#'.
        if (directiveChar == '#' || directiveChar == '@') {
          offset--;
          result = result.withPrefixMatcher(directiveChar + result.getPrefixMatcher().getPrefix());
        }

        // offset > 1 keeps offset - 2 in range. With the angle style, the "</#li" example has '/'
        // at offset - 1 and '<' at offset - 2, so it qualifies.
        if (offset > 1 && contents.charAt(offset - 1) == '/') {
          FtlDirectiveStyle directiveStyle = FtlLexer.guessDirectiveStyle(contents);
          if (contents.charAt(offset - 2) == directiveStyle.getDirectiveStartChar()) {
            // The leaf is taken at the slash, in the base language, so the parent walk starts
            // inside the directives that enclose the closing tag.
            PsiElement ftlLeaf = viewProvider.findElementAt(offset - 1, viewProvider.getBaseLanguage());
            List<FtlXmlTag> directives = findDirectivesToClose(ftlLeaf);
            for (int i = 0; i < directives.size(); i++) {
              FtlXmlTag tag = directives.get(i);
              // Only real directives are bold; other tag kinds returned by the walk are plain.
              LookupElement item = LookupElementBuilder.create(tag.getDirectiveTagName()).withBoldness(tag instanceof FtlDirective);
              // The tail inserts the style's directive end char after the name.
              item = TailTypeDecorator.withTail(item, new CharTailType(directiveStyle.getDirectiveEndChar()));
              item = AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE.applyPolicy(item);
              // Earlier entries get higher priority. With three open directives the priorities are
              // 3, 2 and 1.
              item = PrioritizedLookupElement.withPriority(item, directives.size() - i);
              result.addElement(item);
            }
          }
        }
      }
    });

    // Completes a built-in name. The candidates come from the built-ins known for the qualifier's
    // type.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement(FtlElementTypes.IDENTIFIER).withParent(FtlBuiltIn.class),
        new CompletionProvider<CompletionParameters>() {
          @Override
          public void addCompletions(@NotNull CompletionParameters parameters,
                                     ProcessingContext context,
                                     @NotNull CompletionResultSet result) {
            FtlBuiltIn builtIn = (FtlBuiltIn)parameters.getPosition().getParent();
            List<FtlBuiltInDescriptor> list = FtlBuiltIns.getBuiltIns(builtIn.getQualifier(), null);
            // The file's naming convention picks the camel-case or snake-case spelling of each
            // name.
            boolean camelCase = FtlPsiUtil.isUsingCamelCase(builtIn.getContainingFtlFile());
            for (FtlBuiltInDescriptor descriptor : list) {
              FtlType type = descriptor.getType(builtIn);
              String name = camelCase ? descriptor.getCamelCaseName() : descriptor.getSnakeCaseName();
              // A known type gives one item per component of that type. Callable components get a
              // callable item; the others get a variable item whose type text is that of the whole
              // type, not of the component.
              if (type != null) {
                List<FtlType> allTypes = FtlPsiUtil.getAllTypeComponents(type, FtlType.class);
                for (FtlType ftlType : allTypes) {
                  if (ftlType instanceof FtlCallableType) {
                    result.addElement(new FtlCallableLookupElement(name, (FtlCallableType)ftlType, true));
                  }
                  else {
                    result.addElement(LookupElementBuilder.create(name)
                                          .withIcon(PlatformIcons.VARIABLE_ICON)
                                          .withTypeText(type.getPresentableText()));
                  }
                }
              }
              else {
                // A descriptor without a type still shows up, as a bare name.
                result.addElement(LookupElementBuilder.create(name));
              }
            }
          }
        });

    // Completes an attribute name in a name=value pair that sits directly inside a directive.
    extend(CompletionType.BASIC,
        PlatformPatterns.psiElement(FtlElementTypes.IDENTIFIER)
            .withParent(PlatformPatterns.psiElement(FtlCompositeElementTypes.ATTRIBUTE_NAME)
                .withParent(PlatformPatterns.psiElement(FtlNameValuePair.class).withParent(FtlDirective.class))),
        new CompletionProvider<CompletionParameters>() {
          @Override
          public void addCompletions(@NotNull CompletionParameters parameters,
                                     ProcessingContext context,
                                     @NotNull CompletionResultSet result) {
            FtlNameValuePair attr = (FtlNameValuePair)parameters.getPosition().getParent().getParent();
            FtlDirective directive = (FtlDirective)attr.getParent();
            Set<String> attrNames;
            // Only the ftl, include and setting directives have known attribute lists; for any
            // other directive no items are added. Each branch builds a new set, so the removals
            // below never touch the shared name arrays.
            if ("ftl".equals(directive.getDirectiveName())) {
              attrNames = ContainerUtil.newTroveSet(FtlDirectiveTokenType.FTL_ATTRIBUTE_NAMES);
            }
            else if ("include".equals(directive.getDirectiveName())) {
              attrNames = ContainerUtil.newTroveSet(FtlDirectiveTokenType.INCLUDE_ATTRIBUTE_NAMES);
            }
            else if ("setting".equals(directive.getDirectiveName())) {
              attrNames = ContainerUtil.newTroveSet(FtlDirectiveTokenType.VALID_SETTING_NAMES);
            }
            else return;
            // Removes only the attributes written before the one being completed; the loop stops
            // at the current pair. In `<#ftl encoding="x" str|>` only encoding is removed.
            for (PsiElement element : directive.getChildren()) {
              if (element == attr) break;
              if (element instanceof FtlNameValuePair) {
                attrNames.remove(((FtlNameValuePair)element).getName());
              }
            }

            boolean camelCase = FtlPsiUtil.isUsingCamelCase(directive.getContainingFtlFile());
            for (String name : attrNames) {
              // && binds tighter than ||. Camel-case files drop names containing '_', other files
              // drop names with any upper-case letter, and a name with neither is offered in both.
              if (camelCase && name.contains("_") || !camelCase && StringUtil.hasUpperCaseChar(name)) continue;
              // The '=' tail lets the value be typed right away.
              result.addElement(TailTypeDecorator.withTail(LookupElementBuilder.create(name), new CharTailType('=')));
            }
          }
        });

    // Basic completion inside a type-declaring comment only adds a hint pointing to smart
    // completion, shown when the caret lies in the type part and the comment has no empty name.
    extend(CompletionType.BASIC, FtlReferenceContributor.FTL_COMMENT, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull CompletionResultSet result) {
        PsiComment element = (PsiComment)parameters.getPosition();
        String text = element.getText();

        int typeStart = FtlReferenceContributor.getTypeStartOffset(text);
        // Caret position relative to the comment start, so it can be compared with the offsets
        // computed from the comment text.
        int offset = parameters.getOffset() - element.getTextRange().getStartOffset();

        if (offset >= typeStart && FtlReferenceContributor.getTypeEndOffset(text) > offset && !text.contains("name=\"\"")) {
          String shortcut = getActionShortcut("SmartTypeCompletion");
          if (StringUtil.isNotEmpty(shortcut)) {
            result.addLookupAdvertisement(FreeMarkerBundle.message("smart.completion.inference.hint", shortcut));
          }
        }
      }
    });

    // Smart completion inside the same kind of comment suggests Java types inferred from how the
    // declared variable is used.
    extend(CompletionType.SMART, FtlReferenceContributor.FTL_COMMENT, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull CompletionResultSet _result) {
        PsiComment element = (PsiComment)parameters.getPosition();
        String text = element.getText();

        int typeStart = FtlReferenceContributor.getTypeStartOffset(text);
        int offset = parameters.getOffset() - element.getTextRange().getStartOffset();

        if (offset >= typeStart && FtlReferenceContributor.getTypeEndOffset(text) > offset) {
          // The prefix is the text from the start of the type part to the caret, not the default
          // identifier prefix.
          CompletionResultSet result = _result.withPrefixMatcher(text.substring(typeStart, offset));

          FtlFile originalFile = (FtlFile)parameters.getOriginalFile();
          // The position element belongs to the completion copy. The same start offset finds the
          // comment in the original file, so the variable and its reference search come from the
          // original PSI.
          PsiComment comment = (PsiComment)originalFile.findElementAt(element.getTextRange().getStartOffset());
          assert comment != null;

          FtlVariable originalVariable = null;
          // In a signature directive the variable is the parameter named by the comment's first
          // regex group; otherwise the file resolves it as an implicit variable.
          if (comment.getParent() instanceof FtlSignatureDirective) {
            Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(comment.getText());
            if (matcher.matches()) {
              originalVariable = ((FtlSignatureDirective)comment.getParent()).findParameter(matcher.group(1));
            }
          }
          else {
            originalVariable = originalFile.findImplicitVariable(comment);
          }
          // A missing variable or a blank name yields no items.
          if (originalVariable == null || StringUtil.isEmptyOrSpaces(originalVariable.getName())) return;

          // The first collection holds instance types; the second, added with asStatic set, holds
          // types taken from static members.
          Couple<Collection<String>> pair = inferVariableType(originalVariable);
          addInferredTypeItems(element, result, false, pair.first);
          addInferredTypeItems(element, result, true, pair.second);
        }
      }
    });

    // A null type registers the provider for every completion type; the branches below choose by
    // type.
    extend(null, FtlReferenceContributor.FTL_ROOT_COMMENT, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull CompletionResultSet _result) {
        PsiComment element = (PsiComment)parameters.getPosition();
        Module module = ModuleUtilCore.findModuleForPsiElement(element);
        if (module == null) return;
        VirtualFile currentFile = parameters.getOriginalFile().getVirtualFile();

        String text = element.getText();
        // The root path is the text between the first double quote and the next one.
        int pathStart = text.indexOf('"');
        int offset = parameters.getOffset() - element.getTextRange().getStartOffset();

        // pathStart > 0 requires a quote after the first character. The caret must lie between
        // that quote and the next quote.
        if (pathStart > 0 && offset >= pathStart && text.indexOf('"', pathStart + 1) > offset) {
          if (parameters.getCompletionType() == CompletionType.CLASS_NAME) return;

          // Basic completion only shows the smart-completion hint; the root scan runs for the
          // remaining non-class-name types.
          if (parameters.getCompletionType() == CompletionType.BASIC) {
            String shortcut = getActionShortcut("SmartTypeCompletion");
            if (StringUtil.isNotEmpty(shortcut)) {
              _result.addLookupAdvertisement(FreeMarkerBundle.message("smart.completion.roots.hint", shortcut));
            }
            return;
          }

          CompletionResultSet result = _result.withPrefixMatcher(text.substring(pathStart + 1, offset));
          MultiMap<String, String> name2Path = new MultiMap<>();
          MultiMap<String, VirtualFile> name2File = new MultiMap<>();
          // Fills two maps keyed by template name without the locale part. name2File maps to the
          // folder of each indexed file; name2Path maps to the parent path written in each
          // include. An include of "/common/layout_en.ftl" adds key "layout" with path "/common".
          FileBasedIndex.ValueProcessor<FtlIndexInfo> processor = (file, value) -> {
            name2File.putValue(removeLocale(file.getNameWithoutExtension()), file.getParent());
            for (String s : value.includes) {
              int sep = s.lastIndexOf('/');
              String parentPath = sep < 0 ? "" : s.substring(0, sep);
              String fileName = s.substring(sep + 1);

              // getPackageName drops the text after the last dot, so "layout_en.ftl" becomes
              // "layout_en".
              String nameWithoutExtension = StringUtil.getPackageName(fileName);
              name2Path.putValue(removeLocale(nameWithoutExtension), parentPath);
            }
            return true;
          };
          processAllFtlFiles(module, processor);

          // For each included name and written parent path, every indexed folder of a same-named
          // file whose path ends with that parent path is a candidate. The walk then climbs toward
          // the template root the include was resolved against.
          for (String file : name2Path.keySet()) {
            for (String _parentPath : name2Path.get(file)) {
              String parentPath = _parentPath;
              // each leading "/.." means one path separator that must not move the root candidate up
              int parentsCount = 0;
              while (parentPath.startsWith("/..")) {
                parentsCount--;
                parentPath = parentPath.substring(3);
              }

              for (VirtualFile parentFile : name2File.get(file)) {
                // An empty parent path, from an include with no slash, matches every folder and
                // climbs zero levels.
                if (parentFile.getPath().endsWith(parentPath)) {
                  VirtualFile rootCandidate = parentFile;

                  // Climbs one folder per '/' left in parentPath, except that each negative count
                  // consumes a '/' without climbing. Folder /p/templates/common with "/common"
                  // gives /p/templates; with "/../common" the single '/' is consumed and the
                  // folder itself is the root.
                  int i = -1;
                  while (rootCandidate != null) {
                    i = parentPath.indexOf('/', i + 1);
                    if (i < 0) break;
                    if (parentsCount < 0) {
                      parentsCount++;
                    }
                    else {
                      rootCandidate = rootCandidate.getParent();
                    }
                  }
                  // Climbing past the file system root leaves null, and that candidate is skipped.
                  if (rootCandidate == null) continue;

                  String relPath = FtlFileReferenceDirective.getRelativePath(currentFile, rootCandidate);
                  if (relPath != null) {
                    // An empty relative path is shown as "." and a trailing '/' is trimmed.
                    // Folders that getRelativePath cannot relate to the current file give no item.
                    String lookupString = relPath.length() == 0 ? "." : relPath;
                    lookupString = StringUtil.trimEnd(lookupString, "/");
                    result.addElement(LookupElementBuilder.create(lookupString).withIcon(PlatformIcons.DIRECTORY_CLOSED_ICON));
                  }
                }
              }
            }
          }
        }
      }
    });

    // Lists template paths for include-style string literals; see AllFtlFilesProvider for when it
    // runs.
    extend(CompletionType.BASIC, FILE_REFERENCE_PATTERN, new AllFtlFilesProvider());

    // Adds a hint naming the shortcut that lists all FTL files; it runs separately from the path
    // listing.
    extend(CompletionType.BASIC, FILE_REFERENCE_PATTERN, new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters,
                                    ProcessingContext context,
                                    @NotNull CompletionResultSet _result) {
        String shortcut = getActionShortcut("CodeCompletion");
        if (StringUtil.isNotEmpty(shortcut)) {
          _result.addLookupAdvertisement(FreeMarkerBundle.message("global.completion.all.ftl.files.hint", shortcut));
        }
      }
    });

    // Keywords are offered everywhere except directly after a '.' leaf.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().andNot(PlatformPatterns.psiElement().afterLeaf(".")),
        new KeywordCompletionProvider());
  }

  /**
   * Fills a file-reference literal with the path of every other FTL file in the module.
   */
  private static class AllFtlFilesProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet _result) {
      // The first basic invocation is skipped; a repeated invocation, or any other completion
      // type, lists the files.
      if (parameters.getCompletionType() == CompletionType.BASIC && parameters.getInvocationCount() < 2) return;
      // stopHere keeps later contributors from adding to this result. It runs before the module
      // check, so it applies even when no module is found.
      _result.stopHere();
      FtlStringLiteral literal = (FtlStringLiteral)parameters.getPosition().getParent();
      Module module = ModuleUtilCore.findModuleForPsiElement(literal);
      if (module == null) return;

      int endOffsetInLiteral = parameters.getOffset() - literal.getTextRange().getStartOffset();
      // The prefix is the literal's value from its start up to the caret, so typed slashes are
      // part of the match.
      String prefix = literal.getText().substring(literal.getValueStartOffset(), endOffsetInLiteral);
      CompletionResultSet result = _result.withPrefixMatcher(prefix);
      PsiFile file = parameters.getOriginalFile();
      FtlPathGenerator generator = new FtlPathGenerator(file, module);

      VirtualFile currentFile = file.getVirtualFile();
      processAllFtlFiles(module, (file1, value) -> {
        // The file being edited is never offered, and files for which the generator returns no
        // path are skipped.
        if (currentFile.equals(file1)) return true;
        String best = generator.generatePath(file1);
        if (best != null) {
          result.addElement(createFileReferenceLookupItem(best));
        }
        return true;
      });
    }
  }

  /**
   * Lists open tags above the leaf that still lack an end tag, in the order
   * processParentDirectives visits them. Tags that need no closing are passed over, except "sep",
   * which may be closed. The walk stops at the first unclosed tag that must be closed; returning
   * false ends the processor, while a "sep" tag lets it continue.
   */
  @NotNull
  private static List<FtlXmlTag> findDirectivesToClose(PsiElement ftlLeaf) {
    List<FtlXmlTag> result = new ArrayList<>();
    FtlWellformednessInspection.processParentDirectives(ftlLeaf, candidate -> {
      FtlXmlTag directive = candidate;
      boolean mustBeClosed = directive.needsClosing();
      boolean optionallyClosed = FtlDirectiveType.isDirective(directive, "sep");
      if (!mustBeClosed && !optionallyClosed) return true;
      if (directive.getEndTagNameElement() != null) return true;

      result.add(directive);
      return optionallyClosed;
    });
    return result;
  }

  /**
   * Inside a string literal, the fixed identifier written here, with no trailing whitespace, is
   * what gets inserted into the file copy at the caret.
   */
  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    FtlStringLiteral literal =
        PsiTreeUtil.findElementOfClassAtOffset(context.getFile(), context.getStartOffset(), FtlStringLiteral.class, false);
    if (literal != null) {
      context.setDummyIdentifier("IntellijIdeaRulezzz");
    }
  }

  public static LookupElement createFileReferenceLookupItem(String lookupString) {
    return LookupElementBuilder.create(lookupString).withIcon(FtlFileType.INSTANCE.getIcon());
  }

  /**
   * Hands every indexed FTL file in the module's scope, with its index data, to the processor
   * until it returns false. The map is cached per module and rebuilt after any out-of-code-block
   * PSI change. The LinkedHashMap keeps the order in which the index reported the files.
   */
  public static void processAllFtlFiles(@NotNull Module module, FileBasedIndex.ValueProcessor<FtlIndexInfo> processor) {
    Map<VirtualFile, FtlIndexInfo> ftlFiles =
        CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
          Map<VirtualFile, FtlIndexInfo> result = new LinkedHashMap<>();
          FileBasedIndex.getInstance().processValues(FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.DATA, null,
              (file, value) -> {
                result.put(file, value);
                return true;
              }, GlobalSearchScope.moduleScope(module));
          return CachedValueProvider.Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        });
    for (Map.Entry<VirtualFile, FtlIndexInfo> entry : ftlFiles.entrySet()) {
      if (!processor.process(entry.getKey(), entry.getValue())) {
        return;
      }
    }
  }

  // cuts everything from the first '_' on, e.g. a locale suffix
  private static String removeLocale(String name) {
    // index > 0 keeps a name that starts with '_' whole. "page_de_DE" becomes "page", while
    // "_page" stays "_page".
    int index = name.indexOf('_');
    if (index > 0) name = name.substring(0, index);
    return name;
  }

  /**
   * Turns each type name into a PsiType resolved in the comment's context. Names that fail to
   * parse are dropped without an item.
   */
  private static void addInferredTypeItems(PsiComment element,
                                           CompletionResultSet result,
                                           boolean asStatic,
                                           Collection<String> typeNames) {
    for (String typeName : typeNames) {
      try {
        PsiType psiType = JavaPsiFacade.getInstance(element.getProject()).getElementFactory().createTypeFromText(typeName, element);
        result.addElement(new FtlPsiTypeCanonicalLookupElement(psiType, asStatic));
      }
      catch (IncorrectOperationException ignored) {
      }
    }
  }

  @NotNull
  private static Couple<Collection<String>> inferVariableType(FtlVariable variable) {
    return inferVariableType(ReferencesSearch.search(variable));
  }

  /**
   * Infers candidate types from references, returned as an instance set and a static set. An empty
   * set means nothing constrained the type.
   */
  @NotNull
  public static Couple<Collection<String>> inferVariableType(Query<PsiReference> query) {
    // A null Ref means "no constraint yet", which is different from an empty set.
    Ref<Set<String>> intersection = Ref.create(null);
    Ref<Set<String>> intersectionStatic = Ref.create(null);
    // Null until the first qualified reference; stays true only while every reference sits
    // directly in an interpolation; set to false by any other use.
    Ref<Boolean> onlyScalar = Ref.create(null);

    List<FtlQualifiedReference> parentReferences = new ArrayList<>();
    List<FtlLoopVariable> loopVariables = new ArrayList<>();
    query.forEach(psiReference -> {
      // References other than FtlQualifiedReference are ignored.
      if (!(psiReference instanceof FtlQualifiedReference)) return true;
      FtlQualifiedReference reference = (FtlQualifiedReference)psiReference;

      PsiElement parent = reference.getValidExpression().getParent();
      if (parent instanceof FtlInterpolation) {
        if (onlyScalar.isNull()) onlyScalar.set(true);
      }
      else {
        onlyScalar.set(false);
      }

      // A reference used as the qualifier of another, as user in ${user.name}, records that outer
      // reference, whose member name later narrows the candidate classes.
      FtlQualifiedReference parentReference = reference.getParentReference();
      if (parentReference != null) {
        String referenceName = parentReference.getReferenceName();
        if (StringUtil.isNotEmpty(referenceName)) {
          parentReferences.add(parentReference);
        }
      }
      else if (parent instanceof FtlListDirective) {
        loopVariables.addAll(((FtlListDirective)parent).getMainLoopVariables());
      }
      return true;
    });

    // If the value is only ever printed in interpolations, the fixed scalar types are returned
    // with no static types. With no references at all, onlyScalar stays null and the result is
    // empty.
    if (onlyScalar.get() == Boolean.TRUE) {
      return Couple.of(Arrays.asList("java.lang.String", "java.util.Date", "java.lang.Number"), Collections.emptyList());
    }

    // Each member use narrows both sets. ${user.name} together with ${user.age} keeps only classes
    // that have both members.
    for (FtlQualifiedReference parentReference : parentReferences) {
      Couple<Set<String>> classes = suggestClassesWithMember(parentReference);
      intersect(classes.first, intersection);
      intersect(classes.second, intersectionStatic);
    }
    // The loop variable's own instance types are wrapped as a Collection of that type and as an
    // array of it; these then narrow the instance set only.
    for (FtlLoopVariable loopVariable : loopVariables) {
      Set<String> collections = new THashSet<>();
      for (String type : inferVariableType(loopVariable).first) {
        collections.add("java.util.Collection<" + type + ">");
        collections.add(type + "[]");
      }
      intersect(collections, intersection);
    }
    return Couple.of(intersection.isNull() ? Collections.emptySet() : intersection.get(),
        intersectionStatic.isNull() ? Collections.emptySet() : intersectionStatic.get());
  }

  /**
   * Collects the classes in the file's context that have the member named by the reference, split
   * into instance and static sets. For a call only methods with that name are searched. Otherwise
   * the plain name is searched with the fourth flag false, and the getter names, such as getName
   * and isName for "name", are searched as methods.
   */
  public static Couple<Set<String>> suggestClassesWithMember(FtlQualifiedReference reference) {
    PsiFile file = reference.getElement().getContainingFile();
    String referenceName = reference.getReferenceName();
    assert referenceName != null;

    Set<String> classes = new THashSet<>();
    Set<String> classesStatic = new THashSet<>();
    if (reference.isCall()) {
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classesStatic, true, true);
    }
    else {
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classes, false, false);
      CreateFromUsageUtils.addClassesWithMember(referenceName, file, classesStatic, false, true);

      // With a null type this gives the get-style getter name; with boolean it gives the is-style
      // one.
      String getter = PropertyUtil.suggestGetterName(referenceName, null);
      CreateFromUsageUtils.addClassesWithMember(getter, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(getter, file, classesStatic, true, true);

      String isGetter = PropertyUtil.suggestGetterName(referenceName, PsiType.BOOLEAN);
      CreateFromUsageUtils.addClassesWithMember(isGetter, file, classes, true, false);
      CreateFromUsageUtils.addClassesWithMember(isGetter, file, classesStatic, true, true);
    }
    return Couple.of(classes, classesStatic);
  }

  /**
   * The first set is adopted as the same object, and later sets narrow it in place with retainAll.
   * An empty set at any step leaves the result empty from then on.
   */
  private static void intersect(Set<String> classes, Ref<Set<String>> to) {
    if (to.isNull()) {
      to.set(classes);
    }
    else {
      to.get().retainAll(classes);
    }
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    final PsiFile file = parameters.getOriginalFile();

    final FileViewProvider viewProvider = file.getViewProvider();
    // Files whose view provider is not the FreeMarker one get no items from this contributor.
    if (!(viewProvider instanceof FtlFileViewProvider)) return;

    super.fillCompletionVariants(parameters, result);
  }

}

/*
 * Builds a file-based index over FreeMarker files. For each file it records absolute include
 * paths, macro and function names, root declarations found in comments, and whether the file is
 * implicitly included. The indexer walks the PSI with a visitor that descends further only through
 * XML-tag elements, so directives nested in other constructs are not collected. Each FTL file
 * yields a marker key, IMPLICITLY_INCLUDED or USUAL_FILE, with a null value, plus a DATA key
 * holding the collected FtlIndexInfo. Values are stored through a nullable externalizer because
 * the marker keys carry null.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.util.SmartList;
import com.intellij.util.containers.HashMap;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumDataDescriptor;
import com.intellij.util.io.IOUtil;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.NullableDataExternalizer;

import gnu.trove.THashSet;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlFileIndex extends FileBasedIndexExtension<FtlFileIndex.FtlIndexKey, FtlIndexInfo> {

  public static final ID<FtlIndexKey, FtlIndexInfo> NAME = ID.create("FtlFileIndex");

  /**
   * Header text for an implicitly included file in square-bracket syntax; the constant below is
   * the angle-bracket form.
   */
  @NonNls
  public static final String IMPLICIT_INCLUDE_MARKER = "[#ftl]\n[#-- @implicitly included --]\n";

  @NonNls
  public static final String ANGLE_IMPLICIT_INCLUDE_MARKER = "<#ftl>\n<#-- @implicitly included -->\n";

  @NotNull
  @Override
  public ID<FtlIndexKey, FtlIndexInfo> getName() {
    return NAME;
  }

  @NotNull
  @Override
  public DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent> getIndexer() {
    return new DataIndexer<FtlIndexKey, FtlIndexInfo, FileContent>() {
      @NotNull
      @Override
      public Map<FtlIndexKey, FtlIndexInfo> map(@NotNull final FileContent inputData) {
        final List<String> includes = new SmartList<>();
        final Set<String> macros = new THashSet<>();
        final Set<String> functions = new THashSet<>();
        final Set<String> roots = new THashSet<>();
        final PsiFile psiFile = inputData.getPsiFile();
        // A file whose PSI is not an FtlFile contributes no keys at all.
        if (!(psiFile instanceof FtlFile)) return Collections.emptyMap();
        psiFile.acceptChildren(new PsiRecursiveElementVisitor() {
          @Override
          public void visitComment(PsiComment comment) {
            String text = comment.getText();

            // The whole comment text must match the pattern, and its first group is kept as a
            // root; the set drops repeated roots.
            Matcher matcher = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(text);
            if (matcher.matches()) {
              roots.add(matcher.group(1));
            }
          }

          @Override
          public void visitWhiteSpace(PsiWhiteSpace space) {
            // No need for spaces here
          }

          @Override
          public void visitOuterLanguageElement(OuterLanguageElement element) {
            // No need to track outer language elements here
          }

          @Override
          public void visitErrorElement(PsiErrorElement element) {
            // We don't decompose erroneous items
          }

          @Override
          public void visitElement(PsiElement element) {
            // Leaf tokens have no structure to inspect, so they are skipped before the directive
            // checks.
            if (element instanceof LeafElement) return;
            if (element instanceof FtlFileReferenceDirective) {
              FtlFileReferenceDirective d = (FtlFileReferenceDirective)element;
              FtlStringLiteral literalElement = d.getReferenceLiteral();
              if (literalElement != null) {
                String text = literalElement.getValueText();
                // Only absolute paths are kept, with backslashes normalised: "\lib\a.ftl" is
                // stored as "/lib/a.ftl", while a relative "a.ftl" is not recorded. Includes stay
                // in a list, so order and duplicates are kept.
                if (text.startsWith("/") || text.startsWith("\\")) {
                  includes.add(text.replace('\\', '/'));
                }
              }
            }
            if (element instanceof FtlSignatureDirective) {
              FtlSignatureDirective d = (FtlSignatureDirective)element;
              String name = d.getName();
              // Null or empty names are ignored; the sets keep a name that is defined twice only
              // once.
              if (StringUtil.isNotEmpty(name)) {
                (d.isFunction() ? functions : macros).add(name);
              }
            }
            // Recursion continues only into XML tags; other composite elements are checked
            // themselves, but their children are not visited.
            if (element instanceof FtlXmlTag) {
              super.visitElement(element);
            }
          }
        });

        Map<FtlIndexKey, FtlIndexInfo> result = new HashMap<>();
        // The marker key carries no value; the file's membership in one of the two groups is the
        // information.
        result.put(((FtlFile)psiFile).isImplicitlyIncluded() ? FtlIndexKey.IMPLICITLY_INCLUDED : FtlIndexKey.USUAL_FILE, null);
        result.put(FtlIndexKey.DATA, new FtlIndexInfo(includes, macros, functions, roots));
        return result;
      }
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<FtlIndexKey> getKeyDescriptor() {
    return new EnumDataDescriptor<FtlIndexKey>(FtlIndexKey.class);
  }

  @NotNull
  @Override
  public DataExternalizer<FtlIndexInfo> getValueExternalizer() {
    return new NullableDataExternalizer<>(new DataExternalizer<FtlIndexInfo>() {
      @Override
      public void save(@NotNull DataOutput out, FtlIndexInfo value) throws IOException {
        // Fields are written as includes, functions, macros, roots, and read must consume them in
        // exactly this order. The FtlIndexInfo constructor takes macros before functions, so the
        // read side passes them by variable.
        IOUtil.writeStringList(out, value.includes);
        IOUtil.writeStringList(out, value.functions);
        IOUtil.writeStringList(out, value.macros);
        IOUtil.writeStringList(out, value.roots);
      }

      @Override
      public FtlIndexInfo read(@NotNull DataInput in) throws IOException {
        List<String> includes = IOUtil.readStringList(in);
        // Lists read back are wrapped into sets, matching the types the indexer produced.
        Set<String> functions = new THashSet<>(IOUtil.readStringList(in));
        Set<String> macros = new THashSet<>(IOUtil.readStringList(in));
        Set<String> roots = new THashSet<>(IOUtil.readStringList(in));
        return new FtlIndexInfo(includes, macros, functions, roots);
      }
    });
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    // Only files of the FreeMarker file type are fed to the indexer.
    return new DefaultFileTypeSpecificInputFilter(FtlFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @Override
  public int getVersion() {
    // The stored data is only rebuilt when this number changes, so it must be raised whenever the
    // indexed content or the serialised layout changes.
    return 5;
  }

  /**
   * Keys are persisted through EnumDataDescriptor by ordinal, so reordering or inserting constants
   * changes the meaning of stored keys and needs a version increase.
   */
  public enum FtlIndexKey {
    IMPLICITLY_INCLUDED, USUAL_FILE, DATA
  }
}

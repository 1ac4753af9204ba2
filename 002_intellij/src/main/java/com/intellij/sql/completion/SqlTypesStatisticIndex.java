/*
 * Builds a file-based index that counts how often each SQL type appears in each SQL file. The
 * indexer walks the PSI tree of a SqlFile and tallies every SqlTypeElement under a key made of the
 * file's dialect id, "::" and the element's first child text. The input filter admits only the SQL
 * file type. The indexer needs the parsed content, so dependsOnFileContent returns true. The
 * stored values are int counts.
 */
package com.intellij.sql.completion;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.IntInlineKeyDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * File index that maps a dialect-qualified type name to the number of its occurrences in each
 * SQL file.
 */
public class SqlTypesStatisticIndex extends FileBasedIndexExtension<String, Integer> {
  /**
   * Returned by getVersion. The platform rebuilds the index whenever this number changes, so it
   * must be bumped when the key format or counting changes.
   */
  public static final int VERSION = 1;

  /**
   * Serializes each count as an inline int.
   */
  private final DataExternalizer<Integer> myExternalizer = new IntInlineKeyDescriptor();
  /**
   * Unique id under which the platform registers and queries this index.
   */
  public static final ID<String,Integer> NAME = ID.create("sql.types.count.index");

  public static final DataIndexer<String, Integer, FileContent> INDEXER = new DataIndexer<String, Integer, FileContent>() {
    @NotNull
    @Override
    public Map<String, Integer> map(@NotNull final FileContent inputData) {
      PsiFile file = inputData.getPsiFile();
      // The PSI may not be a SqlFile, so the indexer contributes nothing for such files.
      if (!(file instanceof SqlFile)) return Collections.emptyMap();

      SqlLanguageDialect language = ((SqlFile)file).getSqlLanguage();
      // The dialect id prefixes each key, so the same type name in different dialects is counted
      // separately.
      final String id = language.getID();
      final Map<String, Integer> counts = new HashMap<String, Integer>();
      file.accept(new PsiRecursiveElementWalkingVisitor() {

        @Override
        public void visitElement(PsiElement element) {
          if (element instanceof SqlTypeElement) {
            PsiElement firstChild = element.getFirstChild();
            if (firstChild != null) {
              // Only the first child's text forms the name: with dialect id D and first child text
              // T, the key is "D::T".
              String name = id + "::" + firstChild.getText();
              Integer current = counts.get(name);
              // The first hit stores 1 and later hits add one, so two occurrences of the same key
              // give 2.
              counts.put(name, current == null ? 1 : current + 1);
            }
          }
          // Recurses into children so that type elements nested anywhere in the file are counted
          // too.
          super.visitElement(element);
        }
      });
      return counts;
    }
  };

  @NotNull
  @Override
  public ID<String, Integer> getName() {
    return NAME;
  }

  @NotNull
  @Override
  public DataIndexer<String, Integer, FileContent> getIndexer() {
    return INDEXER;
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    // Keys are stored as enumerated strings.
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  @NotNull
  public DataExternalizer<Integer> getValueExternalizer() {
    return myExternalizer;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    // Only files of the SQL file type are passed to the indexer.
    return new DefaultFileTypeSpecificInputFilter(SqlFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @Override
  public int getVersion() {
    return VERSION;
  }
}

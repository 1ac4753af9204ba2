package com.intellij.sql.script;

import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads SQL text for execution and analysis without a PSI file in a project: parses it into
 * light trees, statement by statement, and gives a read-only PSI view when one is needed.
 */
public abstract class SqlReader {
  /** The index of the part of a file a traverser was parsed from. */
  public static final Key<Integer> PART_INDEX = Key.create("SqlReader.PART_INDEX");
  /** The offset in the file of the part a traverser was parsed from. */
  public static final Key<Long> PART_OFFSET = Key.create("SqlReader.PART_OFFSET");

  /** The text parsed in the dialect as a read-only SQL file. */
  @NotNull
  public abstract SqlFile getReadOnlyPsi(@NotNull SqlLanguageDialect language, @NotNull CharSequence text);

  /**
   * Parses in-memory text into a light tree walked by the returned traverser, for callers that
   * need node types and ranges without a PSI file in a project.
   */
  @NotNull
  public abstract SyntaxTraverser<LighterASTNode> parseSql(@NotNull SqlLanguageDialect language, @NotNull CharSequence text);

  /**
   * The same parse with an element type to force on the root node; the parameter is nullable, and
   * null forces no root type.
   */
  @NotNull
  public abstract SyntaxTraverser<LighterASTNode> parseSql(@NotNull SqlLanguageDialect language,
                                                          @Nullable IElementType forcedRootType,
                                                          @NotNull CharSequence text);

  /** The statements of the file, parsed a part at a time when the file is large. */
  public abstract JBIterable<SyntaxTraverser<LighterASTNode>> parseSql(@NotNull SqlLanguageDialect language,
                                                                      @NotNull VirtualFile virtualFile,
                                                                      @NotNull Disposable disposable);
}

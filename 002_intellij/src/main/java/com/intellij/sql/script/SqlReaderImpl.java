/*
 * Parses SQL into light syntax trees and returns them either as traversers over top-level
 * statements or as read-only SQL files. Text, or a file with a document, is parsed in one pass. A
 * file with no document is read through a Reader by a lazy iterator, which parses it in chunks of
 * about a million characters. Each chunk that is not the last holds back its final statement,
 * which is kept as the start of the next chunk. When one statement fills a whole chunk, the chunk
 * size doubles and parsing is retried, up to a sixteenth of the heap. Each chunk's traverser
 * carries its part index and a running part offset.
 */
package com.intellij.sql.script;

import com.intellij.database.script.TooLongStatementException;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.text.CharArrayCharSequence;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReaderImpl extends SqlReader {
  private static final Logger LOG = Logger.getInstance(SqlReaderImpl.class);

  /**
   * READER_BUF_SIZE is the number of characters taken per read call; PARSER_CHUNK is the starting
   * text length at which a chunk is parsed.
   */
  private static final int READER_BUF_SIZE = 100 * 1024;
  private static final int PARSER_CHUNK = 1000 * 1024;
  private final Project myProject;
  /**
   * Passed to the preprocessing lexer, which decides whether to wrap the dialect's lexer.
   */
  private final Language myHostLanguage;

  public SqlReaderImpl(@NotNull Project project) {
    this(project, null);
  }

  /**
   * @param hostLanguage injecting/injected language: php, java, etc
   */
  public SqlReaderImpl(@NotNull Project project, @Nullable Language hostLanguage) {
    myProject = project;
    myHostLanguage = hostLanguage;
  }

  @Override
  public @NotNull SqlFile getReadOnlyPsi(@NotNull SqlLanguageDialect language, @NotNull CharSequence text) {
    // The whole text is parsed with the dialect's file node type as its root.
    return asPsi(sqlTraverser(myProject, language, text, null, myHostLanguage), PsiManager.getInstance(myProject));
  }

  public static @NotNull SqlFile asPsi(@NotNull SyntaxTraverser<LighterASTNode> traverser, @NotNull PsiManager manager) {
    return asPsi(traverser, manager, null);
  }

  public static @NotNull SqlFile asPsi(@NotNull SyntaxTraverser<LighterASTNode> traverser, @NotNull PsiManager manager, @Nullable PsiElement forcedContext) {
    // assertNotNull fails if the traverser has no root.
    LighterASTNode root = ObjectUtils.assertNotNull(traverser.getRoot());

    // The fixed name is used only for the view provider; no real file stands behind it.
    return new ReadOnlySqlFile("a.sql", root, traverser, manager, forcedContext);
  }

  public @NotNull SyntaxTraverser<LighterASTNode> parseSql(@NotNull SqlLanguageDialect language, @NotNull CharSequence charSequence) {
    return parseSql(language, null, charSequence);
  }

  public @NotNull SyntaxTraverser<LighterASTNode> parseSql(@NotNull SqlLanguageDialect language,
                                                                           @Nullable IElementType forcedRootType,
                                                                           @NotNull CharSequence charSequence) {
    return sqlTraverser(myProject, language, charSequence, forcedRootType, myHostLanguage);
  }

  private static SyntaxTraverser<LighterASTNode> sqlTraverser(@NotNull Project project,
                                                              @NotNull SqlLanguageDialect language,
                                                              @NotNull CharSequence charSequence,
                                                              @Nullable IElementType forcedRootType,
                                                              @Nullable Language hostLanguage) {
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    // Preprocessing is added only when the dialect, the host language and the database settings
    // call for it.
    Lexer lexer = SqlPreprocessingLexer.withPreprocessingIfNeeded(parserDefinition.createLexer(project), language, hostLanguage, DatabaseSettings.getSettings());
    // The dialect's parser must implement LightPsiParser, or this cast throws ClassCastException.
    LightPsiParser parser = (LightPsiParser)parserDefinition.createParser(project);

    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(parserDefinition, lexer, charSequence);
    // A forced root type parses the text as that element instead of as a whole file.
    IElementType rootType = ObjectUtils.notNull(forcedRootType, parserDefinition.getFileNodeType());
    parser.parseLight(rootType, builder);
    return SyntaxTraverser.lightTraverser(builder);
  }

  public JBIterable<SyntaxTraverser<LighterASTNode>> parseSql(@NotNull SqlLanguageDialect language, @NotNull VirtualFile virtualFile, @NotNull Disposable disposable) {
    // A document is requested only for files that are not too large for intelligence, and
    // getDocument can still return null.
    Document doc = !SingleRootFileViewProvider.isTooLargeForIntelligence(virtualFile) ? FileDocumentManager.getInstance().getDocument(virtualFile) : null;
    if (doc != null) {
      return JBIterable.of(SqlReaderImpl.getStatementTraverser(parseSql(language, doc.getText())));
    }
    else {
      // no document available: read the file in chunks and parse them one by one
      return new JBIterable<>() {
        @NotNull
        @Override
        public Iterator<SyntaxTraverser<LighterASTNode>> iterator() {
          // Each call to iterator() opens a new stream, so the iterable can be walked more than
          // once.
          try {
            final long length = virtualFile.getLength();
            final InputStreamReader reader = new InputStreamReader(virtualFile.getInputStream(), virtualFile.getCharset());
            Disposable inputDisposable = new Disposable() {
              @Override
              public void dispose() {
                try {
                  reader.close();
                }
                catch (Exception e) {
                  LOG.warn(e);
                }
              }
            };
            // Registering under the caller's disposable closes the reader even if iteration stops
            // early.
            Disposer.register(disposable, inputDisposable);
            return processSyntaxImpl(myProject, LanguageParserDefinitions.INSTANCE.forLanguage(language), reader, length, inputDisposable);
          }
          catch (IOException ex) {
            // iterator() cannot throw checked exceptions, so the IOException is wrapped.
            throw new RuntimeException(ex);
          }
        }
      };
    }
  }

  private static Iterator<SyntaxTraverser<LighterASTNode>> processSyntaxImpl(@NotNull final Project project,
                                                                             @NotNull final ParserDefinition parserDefinition,
                                                                             @NotNull final Reader reader,
                                                                             final long fileSize,
                                                                             @NotNull final Disposable inputDisposable) throws IOException {
    return new Iterator<SyntaxTraverser<LighterASTNode>>() {
      // Sets the limit on how far the chunk size may grow.
      long myMaxMemory = Runtime.getRuntime().maxMemory();
      int myChunkSize = PARSER_CHUNK;

      Lexer lexer = parserDefinition.createLexer(project);
      LightPsiParser parser = (LightPsiParser)parserDefinition.createParser(project);
      PsiBuilderFactory psiBuilderFactory = PsiBuilderFactory.getInstance();

      // text holds the characters not yet parsed and keeps the held-back statement between chunks;
      // buf and seq form one reused read buffer.
      StringBuilder text = new StringBuilder(myChunkSize);
      char[] buf = new char[Math.min(READER_BUF_SIZE, myChunkSize)];
      CharArrayCharSequence seq = new CharArrayCharSequence(buf);
      Exception error;
      // bufferPrepared is true while text holds a chunk that has been read but not yet parsed.
      boolean bufferPrepared;
      int partIndex;
      long partOffset;

      @Override
      public boolean hasNext() {
        // Reads ahead only when no chunk is pending, so repeated hasNext() calls use no more
        // input.
        return bufferPrepared || prepareBuffer();
      }

      @Override
      public SyntaxTraverser<LighterASTNode> next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        //noinspection InfiniteLoopStatement
        do {
          try {
            SyntaxTraverser<LighterASTNode> st = buildTraverser();
            bufferPrepared = false;
            return st;
          }
          catch (TooLongStatementException e) {
            // With a 4 GiB heap the limit is 268,435,456; the chunk doubles from 1,024,000 up to
            // 524,288,000 characters, and a failure at that size is rethrown.
            if (myChunkSize > myMaxMemory / 16) {
              throw e;
            }
            LOG.info(e.getMessage());
            LOG.info("increasing parser buffer to: " + StringUtil.formatFileSize(myChunkSize) + " (file size " + StringUtil.formatFileSize(fileSize) + ")");
            myChunkSize *= 2;
            // text still holds the failed chunk, because the exception is thrown before any
            // delete; this read appends more until the doubled size is reached or input ends.
            prepareBuffer();
          }
        }
        while (true);
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

      boolean prepareBuffer() {
        do {
          int read;
          try {
            read = reader.read(buf);
          }
          catch (IOException e) {
            // A read failure ends the iteration and is kept in error.
            error = e;
            return false;
          }

          // A chunk is ready when input has ended with text still pending, or when the appended
          // text reaches the chunk size, possibly overshooting it by up to one buffer.
          if ((read <= 0 && text.length() > 0) || (read > 0 && text.append(seq.subSequence(0, read)).length() >= myChunkSize)) {
            return bufferPrepared = true;
          }
          // When input has ended and no text is left, the reader is closed through its disposable.
          if (read <= 0) {
            Disposer.dispose(inputDisposable);
            return false;
          }
        }
        while (true);
      }

      private SyntaxTraverser<LighterASTNode> buildTraverser() {
        // prepareBuffer stops short of the chunk size only at end of input, so a shorter text is
        // the final part.
        boolean isLast = text.length() < myChunkSize;
        String str = text.toString();
        SyntaxTraverser<LighterASTNode> traverser = parseImpl(str);
        int firstOffset = 0, lastOffset;
        if (!isLast) {
          // The deepest last node is the chunk's last statement, which the chunk boundary may have
          // cut off.
          LighterASTNode lastToSkip = traverser.getRawDeepestLast();
          // The chunk is split at rows only when that last statement is an INSERT starting at
          // offset 0, i.e. one INSERT fills the whole chunk.
          if (lastToSkip == null || traverser.api.typeOf(lastToSkip) != SqlCompositeElementTypes.SQL_INSERT_STATEMENT ||
              traverser.api.rangeOf(lastToSkip).getStartOffset() != 0) {
            // leave the last, possibly incomplete statement for the next chunk
            if (lastToSkip == null || traverser.api.rangeOf(lastToSkip).getStartOffset() == 0) {
              // A statement starting at 0 spans the whole chunk and cannot be held back; next()
              // catches this and grows the chunk.
              throw tooLongStatement(traverser, lastToSkip);
            }
            LighterASTNode forceIgnore = lastToSkip;
            // The held-back statement is hidden from this chunk's traversal; its text stays in the
            // buffer for the next chunk.
            traverser = traverser.forceIgnore((o) -> o == forceIgnore);
          }
          else {
            // the whole chunk is one INSERT: cut it between the rows of its VALUES list
            SyntaxTraverser<LighterASTNode> traverserOfInsert = traverser.reset();
            LighterASTNode valuesExpr = traverserOfInsert
              .filterTypes(Conditions.equalTo(SqlCompositeElementTypes.SQL_VALUES_EXPRESSION)).traverse().first();
            LighterASTNode valuesNode = traverserOfInsert
              .filterTypes(Conditions.equalTo(SqlCommonKeywords.SQL_VALUES)).traverse().first();
            Condition<LighterASTNode> isParenthezised = Conditions.compose(traverserOfInsert.api.TO_TYPE,
                Conditions.equalTo(SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION));
            JBIterable<LighterASTNode> parenthesis = traverserOfInsert
              .withRoot(valuesExpr)
              .expand(Conditions.equalTo(valuesExpr))
              .filter(isParenthezised)
              .traverse();
            LighterASTNode last = null;
            LighterASTNode prev = null;
            // Keeps the last two rows: last may be incomplete, and prev is the final complete one.
            for (LighterASTNode t : parenthesis) {
              prev = last;
              last = t;
            }
            // At least two rows and a VALUES keyword are needed to split; otherwise the statement
            // counts as too long.
            if (valuesNode == null || last == null || prev == null) {
              throw tooLongStatement(traverser, lastToSkip);
            }
            lastToSkip = last;
            // For "INSERT INTO t VALUES (1),(2),(3", VALUES ends at 20, so firstOffset is 21; the
            // text is re-parsed up to 28, giving "INSERT INTO t VALUES (1),(2)".
            firstOffset = traverser.api.rangeOf(valuesNode).getEndOffset() + 1;
            String shortened = str.substring(0, traverser.api.rangeOf(prev).getEndOffset());
            traverser = parseImpl(shortened);
          }
          lastOffset = traverser.api.rangeOf(lastToSkip).getStartOffset();
          // Deletes the rows already parsed but keeps the statement prefix: in the example,
          // deleting 21 to 29 leaves "INSERT INTO t VALUES (3" for the next chunk.
          text = text.delete(firstOffset, lastOffset);
        }
        else {
          // The last chunk is used in full, so the buffer is emptied.
          lastOffset = text.length();
          text.setLength(0);
        }
        // Part indexes count from 0; partOffset advances by lastOffset after each chunk.
        traverser.putUserData(SqlReader.PART_INDEX, partIndex++);
        traverser.putUserData(SqlReader.PART_OFFSET, partOffset);
        partOffset += lastOffset;
        return traverser;
      }

      private @NotNull SyntaxTraverser<LighterASTNode> parseImpl(String s) {
        // The lexer and the parser are reused for every chunk.
        PsiBuilder builder = psiBuilderFactory.createBuilder(parserDefinition, lexer, s);
        parser.parseLight(parserDefinition.getFileNodeType(), builder);
        return getStatementTraverser(SyntaxTraverser.lightTraverser(builder));
      }

      private @NotNull TooLongStatementException tooLongStatement(SyntaxTraverser<LighterASTNode> traverser, LighterASTNode lastToSkip) {
        return new TooLongStatementException(
          (lastToSkip == null ? "<unknown>" : traverser.api.typeOf(lastToSkip))  +
          " statement is longer than " + StringUtil.formatFileSize(myChunkSize));
      }
    };
  }

  /**
   * Returns a traverser over statements, looking through dummy blocks
   */
  public static @NotNull <E> SyntaxTraverser<E> getStatementTraverser(@NotNull SyntaxTraverser<E> s) {
    // Dummy blocks are looked through. Because no node is expanded, LEAVES_DFS yields the matching
    // statement nodes and does not descend into them.
    return s
      .forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK))
      .expand(Conditions.<E>alwaysFalse())
      .filterTypes(sqlTypesCondition())
      .withTraversal(TreeTraversal.LEAVES_DFS);
  }

  public static @NotNull Condition<IElementType> sqlTypesCondition() {
    Condition<IElementType> condition = e -> {
      // External element types are excluded even when they would match the types below.
      if (e instanceof IsExternal) return false;
      return e instanceof SqlCompositeElementType ||
             e instanceof IStubElementType ||
             e instanceof SqlFileElementType;
    };
    return condition;
  }
}

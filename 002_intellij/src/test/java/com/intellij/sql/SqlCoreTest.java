package com.intellij.sql;

import com.intellij.idea.Main;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.formatter.SqlPreFormatProcessor;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The SQL language core with the SQL-92 dialect, through the parser definition and the editor extensions registered
 * in plugin.xml, and through the start's commands (`open`, `complete`, `usages`, `rename`, `format`) on a script.
 */
public class SqlCoreTest {
  /**
   * Opened once and never closed, so PSI files and documents from different tests live in the same
   * project.
   */
  private static final Project PROJECT;
  private static final String SCRIPT =
    "CREATE TABLE dept (id INTEGER PRIMARY KEY, name VARCHAR(30));\n" +
    "CREATE TABLE emp (id INTEGER, dept_id INTEGER REFERENCES dept(id), ename VARCHAR(40));\n" +
    "SELECT e.ename, d.name FROM emp e JOIN dept d ON e.dept_id = d.id WHERE e.ename = NULL;\n" +
    "SELECT nosuch FROM missing;\n" +
    "SELECT id FROM emp, dept;\n";

  static {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    // PROJECT is final, so it must be assigned here or the initializer must throw.
    try {
      PROJECT = ProjectManager.getInstance().openProject(Files.createTempDirectory("sql").toFile().getPath());
    }
    catch (java.io.IOException e) {
      // A failure to create the directory fails loading of the class, and with it every test.
      throw new ExceptionInInitializerError(e);
    }
  }

  private static PsiFile parse(String text) {
    return PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", Sql92Dialect.INSTANCE, text);
  }

  /** The start's command on a file holding the text, in a directory of its own; what it printed. */
  private static String start(String text, String... command) throws Exception {
    // A fresh directory per call keeps commands that look at the whole directory from seeing files
    // of other calls; the directories are not deleted.
    File dir = Files.createTempDirectory("sqlstart").toFile();
    File file = new File(dir, "q.sql");
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    List<String> args = new ArrayList<>();
    // The command name comes first and the file second, so a position, a dialect name and options
    // follow the file; for example, complete, 3:10, SQL92 becomes complete FILE 3:10 SQL92.
    args.add(command[0]);
    args.add(file.getPath());
    for (int i = 1; i < command.length; i++) args.add(command[i]);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Every command used here must exit with code zero; the stream flushes on each write and uses
    // UTF-8, matching how the output is decoded.
    assertEquals(0, Main.run(args.toArray(new String[0]), new PrintStream(out, true, "UTF-8")));
    return out.toString("UTF-8");
  }

  /** The start's `action ID FILE ...` on a file holding the text; what it printed. */
  private static String action(String text, String id, String... rest) throws Exception {
    File file = new File(Files.createTempDirectory("sqlaction").toFile(), "q.sql");
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    // Unlike start, the word action and the action id come before the file.
    List<String> args = new ArrayList<>(java.util.Arrays.asList("action", id, file.getPath()));
    args.addAll(java.util.Arrays.asList(rest));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(0, Main.run(args.toArray(new String[0]), new PrintStream(out, true, "UTF-8")));
    return out.toString("UTF-8");
  }

  /**
   * The loop stops when the lexer reports no token type, and whitespace tokens are skipped; the
   * quote doubled inside 'it''s' stays within a single string token.
   */
  @Test
  public void lexesKeywordsIdentifiersAndLiterals() {
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(Sql92Dialect.INSTANCE).createLexer(PROJECT);
    String text = "select \"Name\", x1 from t -- c\nwhere a <> 'it''s' and b >= 1.5";
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      if (t != TokenType.WHITE_SPACE) tokens.add(t + ":" + lexer.getTokenText());
    }
    assertEquals("[SELECT:select, SQL_DELIMITED_IDENTIFICATOR:\"Name\", ,:,, SQL_IDENTIFICATOR:x1, FROM:from, SQL_IDENTIFICATOR:t, " +
                 "SQL_LINE_COMMENT:-- c, WHERE:where, SQL_IDENTIFICATOR:a, <>:<>, SQL_STRING_TOKEN:'it''s', AND:and, " +
                 "SQL_IDENTIFICATOR:b, >=:>=, SQL_FLOAT_TOKEN:1.5]", tokens.toString());
  }

  /**
   * Only the second statement, whose select list is empty, gets an error element; the statements
   * around it still parse. The module text checks that SCHEMA and AUTHORIZATION may both appear in
   * one module clause without any error.
   */
  @Test
  public void parsesStatementsAndMarksErrors() {
    PsiFile file = parse("CREATE TABLE t (a INTEGER);\nSELECT FROM t;\nSELECT a FROM t;");
    List<String> errors = new ArrayList<>();
    for (PsiErrorElement e : SyntaxTraverser.psiTraverser(file).filter(PsiErrorElement.class)) {
      errors.add(e.getTextRange().getStartOffset() + ": " + e.getErrorDescription());
    }
    assertEquals("[34: <expression> expected, got 'FROM']", errors.toString());
    assertNotNull(PsiTreeUtil.findChildOfType(file, SqlCreateTableStatement.class));
    // a module's authorization clause may name its schema and its authorization id
    file = parse("MODULE m LANGUAGE C SCHEMA s AUTHORIZATION a\nPROCEDURE p (SQLCODE);\n  DELETE FROM t;");
    assertTrue(SyntaxTraverser.psiTraverser(file).filter(PsiErrorElement.class).isEmpty());
  }

  @Test
  public void resolvesTablesAndColumnsToTheirDefinitionsInTheScript() {
    PsiFile file = parse(SCRIPT);
    int offset = SCRIPT.indexOf("e.ename") + 2;
    SqlReferenceExpression column = PsiTreeUtil.getParentOfType(file.findElementAt(offset), SqlReferenceExpression.class);
    PsiElement target = column.resolve();
    assertNotNull(target);
    assertEquals("ename VARCHAR(40)", target.getText());
    SqlReferenceExpression table = PsiTreeUtil.getParentOfType(file.findElementAt(SCRIPT.indexOf("emp e")), SqlReferenceExpression.class);
    assertEquals(SCRIPT.indexOf("emp ("), table.resolve().getTextOffset());
  }

  @Test
  public void resolvesTheNamesOfOrderByThroughTheQueryItOrders() {
    String text = SCRIPT + "SELECT e.ename FROM emp e ORDER BY e.ename, id;\n";
    PsiFile file = parse(text);
    // The last occurrences of e.ename and id are those inside ORDER BY, so both names are resolved
    // through the query that is being ordered.
    SqlReferenceExpression alias = PsiTreeUtil.getParentOfType(file.findElementAt(text.lastIndexOf("e.ename")), SqlReferenceExpression.class);
    SqlReferenceExpression column = PsiTreeUtil.getParentOfType(file.findElementAt(text.lastIndexOf("id;")), SqlReferenceExpression.class);
    assertEquals(text.lastIndexOf("e ORDER"), alias.resolve().getTextOffset());
    assertEquals("id INTEGER", column.resolve().getText());
  }

  /**
   * The extra sixth line, SELECT FROM WHERE, gives a parse error and also an unquoted reserved
   * word at 6:13. Problems from the remaining lines of SCRIPT come from the annotator and the
   * inspections, each reported as line:column, inspection name and message.
   */
  @Test
  public void openPrintsTheTreeAndTheProblemsOfAnnotatorAndInspections() throws Exception {
    String out = start(SCRIPT + "SELECT FROM WHERE;\n", "open", "SQL92");
    assertTrue(out, out.contains("SQL_CREATE_TABLE_STATEMENT") && out.contains("PsiErrorElement:<expression> expected, got 'FROM'"));
    assertTrue(out, out.contains("3:73 SqlNullComparison: Suspicious comparison with NULL"));
    assertTrue(out, out.contains("4:8 SqlResolve: Unable to resolve column 'nosuch'"));
    assertTrue(out, out.contains("4:20 SqlResolve: Unable to resolve table 'missing'"));
    assertTrue(out, out.contains("5:8 SqlAmbiguousColumn: Ambiguous column reference"));
    assertTrue(out, out.contains("6:13 ERROR: Identifier 'WHERE' should be quoted"));
  }

  /**
   * With problems: 0, every exception name raised or caught is taken as predefined in both
   * languages, in either letter case.
   */
  @Test
  public void takesThePredefinedExceptionsOfPlSqlAndPlPgSqlForKnownNames() throws Exception {
    String ora = start("BEGIN\nRAISE no_data_found;\nEXCEPTION\nWHEN too_many_rows OR NO_DATA_FOUND THEN\nNULL;\nEND;\n/\n", "open", "Oracle");
    assertTrue(ora, ora.contains("problems: 0"));
    String pg = start("BEGIN\nRAISE division_by_zero;\nEXCEPTION\nWHEN unique_violation THEN\nNULL;\nEND;\n", "open", "PostgresPLSQL");
    assertTrue(pg, pg.contains("problems: 0"));
  }

  /**
   * The union must parse and keep the inspections working, with no operator reported as
   * unsupported by the dialect.
   */
  @Test
  public void takesJoinsAndUnionsOfSql92ForNoUnsupportedOperators() throws Exception {
    String out = start(SCRIPT + "SELECT id FROM emp UNION SELECT id FROM dept;\n", "open", "SQL92");
    assertTrue(out, out.contains("SQL_UNION_EXPRESSION") && out.contains("3:73 SqlNullComparison"));
    assertFalse(out, out.contains("is not supported by"));
  }

  @Test
  public void typingASpaceAfterWhereOpensTheCompletionPopup() throws Exception {
    // SELECT * FROM emp WHERE has 23 characters, so 1:24 is right after WHERE.
    String out = start("SELECT * FROM emp WHERE;\n", "type", "1:24", " ", "SQL92");
    assertTrue(out, out.contains("completion pops up at 1:24 for ' '"));
  }

  @Test
  public void highlightShowsTheColoursOfTheAnnotatorForWhatNamesResolveTo() throws Exception {
    // The highlight output shows emp as a table, e as a local alias and ename as a column, each
    // coloured by the annotator.
    String out = start(SCRIPT, "highlight", "SQL92");
    assertTrue(out, out.contains("  3:29 'emp' SQL_TABLE (annotator)\n  3:33 'e' SQL_LOCAL_ALIAS (annotator)\n"));
    assertTrue(out, out.contains("  3:10 'ename' SQL_COLUMN (annotator)\n"));
  }

  @Test
  public void reportsAConditionThatComparesAColumnWithItself() throws Exception {
    // SELECT id FROM emp WHERE takes 25 characters, so 6:26 is where emp.id < emp.id begins.
    String out = start(SCRIPT + "SELECT id FROM emp WHERE emp.id < emp.id;\n", "open", "SQL92");
    assertTrue(out, out.contains("6:26 SqlConstantCondition: Condition 'emp.id < emp.id' is always false"));
  }

  @Test
  public void leavesFunctionNamesAndTheStarUnquotedButNotOtherReservedWords() throws Exception {
    // The printed tree is cut off so that only the problem list is searched; 1:29 is the star of
    // e.*, which must not be reported, while select used as a table name at 2:15 must.
    String out = start("SELECT count(*), max(id), e.* FROM emp e;\nSELECT 1 FROM select;\n", "open", "SQL92");
    out = out.substring(out.indexOf("problems:"));
    assertFalse(out, out.contains("'count' should be quoted") || out.contains("'max' should be quoted") || out.contains(" 1:29 "));
    assertTrue(out, out.contains("2:15 ERROR: Identifier 'select' should be quoted"));
  }

  @Test
  public void reportsAReservedWordThatNamesADefinition() throws Exception {
    // 1:29 is the column name value in the definition.
    String out = start("CREATE TABLE t (id INTEGER, value INTEGER);\n", "open", "SQL92");
    assertTrue(out, out.contains("1:29 ERROR: Identifier 'value' should be quoted"));
  }

  @Test
  public void reportsAMandatoryColumnAddedAfterAnotherAlterTableInstruction() throws Exception {
    // 2:34 is the column y, added in the same ALTER TABLE right after a DROP COLUMN.
    String out = start("CREATE TABLE t (id INTEGER, x INTEGER);\nALTER TABLE t DROP COLUMN x, ADD y INTEGER NOT NULL;\n", "open", "PostgreSQL");
    assertTrue(out, out.contains("2:34 SqlAddNotNullColumn: The column can not be added because it's mandatory"));
  }

  @Test
  public void goesToTheSymbolsOfTheFilesOfTheNamedDialect() throws Exception {
    // The symbols command takes a directory rather than a file, so the arguments are built by hand
    // here instead of through start.
    File dir = Files.createTempDirectory("sqlsymbols").toFile();
    Files.write(new File(dir, "q.sql").toPath(), SCRIPT.getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int code = Main.run(new String[]{"symbols", "dept", dir.getPath(), "SQL92"}, new PrintStream(out, true, "UTF-8"));
    assertEquals(out.toString("UTF-8"), 0, code);
    // Both dept and dept_id match the query dept, each pointing to its definition: the table at
    // 1:14 and the column at 2:31.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").startsWith("dept  (q.sql)  -> q.sql:1:14\ndept_id  (q.sql)  -> q.sql:2:31\nsymbols: 2\n"));
  }

  @Test
  public void offersAndRunsTheRegisteredIntentionsAtThePlace() throws Exception {
    String text = SCRIPT + "SELECT * FROM emp;\n";
    String offered = start(text, "intentions", "3:10", "SQL92");
    assertTrue(offered, offered.contains("\n  Unqualify identifier\n"));
    // 6:8 is the star of the added SELECT * FROM emp, which expands to emp's columns in the order
    // they were defined.
    String expanded = start(text, "intentions", "6:8", "SQL92", "--apply", "Expand column list");
    assertTrue(expanded, expanded.contains("\nSELECT id, dept_id, ename FROM emp;\n"));
    // the types of a VALUES row's items are those of the insert's columns, but not those of a value in parentheses
    String typed = SCRIPT + "INSERT INTO emp VALUES (1, 2, 'a');\nUPDATE emp SET ename = ('b');\n";
    // 6:32 is inside 'a', the third value, which takes the type of emp's third column; 7:26 is
    // inside 'b', which is wrapped in parentheses.
    assertTrue(start(typed, "intentions", "6:32", "SQL92").contains("\n  Inject by Type\n"));
    assertFalse(start(typed, "intentions", "7:26", "SQL92").contains("Inject by Type"));
  }

  @Test
  public void showsTheStructureAndTheFoldingRegionsOfAScript() throws Exception {
    // The structure view lists each table with its columns and their types, one level deeper.
    String structure = start(SCRIPT, "structure", "SQL92");
    assertTrue(structure, structure.contains("\n  CREATE TABLE emp\n    id  (INTEGER)\n    dept_id  (INTEGER)\n    ename  (VARCHAR(40))\n"));
    String folding = start(SCRIPT, "fold", "SQL92");
    assertTrue(folding, folding.startsWith("folding regions: 5\n  1:1-1:61 SQL_CREATE_TABLE_STATEMENT 'CREATE TABLE... dept'\n"));
  }

  @Test
  public void documentsDefinitionsAndTellsWhenAFunctionHasNoHelp() throws Exception {
    // 3:30 is inside emp, so the documentation shows the table's definition; 1:9 is inside upper,
    // a function for which the dialect's help archive cannot be found.
    String table = start(SCRIPT, "doc", "3:30", "SQL92");
    assertTrue(table, table.contains("table <b>emp</b><br><pre><code>CREATE TABLE emp (id INTEGER, dept_id INTEGER"));
    String function = start("SELECT upper('a');\n", "doc", "1:9", "SQL92");
    assertTrue(function, function.contains("Help file help/sql92-help.zip not found"));
  }

  @Test
  public void showsTheColumnOfTheValueAtTheCaretAndTheParametersOfAFunction() throws Exception {
    String text = SCRIPT + "INSERT INTO emp (id, ename) VALUES (1, 'a');\nSELECT substring(ename FROM 1 FOR 2) FROM emp;\n";
    // 6:40 is the value 'a', the second value; the current parameter index starts at zero, so 1
    // refers to it and ename is shown in bold.
    String values = start(text, "params", "6:40", "SQL92");
    assertTrue(values, values.contains("1 item(s), current parameter 1\n  id:INTEGER, <b>ename:VARCHAR(40)</b>\n"));
    // 7:18 is the first argument of substring, so source is the parameter shown in bold.
    String function = start(text, "params", "7:18", "SQL92");
    assertTrue(function, function.contains("(<b>source:string</b> FROM start:integer [FOR length:integer]):string"));
  }

  @Test
  public void showsTheTypesOfTheExpressionsAtThePlaceOrSaysThereIsNone() throws Exception {
    // 3:75 lies inside e.ename, so both that reference and the comparison containing it are
    // listed, innermost first.
    String types = start(SCRIPT, "types", "3:75", "SQL92");
    assertTrue(types, types.startsWith("e.ename  : STRING:VARCHAR(40)\ne.ename = NULL  : BOOLEAN:boolean\n"));
  }

  @Test
  public void commentsAndSurroundsThroughTheRegisteredEditorAids() {
    // Commenters are looked up through the extension point for each language, so the prefixes
    // below are those registered for SQL-92 and MySQL.
    LanguageExtension<com.intellij.lang.Commenter> commenters = new LanguageExtension<>("com.intellij.lang.commenter");
    assertEquals("-- ", commenters.forLanguage(Sql92Dialect.INSTANCE).getLineCommentPrefix());
    assertEquals("# ", commenters.forLanguage(com.intellij.sql.dialects.mysql.MysqlDialect.INSTANCE).getLineCommentPrefix());
    PsiFile file = parse("SELECT a + 1 FROM t;");
    com.intellij.lang.surroundWith.SurroundDescriptor descriptor =
      new LanguageExtension<com.intellij.lang.surroundWith.SurroundDescriptor>("com.intellij.lang.surroundDescriptor").forLanguage(file.getLanguage());
    // Offsets 7 to 12 cover exactly a + 1 in the parsed text; surrounder 0 is taken to be the one
    // adding parentheses, which the assertion on the text confirms.
    PsiElement[] elements = descriptor.getElementsToSurround(file, 7, 12);
    com.intellij.lang.surroundWith.Surrounder parentheses = descriptor.getSurrounders()[0];
    assertTrue(parentheses.isApplicable(elements));
    Document document = PsiDocumentManager.getInstance(PROJECT).getDocument(file);
    com.intellij.openapi.editor.Editor editor = com.intellij.openapi.editor.EditorFactory.getInstance().createEditor(document, PROJECT);
    // The surrounder works on the editor's document, so the selection is set to the same span
    // before it runs.
    editor.getSelectionModel().setSelection(7, 12);
    parentheses.surroundElements(PROJECT, editor, elements);
    assertEquals("SELECT (a + 1) FROM t;", document.getText());
  }

  @Test
  public void commentsTheCaretLineAndTheSelectionThroughTheRegisteredCommenter() throws Exception {
    // 2:3 puts the caret on the second line, which gets the -- prefix; 1:11-1:12 selects just b,
    // which the block comment wraps.
    assertTrue(action("SELECT 1;\nSELECT 2;\n", "CommentByLineComment", "2:3", "SQL92").contains("SELECT 1;\n-- SELECT 2;\n"));
    assertTrue(action("SELECT a, b FROM t;\n", "CommentByBlockComment", "1:11-1:12", "SQL92").contains("SELECT a, /*b*/ FROM t;"));
  }

  @Test
  public void surroundsTheSelectionWithTheSurrounderPickedAmongTheDescriptorsOnes() throws Exception {
    // 1:8-1:13 is the span a + 1, and --pick chooses among the descriptor's surrounders by the
    // text (expr).
    String out = action("SELECT a + 1 FROM t;\n", "SurroundWith", "1:8-1:13", "SQL92", "--pick", "(expr)");
    assertTrue(out, out.contains("SELECT (a + 1) FROM t;"));
  }

  @Test
  public void listsTheTodoItemsOfLineAndBlockComments() throws Exception {
    String out = start("-- todo: index\nSELECT 1; /* FIXME: alias */\n", "todo", "SQL92");
    assertTrue(out, out.startsWith("1:4 todo: index\n2:14 FIXME: alias \n"));
  }

  @Test
  public void typingAnOpeningParenthesisAddsTheClosingOneThroughTheBraceMatcher() throws Exception {
    // At 1:13, right after count, a typed opening parenthesis gets its closing one, and typing (*)
    // runs over it instead of adding another; at 1:8, before count, no closing parenthesis is
    // added.
    assertTrue(start("SELECT count FROM t;\n", "type", "1:13", "(", "SQL92").startsWith("SELECT count(<caret>) FROM t;"));
    assertTrue(start("SELECT count FROM t;\n", "type", "1:13", "(*)", "SQL92").startsWith("SELECT count(*)<caret> FROM t;"));
    assertTrue(start("SELECT count FROM t;\n", "type", "1:8", "(", "SQL92").startsWith("SELECT (<caret>count FROM t;"));
  }

  @Test
  public void joiningASqlPlusCommandsLinesDropsItsContinuationDash() throws Exception {
    // The dash ending SET UNDERLINE is a SQL*Plus continuation and is dropped on joining; in a SQL
    // statement the same trailing dash is a minus and is kept.
    String out = action("SET UNDERLINE -\nOFF\nSELECT 1 -\n1 FROM dual;\n", "EditorJoinLines", "1:3", "OracleSqlPlus");
    assertTrue(out, out.contains("SET UNDERLINE OFF\nSELECT 1 -\n"));
    out = action("SELECT 1 -\n1 FROM dual;\n", "EditorJoinLines", "1:3", "OracleSqlPlus");
    assertTrue(out, out.contains("SELECT 1 - 1 FROM dual;"));
  }

  @Test
  public void spellchecksCommentsStringsAndDefinedNamesButNotAliases() throws Exception {
    // The camel-case name is checked in its parts, custmer at 2:14 and Orders at 2:21, and only
    // where it is defined; the alias greting is not reported.
    String out = start("-- custmer\nCREATE TABLE custmerOrders (id INT);\nSELECT 'helo' AS greting FROM custmerOrders;\n", "spellcheck", "SQL92");
    assertTrue(out, out.startsWith("1:4 custmer\n2:14 custmer\n2:21 Orders\n3:9 helo\nrefused"));
  }

  @Test
  public void enterInAStringLiteralSplitsItInTwoJoinedLiterals() throws Exception {
    // 1:12 falls between abc and the space; the typed text is passed as a backslash and an n.
    String out = start("SELECT 'abc def';\n", "type", "1:12", "\\n", "SQL92");
    assertTrue(out, out.startsWith("SELECT 'abc' ||\n"));
    assertTrue(out, out.contains("<caret>' def';"));
  }

  @Test
  public void splittingAStringLiteralJoinsItsHalvesWithOneWholeOperator() throws Exception {
    // Split at 1:12, before d, the halves are joined with || in SQL-92 and with CONCAT in MySQL.
    String split = start("SELECT 'abcdef' FROM t;\n", "intentions", "1:12", "SQL92", "--apply", "Split string literal");
    assertTrue(split, split.contains("\nSELECT 'abc' || 'def' FROM t;\n"));
    String concat = start("SELECT 'abcdef' FROM t;\n", "intentions", "1:12", "MySQL", "--apply", "Split string literal");
    assertTrue(concat, concat.contains("\nSELECT CONCAT('abc', 'def') FROM t;\n"));
    com.intellij.psi.codeStyle.CommonCodeStyleSettings settings =
      com.intellij.psi.codeStyle.CodeStyleSettingsManager.getSettings(PROJECT).getCommonSettings(Sql92Dialect.INSTANCE);
    // This setting belongs to the shared project, so the finally block resets it for the other
    // tests.
    settings.BINARY_OPERATION_SIGN_ON_NEXT_LINE = true;
    try {
      String enter = start("SELECT 'abc def';\n", "type", "1:12", "\\n", "SQL92");
      assertTrue(enter, enter.startsWith("SELECT 'abc' \n|| '<caret> def';"));
    }
    finally {
      settings.BINARY_OPERATION_SIGN_ON_NEXT_LINE = false;
    }
  }

  @Test
  public void copyingInsideAStringLiteralUnescapesItsQuotesButCopyingTheWholeLiteralDoesNot() {
    PsiFile file = parse("SELECT 'it''s';");
    SqlCopyPasteProcessor processor = new SqlCopyPasteProcessor();
    // In SELECT 'it''s'; offsets 8 to 13 cover only the inside of the literal, whose doubled quote
    // becomes one; offsets 7 to 14 cover the whole literal, quotes included, and then the result
    // is null rather than changed text.
    assertEquals("it's", processor.preprocessOnCopy(file, new int[]{8}, new int[]{13}, "it''s"));
    assertNull(processor.preprocessOnCopy(file, new int[]{7}, new int[]{14}, "'it''s'"));
  }

  @Test
  public void theTypesIndexCountsEveryOccurrenceOfAType() {
    PsiFile file = parse("CREATE TABLE t (a INTEGER, b INTEGER, c DATE);");
    // Every method of the proxy returns the parsed file, whatever is asked, so the indexer reads
    // this PSI file without a real file on disk.
    com.intellij.util.indexing.FileContent content = (com.intellij.util.indexing.FileContent)java.lang.reflect.Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[]{com.intellij.util.indexing.FileContent.class}, (proxy, method, args) -> file);
    // Keys join the dialect name and the type name, and each occurrence counts once, so INTEGER,
    // used by a and b, maps to 2.
    assertEquals(java.util.Map.of("SQL92::INTEGER", 2, "SQL92::DATE", 1),
                 com.intellij.sql.completion.SqlTypesStatisticIndex.INDEXER.map(content));
  }

  @Test
  public void typingAQuoteAddsTheClosingOneThroughTheQuoteHandler() throws Exception {
    // 1:8 is the second of the two spaces, where the quote is typed and its closing quote added
    // after the caret.
    String out = start("SELECT  FROM t;\n", "type", "1:8", "'", "SQL92");
    assertTrue(out, out.startsWith("SELECT '<caret>' FROM t;"));
  }

  @Test
  public void completeCurrentStatementClosesAnUnclosedCreateTable() throws Exception {
    // 1:26 is the end of the unclosed text, and completing the statement adds the missing
    // parenthesis after the caret.
    String out = start("CREATE TABLE x (a INTEGER\n", "smartenter", "1:26", "SQL92");
    assertTrue(out, out.contains("CREATE TABLE x (a INTEGER<caret>)"));
  }

  @Test
  public void theRegisteredLiveTemplateContextTakesSqlFiles() {
    com.intellij.codeInsight.template.TemplateContextType sql = null;
    // The context is found among the instances registered under the extension point name by its id
    // SQL, and must accept offset 0 of a parsed SQL file.
    for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.liveTemplateContext")) {
      if ("SQL".equals(((com.intellij.codeInsight.template.TemplateContextType)o).getContextId())) sql = (com.intellij.codeInsight.template.TemplateContextType)o;
    }
    assertNotNull(sql);
    assertTrue(sql.isInContext(parse("SELECT 1;"), 0));
  }

  @Test
  public void completesTheColumnsOfAnAliasedTableAndTheKeywordsTheParserExpects() throws Exception {
    String out = start(SCRIPT, "complete", "3:10", "SQL92");
    assertTrue(out, out.contains("3 items\n  dept_id\n  ename\n  id\n"));
    // The prefixes WH and UP end at 1:21 and 1:10, and each leaves a single item: the keyword
    // WHERE and the function UPPER.
    String keywords = start("SELECT * FROM emp WH\n", "complete", "1:21", "SQL92");
    assertTrue(keywords, keywords.contains("(prefix 'WH'): 1 items\n  WHERE\n"));
  }

  @Test
  public void completesTheBuiltinFunctionsOfTheDialectWhereARoutineMayBeNamed() throws Exception {
    String out = start("SELECT UP FROM emp;\n", "complete", "1:10", "SQL92");
    assertTrue(out, out.contains("(prefix 'UP'): 1 items\n  UPPER\n"));
  }

  @Test
  public void findsUsagesAndRenamesATable() throws Exception {
    // 2:16 is inside emp's definition; the three usages are that name itself at 2:14 and the
    // references at 3:29 and 5:16, and rename changes all three.
    String usages = start(SCRIPT, "usages", "2:16", "SQL92");
    assertTrue(usages, usages.startsWith("usages of table 'emp': 3\n  2:14 emp\n  3:29 emp\n  5:16 emp\n"));
    String renamed = start(SCRIPT, "rename", "2:16", "employee", "SQL92");
    assertTrue(renamed, renamed.contains("CREATE TABLE employee (id") && renamed.contains("FROM employee e JOIN") &&
                        renamed.contains("FROM employee, dept"));
  }

  @Test
  public void formatsClausesOnLinesOfTheirOwnInKeywordCaseButLeavesGenericSqlAsItIs() throws Exception {
    String text = "select e.ename,d.name from emp e join dept d on e.dept_id=d.id where e.id=1;\n";
    // The SQL-92 formatter upper-cases keywords and puts each clause on its own line, while the
    // GenericSQL output starts with the input unchanged.
    String out = start(text, "format", "SQL92");
    assertTrue(out, out.startsWith("SELECT\n    e.ename, d.name\nFROM emp e\nJOIN dept d\nON e.dept_id = d.id\nWHERE e.id = 1;\n"));
    String generic = start(text, "format", "GenericSQL");
    assertTrue(generic, generic.startsWith(text));
  }

  @Test
  public void indentsTheBodiesOfPlSqlLoopsAndBranchesAndKeepsLabelsWhole() throws Exception {
    // The labels, EXIT and GOTO check that a label stays one whole token, and each loop or branch
    // body is indented one level deeper than its opening line.
    String text = "BEGIN\n<<outer>>\nLOOP\nEXIT outer WHEN 1 > 0;\nIF 1 > 0 THEN\nGOTO done;\nELSE\nNULL;\nEND IF;\nEND LOOP outer;\n" +
                  "FOR i IN 1..3 LOOP\nNULL;\nEND LOOP;\n<<done>>\nNULL;\nEND;\n/\n";
    String out = start(text, "format", "Oracle");
    assertTrue(out, out.startsWith("BEGIN\n    <<outer>>\n    LOOP\n        EXIT outer WHEN 1 > 0;\n        IF 1 > 0 THEN\n            GOTO done;\n" +
                                   "        ELSE\n            NULL;\n        END IF;\n    END LOOP outer;\n    FOR i IN 1..3 LOOP\n        NULL;\n" +
                                   "    END LOOP;\n    <<done>>\n    NULL;\nEND;\n/\n"));
    // the branches of IF in the procedural languages that were written with the PL grammars of MySQL and PostgreSQL
    String mysql = start("CREATE PROCEDURE p(IN v INT)\nBEGIN\nIF v > 0 THEN\nSET v = 1;\nELSE\nSET v = 2;\nEND IF;\nEND;\n", "format", "MySQL");
    assertTrue(mysql, mysql.contains("        IF v > 0 THEN\n            SET v = 1;\n        ELSE\n            SET v = 2;\n        END IF;\n"));
    String pl = start("BEGIN\nIF v > 0 THEN\nv := 1;\nELSE\nv := 2;\nEND IF;\nEND;\n", "format", "PostgresPLSQL");
    assertTrue(pl, pl.startsWith("BEGIN\n    IF v > 0 THEN\n        v := 1;\n    ELSE\n        v := 2;\n    END IF;\nEND;\n"));
  }

  @Test
  public void putsNoBlankLineBeforeTheSlashThatEndsASqlPlusBlock() throws Exception {
    // No blank line appears between END; and the slash that closes the block.
    String out = start("BEGIN\nNULL;\nEND;\n/\n", "format", "OracleSqlPlus");
    assertTrue(out, out.startsWith("BEGIN\n    NULL;\nEND;\n/\n"));
  }

  @Test
  public void upperCasesKeywordsBeforeFormatting() {
    PsiFile file = parse("select a from t where a is null;");
    Document document = PsiDocumentManager.getInstance(PROJECT).getDocument(file);
    // The processor works on the file's AST and its effect is checked in the document, with only
    // the keywords upper-cased.
    new SqlPreFormatProcessor().process(file.getNode(), file.getTextRange());
    assertEquals("SELECT a FROM t WHERE a IS NULL;", document.getText());
  }
}

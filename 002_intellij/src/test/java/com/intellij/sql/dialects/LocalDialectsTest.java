/*
 * Lexes and parses a typical script of each locally run dialect, and runs the command-line entry
 * point on scripts of some of them. lex pulls tokens from the lexer of the language's registered
 * parser definition and renders them as TYPE:text; parseClean builds a PsiFile, requires no error
 * element and an exact text round trip, and returns the debug tree for substring checks. start
 * writes text to a fresh q.sql and returns what Main.run prints for a command on it, so open, type
 * and format results can be checked as text. All PSI work shares the one project that the static
 * initializer opens after initializing application components.
 */
package com.intellij.sql.dialects;

import com.intellij.idea.Main;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.derby.DerbyDialect;
import com.intellij.sql.dialects.h2.H2Dialect;
import com.intellij.sql.dialects.hsqldb.HsqldbDialect;
import com.intellij.sql.dialects.mysql.MysqlDialect;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import com.intellij.sql.dialects.redshift.RedshiftDialect;
import com.intellij.sql.dialects.redshift.psi.RsUnloadStatementImpl;
import com.intellij.sql.dialects.sqlite.SqliteDialect;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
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
 * The dialects of the databases that run on this machine (MySQL, PostgreSQL and its PL, Redshift, SQLite, H2,
 * HSQLDB, Derby): a typical script of each is lexed and parsed through the parser definition registered for its
 * language, as `open FILE LANGUAGE_ID` does, with no error marks; the dialect's own lexing shows in its tokens.
 */
public class LocalDialectsTest {
  /**
   * Shared by every test; opened once when the class loads, after initComponents, since the lexer
   * and PsiFileFactory both need a project.
   */
  private static final Project PROJECT;

  static {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    try {
      PROJECT = ProjectManager.getInstance().openProject(Files.createTempDirectory("sql").toFile().getPath());
    }
    catch (java.io.IOException e) {
      // A static initializer cannot throw a checked IOException, so it is wrapped; the class then
      // fails to load and every test in it errors.
      throw new ExceptionInInitializerError(e);
    }
  }

  /** TYPE:text of every token but white space; a bad character fails. */
  private static List<String> lex(Language language, String text) {
    // The lexer comes from the same parser definition the parser uses for that language, so token
    // checks and parse checks see the same lexing.
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(language).createLexer(PROJECT);
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    // Tokens are read until getTokenType returns null at the end of the text, with advance called
    // after each one.
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      // The assertion message is the rest of the text from the bad token on, so a failure shows
      // where lexing went wrong.
      assertNotSame(text.substring(lexer.getTokenStart()), TokenType.BAD_CHARACTER, t);
      // Each entry is the element type's toString, a colon and the token text, e.g.
      // "SELECT:SELECT"; white space is dropped but comments and all other tokens are kept.
      if (t != TokenType.WHITE_SPACE) tokens.add(t + ":" + lexer.getTokenText());
    }
    return tokens;
  }

  /** The tree of a script that must parse with no error marks. */
  private static String parseClean(Language language, String text) {
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", language, text);
    String tree = DebugUtil.psiToString(file, true);
    // The whole tree is the assertion message, so a failure prints where the error element sits.
    assertTrue(tree, SyntaxTraverser.psiTraverser(file).filter(PsiErrorElement.class).isEmpty());
    // The file text must equal the input exactly, so the tree covers every character and nothing
    // is lost or added.
    assertEquals(text, file.getText());
    return tree;
  }

  /** What the start prints for a command on a file q.sql holding the text. */
  static String start(String text, String... command) throws Exception {
    // Each call gets its own temporary directory, so many files all named q.sql never clash.
    File file = new File(Files.createTempDirectory("sqlstart").toFile(), "q.sql");
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    // The file path is put second: start(text, "type", "2:6", "\n", "MySQL") becomes the arguments
    // type, PATH, 2:6, newline, MySQL.
    List<String> args = new ArrayList<>(List.of(command[0], file.getPath()));
    for (int i = 1; i < command.length; i++) args.add(command[i]);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A non-zero exit code fails the test; output is decoded as UTF-8 to match the PrintStream.
    assertEquals(0, Main.run(args.toArray(new String[0]), new PrintStream(out, true, "UTF-8")));
    return out.toString("UTF-8");
  }

  @Test
  public void mysqlDelimiterAndVersionPragmas() throws Exception {
    // The script mixes a versioned comment, an upsert, a switch of the statement delimiter to //,
    // a procedure ended by //, and a switch back to ;.
    String text = "/*!40101 SET NAMES utf8 */;\n" +
                  "INSERT INTO t1 (id, name) VALUES (1, 'a') ON DUPLICATE KEY UPDATE name = VALUES(name);\n" +
                  "DELIMITER //\n" +
                  "CREATE PROCEDURE p1(IN x INT)\nBEGIN\n  DECLARE y INT DEFAULT 0;\n  DECLARE cur CURSOR FOR SELECT id FROM t1;\n" +
                  "  SET y = x + 1;\n  OPEN cur;\n  FETCH cur INTO y;\n  CLOSE cur;\n  SELECT y;\nEND //\n" +
                  "DELIMITER ;\n" +
                  "CALL p1(1);\n" +
                  "SELECT t1.id FROM t1 JOIN t2 USING (id);\n";
    List<String> tokens = lex(MysqlDialect.INSTANCE, text);
    assertEquals("MYSQL_PRAGMA_BEGIN:/*!40101", tokens.get(0));
    assertTrue(tokens.toString(), tokens.contains("MYSQL_PRAGMA_END:*/"));
    // After DELIMITER // the two slashes lex as one token whose type prints as "//".
    assertTrue(tokens.toString(), tokens.contains("//://"));
    String tree = parseClean(MysqlDialect.INSTANCE, text);
    assertTrue(tree, tree.contains("MYSQL_DELIMITER_STATEMENT"));
    assertTrue(tree, tree.contains("SQL_CREATE_PROCEDURE_STATEMENT"));
    assertTrue(tree, tree.contains("SQL_CALL_STATEMENT"));

    // Enter after an unclosed BEGIN closes the block
    String out = start("CREATE PROCEDURE p()\nBEGIN\n", "type", "2:6", "\n", "MySQL");
    assertTrue(out, out.startsWith("CREATE PROCEDURE p()\nBEGIN\n<caret>\nEND;\n"));
  }

  @Test
  public void mysqlVariablesAndFunctionsResolve() throws Exception {
    // Covers a user variable, a system variable, a backquoted variable name and the FROM … FOR
    // form of SUBSTRING; none may be reported as a problem.
    String out = start("SET @x = 1;\nSELECT @x, @@version, @`x`, SUBSTRING('abc' FROM 2 FOR 1);\n", "open", "MySQL");
    assertTrue(out, out.contains("problems: 0\n"));
  }

  @Test
  public void postgresCopyFromStdinDollarQuotesAndFunctionBody() {
    // The script covers a $body$-tagged function body, an untagged $$ string, a :: cast, ILIKE, an
    // E'' escape string, ON CONFLICT, and COPY FROM STDIN followed by tab-separated rows ended by
    // a \. line.
    String text = "CREATE FUNCTION add1(x integer) RETURNS integer AS $body$\nBEGIN\n  RETURN x + 1;\nEND;\n$body$ LANGUAGE plpgsql;\n" +
                  "SELECT DISTINCT ON (id) id, $$it's$$, name::varchar(10) FROM t1 WHERE name ILIKE 'a%';\n" +
                  "INSERT INTO t1 (id, name) VALUES (1, E'a\\n') ON CONFLICT (id) DO UPDATE SET name = EXCLUDED.name;\n" +
                  "COPY t1 (id, name) FROM STDIN;\n1\ta\n2\tb\n\\.\n" +
                  "SELECT 1;\n";
    List<String> tokens = lex(PostgresDialect.INSTANCE, text);
    // The opening quote token keeps its tag, "$body$".
    assertTrue(tokens.toString(), tokens.contains("SQL_CUSTOM_LQUOTE:$body$"));
    // The content of $$…$$ is one token without the quotes, and its apostrophe needs no escaping.
    assertTrue(tokens.toString(), tokens.contains("SQL_CUSTOM_QUOTED_STRING_TOKEN:it's"));
    // All rows between "COPY … STDIN;" and "\." become one raw token; its text starts after the
    // newline that follows the semicolon and stops before the newline before "\.".
    assertTrue(tokens.toString(), tokens.contains("#SQL_RAW_INPUT:1\ta\n2\tb"));
    String tree = parseClean(PostgresDialect.INSTANCE, text);
    assertTrue(tree, tree.contains("SQL_CREATE_FUNCTION_STATEMENT"));
    assertTrue(tree, tree.contains("SQL_INJECTABLE_RAW_INPUT"));

    // A second script: a LATERAL subquery that uses the outer alias, a named WINDOW, FOR UPDATE
    // SKIP LOCKED, and TRUNCATE with options.
    tree = parseClean(PostgresDialect.INSTANCE,
                      "SELECT a.id, b.x, sum(a.id) OVER w FROM t1 a JOIN LATERAL (SELECT a.id * 2 AS x) b ON true LEFT JOIN t2 USING (id)\n" +
                      "  WINDOW w AS (ORDER BY a.id) FOR UPDATE SKIP LOCKED;\n" +
                      "TRUNCATE t1, t2 RESTART IDENTITY CASCADE;\n");
    assertTrue(tree, tree.contains("SQL_USING_CLAUSE"));
    assertTrue(tree, tree.contains("PG_WINDOW_CLAUSE"));

    // the tables of DELETE ... USING are seen from the WHERE clause, and resolving them comes to an end
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", PostgresDialect.INSTANCE,
                                                                          "DELETE FROM t1 USING t2 WHERE t1.id = t2.id;");
    for (SqlReferenceExpression ref : SyntaxTraverser.psiTraverser(file).filter(SqlReferenceExpression.class)) {
      // The results are discarded; only that every call returns matters here.
      ref.multiResolve(false);
    }

    // the body of a PL/pgSQL function, in its own language
    parseClean(PostgresDialect.PlDialect.INSTANCE,
               "DECLARE\n  y integer := 0;\nBEGIN\n  FOR i IN 1..10 LOOP\n    y := y + i;\n  END LOOP;\n" +
               "  IF y > 5 THEN\n    RAISE NOTICE 'y is %', y;\n  END IF;\n  RETURN y;\nEND;\n");
  }

  @Test
  public void postgresCopyFromStdinAfterACommentAndWithNoRows() {
    // A block comment between FROM and STDIN still lets the following lines be taken as raw rows.
    assertTrue(parseClean(PostgresDialect.INSTANCE, "COPY t1 FROM /* rows */ STDIN;\n1\ta\n\\.\n").contains("SQL_INJECTABLE_RAW_INPUT"));
    // With no rows the raw token is still produced, with empty text, between ";" and "\."; after
    // the terminator lexing returns to normal SQL, so SELECT is a keyword again.
    assertEquals(List.of("COPY:COPY", "SQL_IDENTIFICATOR:t1", "FROM:FROM", "STDIN:STDIN", ";:;", "#SQL_RAW_INPUT:", "\\.:\\.", "SELECT:SELECT"),
                 lex(PostgresDialect.INSTANCE, "COPY t1 FROM STDIN;\n\\.\nSELECT"));
  }

  @Test
  public void postgresFunctionBodiesAreCheckedInPlPgSqlAgainstTheirFunction() throws Exception {
    // The body holds one bare "UPDATE;", the only malformed statement; the expected output has a
    // single problem, reported under the PL language's id, while the table reference, GET
    // DIAGNOSTICS and RETURN give none.
    String out = start("CREATE TABLE emp (id integer, salary numeric);\n" +
                       "CREATE FUNCTION raise(pct numeric) RETURNS integer AS $body$\nDECLARE\n  n integer;\nBEGIN\n" +
                       "  UPDATE emp SET salary = salary * pct;\n  GET DIAGNOSTICS n = ROW_COUNT;\n  RETURN n;\n  UPDATE;\nEND;\n" +
                       "$body$ LANGUAGE plpgsql;\n", "open", "PostgreSQL");
    // Output printed before the problem count is cut off, so the check starts at the count.
    String problems = out.substring(out.indexOf("problems:"));
    assertTrue(problems, problems.startsWith("problems: 1\n  8:12 ERROR (PostgresPLSQL): <statement> expected\n"));
  }

  @Test
  public void postgresTypicalStatementsParseAndResolve() throws Exception {
    // Covers SELECT INTO TEMP creating acc2, which the next SELECT must resolve, RETURNING on
    // three statements, an aliased INSERT using excluded, XMLPARSE, and PL bodies with a query
    // loop record r and an integer range loop.
    String out = start("CREATE TABLE account (id integer, owner text, balance numeric);\n" +
                       "SELECT * INTO TEMP acc2 FROM account;\nSELECT owner FROM acc2;\n" +
                       "INSERT INTO account(owner) VALUES ('a') RETURNING id, owner;\n" +
                       "UPDATE account SET balance = 0 WHERE id = 1 RETURNING balance;\nDELETE FROM account RETURNING owner;\n" +
                       "INSERT INTO account AS a (id, owner) VALUES (1, 'x') ON CONFLICT (id) DO UPDATE SET owner = a.owner || excluded.owner;\n" +
                       "SELECT XMLPARSE(DOCUMENT '<a/>');\n" +
                       "CREATE FUNCTION f() RETURNS numeric AS $$\nDECLARE\n  v_bal numeric;\nBEGIN\n" +
                       "  SELECT balance INTO v_bal FROM account WHERE id = 1;\n" +
                       "  FOR r IN SELECT id FROM account LOOP\n    v_bal := v_bal + r.id;\n  END LOOP;\n" +
                       "  FOR i IN 1..10 LOOP\n    v_bal := v_bal + i;\n  END LOOP;\n  RETURN v_bal;\nEND;\n$$ LANGUAGE plpgsql;\n" +
                       "CREATE FUNCTION g() RETURNS integer AS $$\nBEGIN\n  RETURN 1;\nEND;\n$$ LANGUAGE plpgsql;\n",
                       "open", "PostgreSQL");
    // The printed output must name no error element, and the problem count must be zero.
    assertFalse(out, out.contains("PsiErrorElement"));
    assertTrue(out, out.contains("problems: 0\n"));
  }

  @Test
  public void postgresBuiltInTypesResolve() {
    String text = "CREATE TABLE t (a text, b jsonb);";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", PostgresDialect.INSTANCE, text);
    for (String type : List.of("text", "jsonb")) {
      // findElementAt gives the leaf at the first character of the type name, and the nearest
      // enclosing SqlReferenceExpression is the type reference; each name occurs only once in the
      // text, so indexOf finds the right spot.
      SqlReferenceExpression ref = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf(type)), SqlReferenceExpression.class);
      assertNotNull(type, ref.resolve());
    }
    // The dialect's default name for the date-time category is "timestamp".
    assertEquals("timestamp", PostgresDialect.INSTANCE.getDefaultTypeName(SqlType.Category.DATE_TIME));
  }

  @Test
  public void theClosingDollarQuoteOfABodyKeepsItsColumnWhenFormatted() throws Exception {
    // Formatting must keep the body text and leave the closing $$ at the start of its line, as in
    // the input.
    String out = start("CREATE ALIAS f AS $$\nString f() { return \"\"; }\n$$;\n", "format", "H2");
    assertTrue(out, out.startsWith("CREATE ALIAS f AS $$\nString f() { return \"\"; }\n$$;\n"));
  }

  @Test
  public void redshiftUnloadAndTableAttributes() {
    // Covers IDENTITY(1,1), DISTSTYLE, DISTKEY and SORTKEY table attributes, UNLOAD of a quoted
    // query, and COPY from a quoted location with IAM_ROLE and CSV.
    String text = "CREATE TABLE t1 (id INTEGER IDENTITY(1,1), name VARCHAR(20)) DISTSTYLE KEY DISTKEY(id) SORTKEY(id);\n" +
                  "UNLOAD ('select * from t1') TO 's3://bucket/prefix' IAM_ROLE 'arn:aws:iam::0:role/r';\n" +
                  "COPY t1 FROM 's3://bucket/data' IAM_ROLE 'arn:aws:iam::0:role/r' CSV;\n";
    parseClean(RedshiftDialect.INSTANCE, text);
    // Parsed again because parseClean returns only the tree string, not the file.
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", RedshiftDialect.INSTANCE, text);
    RsUnloadStatementImpl unload = SyntaxTraverser.psiTraverser(file).filter(RsUnloadStatementImpl.class).first();
    assertNotNull(DebugUtil.psiToString(file, true), unload);
    // The UNLOAD query stays a string literal, quotes included, exposed through
    // getQueryTextExpression.
    assertEquals("'select * from t1'", unload.getQueryTextExpression().getText());
  }

  @Test
  public void sqliteConflictResolutionAndUpsert() {
    String tree = parseClean(SqliteDialect.INSTANCE,
                             "CREATE TABLE IF NOT EXISTS t1 (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL) WITHOUT ROWID;\n" +
                             "INSERT OR REPLACE INTO t1 (id, name) VALUES (1, 'a');\n" +
                             "REPLACE INTO t1 (id, name) VALUES (2, 'b');\n" +
                             "INSERT INTO t1 DEFAULT VALUES;\n" +
                             "INSERT INTO t1 (id, name) VALUES (1, 'x') ON CONFLICT (id) DO UPDATE SET name = excluded.name;\n" +
                             "INSERT INTO t1 (id) VALUES (3) ON CONFLICT DO NOTHING;\n" +
                             "UPDATE OR IGNORE t1 SET name = 'b' WHERE id = 1;\n" +
                             "SELECT id, name FROM t1 WHERE name GLOB 'a*' LIMIT 1, 2;\n" +
                             "PRAGMA foreign_keys = ON;\n");
    // Splitting on the node name gives one more piece than there are occurrences; five are
    // expected, so REPLACE INTO counts as an insert statement along with the four INSERTs.
    assertEquals(tree, 5, tree.split("SQL_INSERT_STATEMENT").length - 1);

    // a conflict action that does not exist is marked
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", SqliteDialect.INSTANCE,
                                                                          "INSERT OR SKIP INTO t1 VALUES (1);");
    // SKIP is not a conflict action, so at least one error element must appear.
    assertFalse(SyntaxTraverser.psiTraverser(file).filter(PsiErrorElement.class).isEmpty());
  }

  @Test
  public void sqlitePragmaNamesAndValuesAreNoReferences() throws Exception {
    String out = start("PRAGMA foreign_keys = ON;\nPRAGMA main.journal_mode = wal;\n", "open", "SQLite");
    assertTrue(out, out.contains("problems: 0\n"));
  }

  @Test
  public void h2DollarQuotedSource() {
    // Covers a Java source body between $$, MERGE with KEY, NEXT VALUE FOR, and ADD COLUMN IF NOT
    // EXISTS.
    String text = "CREATE ALIAS my_upper AS $$ String upper(String s) { return s.toUpperCase(); } $$;\n" +
                  "MERGE INTO t1 KEY (id) VALUES (1, 'b');\n" +
                  "SELECT NEXT VALUE FOR s1;\nALTER TABLE t1 ADD COLUMN IF NOT EXISTS c INT;\n";
    // The token keeps the spaces just inside the $$ quotes, leading and trailing.
    assertTrue(lex(H2Dialect.INSTANCE, text).contains("SQL_CUSTOM_QUOTED_STRING_TOKEN: String upper(String s) { return s.toUpperCase(); } "));
    parseClean(H2Dialect.INSTANCE, text);
  }

  @Test
  public void hsqldbMergeTableChangesAndTriggers() {
    // Covers a MEMORY table with a named foreign key, MERGE from a VALUES table aliased with
    // column names, OFFSET/FETCH, IF EXISTS after the table name, and a trigger with REFERENCING
    // NEW ROW.
    String tree = parseClean(HsqldbDialect.INSTANCE,
                             "CREATE MEMORY TABLE t2 (id INT, t1_id INT, CONSTRAINT fk1 FOREIGN KEY (t1_id) REFERENCES t1 (id));\n" +
                             "MERGE INTO t1 USING (VALUES (1, 'x')) AS v (id, name) ON t1.id = v.id\n" +
                             "  WHEN MATCHED THEN UPDATE SET t1.name = v.name WHEN NOT MATCHED THEN INSERT VALUES (v.id, v.name);\n" +
                             "ALTER TABLE t1 ADD COLUMN c1 INT DEFAULT 0;\n" +
                             "SELECT * FROM t1 OFFSET 2 ROWS FETCH FIRST 3 ROWS ONLY;\n" +
                             "DROP TABLE t2 IF EXISTS;\n" +
                             "CREATE TRIGGER trg4 AFTER INSERT ON t1 REFERENCING NEW ROW AS newrow FOR EACH ROW\n" +
                             "  INSERT INTO t5 VALUES (newrow.id, 'x');\n");
    assertTrue(tree, tree.contains("SQL_MERGE_STATEMENT"));
    assertTrue(tree, tree.contains("SQL_CREATE_TRIGGER_STATEMENT"));

    // a MERGE needs its WHEN clauses
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", HsqldbDialect.INSTANCE,
                                                                          "MERGE INTO t1 USING t2 ON t1.id = t2.id;");
    assertFalse(SyntaxTraverser.psiTraverser(file).filter(PsiErrorElement.class).isEmpty());
  }

  @Test
  public void hsqldbLoopsWithoutALabelInARoutineBody() {
    // A BEGIN ATOMIC body with a WHILE … DO loop and a REPEAT … UNTIL loop, neither with a label.
    String tree = parseClean(HsqldbDialect.INSTANCE,
                             "CREATE PROCEDURE p(IN n INT)\nBEGIN ATOMIC\n  DECLARE i INT DEFAULT 0;\n" +
                             "  WHILE i < n DO\n    DELETE FROM t1;\n  END WHILE;\n  REPEAT\n    DELETE FROM t1;\n  UNTIL i > 0 END REPEAT;\nEND;\n");
    // Both loop forms must become loop statements, so the split count is 2.
    assertEquals(tree, 2, tree.split("SQL_LOOP_STATEMENT").length - 1);
  }

  @Test
  public void derbyCallRenameAndMerge() {
    // Covers a schema-qualified system procedure CALL, RENAME TABLE, MERGE with both WHEN clauses,
    // OFFSET/FETCH with WITH UR, and a standalone VALUES with two rows.
    String tree = parseClean(DerbyDialect.INSTANCE,
                             "CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE('APP', 'T1', 0);\n" +
                             "RENAME TABLE t1 TO t3;\n" +
                             "MERGE INTO t1 USING t2 ON t1.id = t2.id WHEN MATCHED THEN UPDATE SET name = t2.name\n" +
                             "  WHEN NOT MATCHED THEN INSERT (id, name) VALUES (t2.id, t2.name);\n" +
                             "SELECT id FROM t1 ORDER BY id OFFSET 1 ROWS FETCH NEXT 5 ROWS ONLY WITH UR;\n" +
                             "VALUES (1, 'a'), (2, 'b');\n");
    assertTrue(tree, tree.contains("SQL_CALL_STATEMENT"));
    assertTrue(tree, tree.contains("DERBY_RENAME_STATEMENT"));
    assertTrue(tree, tree.contains("SQL_MERGE_STATEMENT"));
  }

  @Test
  public void derbyExternalSecurityOptionAndBetweenEndingBeforeAnd() {
    // EXTERNAL SECURITY DEFINER sits between the parameter style and the external name and must
    // still parse clean.
    parseClean(DerbyDialect.INSTANCE, "CREATE PROCEDURE p(IN a INT) LANGUAGE JAVA PARAMETER STYLE JAVA EXTERNAL SECURITY DEFINER\n" +
                                      "  EXTERNAL NAME 'a.B.c';\n");
    // the upper bound of BETWEEN ends before the AND that joins the next condition
    for (Language dialect : List.of(DerbyDialect.INSTANCE, H2Dialect.INSTANCE, HsqldbDialect.INSTANCE)) {
      String tree = parseClean(dialect, "SELECT id FROM t1 WHERE id BETWEEN 1 AND 2 AND name = 'a';\n");
      // The backreference \1 repeats the binary expression's indent, so the BETWEEN node must be
      // its first child two spaces deeper; that holds only when BETWEEN takes "1 AND 2" and the
      // second AND joins it with name = 'a'.
      assertTrue(tree, java.util.regex.Pattern.compile("( *)SQL_BINARY_EXPRESSION\n\\1  SQL_BETWEEN_EXPRESSION").matcher(tree).find());
    }
  }

  @Test
  public void variadicFunctionsOfEachDialectAreRead() {
    for (SqlLanguageDialectEx dialect : List.of(MysqlDialect.INSTANCE, PostgresDialect.INSTANCE, RedshiftDialect.INSTANCE,
                                                SqliteDialect.INSTANCE, H2Dialect.INSTANCE, HsqldbDialect.INSTANCE, DerbyDialect.INSTANCE)) {
      // The dialect id is the failure message; every dialect must print the same single variadic
      // prototype for COALESCE.
      assertEquals(dialect.getID(), "[(value:any...):P1]",
                   java.util.Arrays.toString(dialect.getSupportedFunctions().get("COALESCE").getPrototypes()));
    }
  }
}

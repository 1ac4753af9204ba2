/*
 * Checks the SQL dialects inside one application and one project, both set up once by the static
 * initializer. Most tests lex a script with lex, which rejects bad characters and returns
 * TYPE:text strings. They then parse it with parseClean, which rejects error elements and a lossy
 * round trip, and search the debug tree for expected element types. Resolution tests parse the
 * script again and resolve the reference expression at a chosen offset, then compare the target's
 * offset. Other tests hand a script, a command and a language id to LocalDialectsTest.start and
 * search its text output, and the Exasol test runs every registered multi-host injector on a raw
 * script body.
 */
package com.intellij.sql.dialects;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.db2.Db2Dialect;
import com.intellij.sql.dialects.exasol.ExasolDialect;
import com.intellij.sql.dialects.mssql.MssqlDialect;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.dialects.oracle.plus.OrapDialect;
import com.intellij.sql.dialects.sybase.SybaseDialect;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlInjectableRawInput;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The dialects of databases that don't run here (Oracle and SQL*Plus, SQL Server, Sybase, DB2, Exasol): a typical
 * script of each is lexed and parsed through the parser definition registered for its language, as
 * `open FILE LANGUAGE_ID` does, with no error marks; the dialect's own lexing shows in its tokens.
 */
public class OtherDialectsTest {
  /**
   * Shared by every test and set once in the static block, so all lexers and PSI files are created
   * against this same project.
   */
  private static final Project PROJECT;

  static {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    // The application components are initialised before ProjectManager is asked for a project,
    // which is opened on a fresh temporary directory whose name starts with sql.
    try {
      PROJECT = ProjectManager.getInstance().openProject(Files.createTempDirectory("sql").toFile().getPath());
    }
    catch (java.io.IOException e) {
      // A static initializer cannot throw the checked IOException, so it is rethrown wrapped; the
      // class then fails to load and no test runs without a project.
      throw new ExceptionInInitializerError(e);
    }
  }

  /** TYPE:text of every token but white space; a bad character fails. */
  private static List<String> lex(Language language, String text) {
    // The lexer comes from the parser definition registered for the language, so the tokens are
    // those the language registration supplies.
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(language).createLexer(PROJECT);
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    // The loop stops when getTokenType returns null, which marks the end of the text; advance runs
    // after each token, including skipped white space.
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      // The failure message is the rest of the text from the bad token on, so a failing run shows
      // where lexing broke.
      assertNotSame(text.substring(lexer.getTokenStart()), TokenType.BAD_CHARACTER, t);
      // Each entry is the element type's string form, a colon and the token text, e.g.
      // SQL_CUSTOM_LQUOTE:q'[ for the start of an Oracle alternative quote.
      if (t != TokenType.WHITE_SPACE) tokens.add(t + ":" + lexer.getTokenText());
    }
    return tokens;
  }

  private static PsiFile parse(Language language, String text) {
    // The file name is fixed; the language argument picks the dialect.
    return PsiFileFactory.getInstance(PROJECT).createFileFromText("a.sql", language, text);
  }

  /** The tree of a script that must parse with no error marks. */
  private static String parseClean(Language language, String text) {
    PsiFile file = parse(language, text);
    // The tree is printed with white space and also serves as the assertion message, so a failure
    // shows the whole tree.
    String tree = DebugUtil.psiToString(file, true);
    // Any PsiErrorElement anywhere in the file fails the test.
    assertTrue(tree, SyntaxTraverser.psiTraverser(file).filter(PsiErrorElement.class).isEmpty());
    // The tree must also cover the input exactly: the file text has to equal the script character
    // for character.
    assertEquals(text, file.getText());
    return tree;
  }

  @Test
  public void oracleQuotesAndPlSql() {
    String text = "SELECT q'[it's]', q'{a 'b' c}' FROM dual;\n" +
                  "CREATE OR REPLACE PROCEDURE bump(p_id IN NUMBER) IS\n  v_cnt NUMBER := 0;\nBEGIN\n" +
                  "  FOR r IN (SELECT id FROM emp) LOOP\n    UPDATE emp SET name = upper(name) WHERE id = r.id;\n" +
                  "    v_cnt := v_cnt + 1;\n  END LOOP;\nEXCEPTION\n  WHEN no_data_found THEN NULL;\nEND;\n/\n" +
                  "SELECT * FROM emp e, dept d WHERE e.id = d.id(+) START WITH e.id = p_id CONNECT BY PRIOR e.id = e.id + 1;\n" +
                  "GRANT CREATE SESSION, CREATE ANY TABLE TO scott;\nGRANT SELECT, UPDATE (name) ON emp TO scott;\nREVOKE CREATE TABLE FROM scott;\n";
    // q'[it's]' must lex as left quote, content and right quote, so the inner apostrophe does not
    // end the literal; the right quote checked, }', closes the second literal q'{a 'b' c}'.
    List<String> tokens = lex(OracleDialect.INSTANCE, text);
    assertTrue(tokens.toString(), tokens.contains("SQL_CUSTOM_LQUOTE:q'["));
    assertTrue(tokens.toString(), tokens.contains("SQL_CUSTOM_QUOTED_STRING_TOKEN:it's"));
    assertTrue(tokens.toString(), tokens.contains("SQL_CUSTOM_RQUOTE:}'"));
    String tree = parseClean(OracleDialect.INSTANCE, text);
    assertTrue(tree, tree.contains("SQL_CREATE_PROCEDURE_STATEMENT"));
  }

  @Test
  public void oraclePseudoColumnsAndLoopRecordsResolve() throws Exception {
    // Here the command is open and the last argument is the language id; the returned report must
    // name no PsiErrorElement and give a zero problems count.
    String out = LocalDialectsTest.start("CREATE TABLE emp (id NUMBER, mgr NUMBER);\n" +
                                         "SELECT ROWNUM, ROWID, LEVEL FROM emp WHERE ROWNUM < 10 CONNECT BY PRIOR id = mgr;\n" +
                                         "CREATE PROCEDURE p IS\n  CURSOR c_emp IS SELECT id, mgr FROM emp;\n  v emp.mgr%TYPE;\nBEGIN\n" +
                                         "  FOR r IN c_emp LOOP\n    v := r.mgr;\n  END LOOP;\n" +
                                         "  FOR q IN (SELECT id FROM emp) LOOP\n    v := q.id;\n  END LOOP;\n" +
                                         "  FOR i IN REVERSE 1..v LOOP\n    v := i;\n  END LOOP;\nEND;\n/\n", "open", "Oracle");
    assertFalse(out, out.contains("PsiErrorElement"));
    assertTrue(out, out.contains("problems: 0\n"));
  }

  @Test
  public void theContentOfOracleAndPlPgSqlBlocksFolds() throws Exception {
    String oracle = LocalDialectsTest.start("BEGIN\n  NULL;\n  NULL;\nEND;\n/\n", "fold", "Oracle");
    // Positions are line:column pairs. 2:3 is the first NULL and 3:8 is just past the semicolon of
    // the second, so the fold spans the statements but not BEGIN or END.
    assertTrue(oracle, oracle.contains("\n  2:3-3:8 SQL_DUMMY_BLOCK "));
    String pl = LocalDialectsTest.start("BEGIN\n  RETURN 1;\n  RETURN 2;\nEND;\n", "fold", "PostgresPLSQL");
    assertTrue(pl, pl.contains("\n  2:3-3:12 SQL_DUMMY_BLOCK "));
  }

  @Test
  public void theDialectsInspectionsRunAndANoinspectionCommentSuppresses() throws Exception {
    String out = LocalDialectsTest.start("CREATE TABLE t (notes LONG);\n-- noinspection SqlResolve\nSELECT nosuch FROM t;\n", "open", "Oracle");
    assertTrue(out, out.contains("problems: 1\n  1:23 SqlDeprecateType: The 'long' type is deprecated."));
    String ops = LocalDialectsTest.start("SELECT 5 % 2 FROM dual;\n", "open", "Oracle");
    // Column 10 is the % in SELECT 5 % 2, the only problem reported.
    assertTrue(ops, ops.contains("problems: 1\n  1:10 SqlType: Operator % is not supported by Oracle"));
  }

  @Test
  public void enterAfterBeginClosesTheBlock() throws Exception {
    String out = LocalDialectsTest.start("BEGIN\n", "type", "1:6", "\n", "Oracle");
    assertTrue(out, out.startsWith("BEGIN\n<caret>\nEND;\n"));
  }

  @Test
  public void theNamesAfterEndOfPlSqlUnitsAndLoopsReferToThem() {
    String text = "CREATE OR REPLACE PACKAGE BODY pkg AS\n  PROCEDURE bump IS\n  BEGIN\n    NULL;\n  END bump;\nEND pkg;\n/\n" +
                  "BEGIN\n  <<outer>>\n  LOOP\n    NULL;\n  END LOOP outer;\nEND;\n/\n";
    parseClean(OracleDialect.INSTANCE, text);
    // Parsed a second time because parseClean returns only the tree text, not the file.
    PsiFile file = parse(OracleDialect.INSTANCE, text);
    for (String name : List.of("outer", "bump", "pkg")) {
      // lastIndexOf finds the name written after END, which is the use. The resolved target must
      // start at or before the first occurrence, the declaration, and contain the name; e.g. for
      // pkg, the use is in END pkg and the declaration in BODY pkg.
      int offset = text.lastIndexOf(name);
      PsiElement target = PsiTreeUtil.getParentOfType(file.findElementAt(offset), SqlReferenceExpression.class).resolve();
      assertNotNull(name, target);
      assertTrue(name, target.getTextRange().getStartOffset() <= text.indexOf(name) && target.getText().contains(name));
    }
  }

  @Test
  public void exitNamesALabelAndTheForLoopDefinesItsVariableInsideAProcedure() {
    String text = "CREATE OR REPLACE PROCEDURE p IS\nBEGIN\n  <<outer>>\n  LOOP\n    EXIT outer;\n  END LOOP;\n" +
                  "  FOR i IN 1..3 LOOP\n    dbms_output.put_line(i);\n  END LOOP;\nEND;\n/\n";
    parseClean(OracleDialect.INSTANCE, text);
    PsiFile file = parse(OracleDialect.INSTANCE, text);
    // Each pair holds the text at a use and at its declaration; e.g. outer in EXIT outer; must
    // resolve to an element whose text offset is where outer starts inside <<outer>>.
    for (String[] use : new String[][]{{"outer;", "outer>>"}, {"i);", "i IN"}}) {
      PsiElement target = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf(use[0])), SqlReferenceExpression.class).resolve();
      assertNotNull(use[0], target);
      assertEquals(use[0], text.indexOf(use[1]), target.getTextOffset());
    }
  }

  @Test
  public void theLabelAfterEndLoopInAProcedureBodyRefersToIt() {
    String text = "CREATE OR REPLACE PROCEDURE p IS\nBEGIN\n  <<outer>>\n  LOOP\n    NULL;\n  END LOOP outer;\nEND p;\n/\n";
    // The script is not checked for error marks here; only the label after END LOOP must resolve,
    // to the one in <<outer>>.
    PsiFile file = parse(OracleDialect.INSTANCE, text);
    PsiElement target = PsiTreeUtil.getParentOfType(file.findElementAt(text.lastIndexOf("outer")), SqlReferenceExpression.class).resolve();
    assertNotNull(target);
    assertEquals(text.indexOf("outer>>"), target.getTextOffset());
  }

  @Test
  public void sqlPlusCommandsAndSubstitutions() {
    // The script has a command continued by a trailing hyphen, a DEFINE, and substitutions with
    // one and two ampersands, by name and by number.
    String text = "REM a script\nSET SERVEROUTPUT ON\nSET LINESIZE -\n100\nDEFINE tab = emp\n" +
                  "SELECT count(*) FROM &tab WHERE id > &&min_id AND dept = &1 AND code = &&2;\n" +
                  "BEGIN\n  NULL;\nEND;\n/\nSPOOL off\n";
    List<String> tokens = lex(OrapDialect.INSTANCE, text);
    // The first token must be the whole REM line as one comment token.
    assertEquals("#REM ORAP_LINE_COMMENT:REM a script", tokens.get(0));
    assertTrue(tokens.toString(), tokens.contains("&&:&&"));
    // The slash delimiter token includes the newline on each side of the slash.
    assertTrue(tokens.toString(), tokens.contains("ORAP_SLASH_DELIMITER:\n/\n"));
    String tree = parseClean(OrapDialect.INSTANCE, text);
    // The substitutions must show up in the tree as variable references.
    assertTrue(tree, tree.contains("SQL_VARIABLE_REFERENCE"));
  }

  @Test
  public void sqlServerBatchesAndWindows() {
    String text = "CREATE TABLE dbo.emp (id INT IDENTITY(1,1) PRIMARY KEY, name NVARCHAR(100) NOT NULL)\nGO\n" +
                  "DECLARE @n INT = 0\nSET @n = @n + 1\n" +
                  "SELECT TOP 10 e.id, row_number() OVER (PARTITION BY e.name ORDER BY e.id) rn FROM dbo.emp e WITH (NOLOCK)\nGO\n" +
                  "CREATE PROCEDURE dbo.bump @id INT\nAS\nBEGIN\n  IF @id > 0\n    UPDATE dbo.emp SET name = upper(name) WHERE id = @id\n" +
                  "  ELSE\n    PRINT 'nothing'\nEND\nGO\n";
    String tree = parseClean(MssqlDialect.INSTANCE, text);
    assertTrue(tree, tree.contains("SQL_ANALYTIC_CLAUSE"));
    assertTrue(tree, tree.contains("SQL_CREATE_PROCEDURE_STATEMENT"));
  }

  @Test
  public void tablesCreatedEarlierInTheSameBatchResolve() {
    String text = "CREATE TABLE emp (id int, name varchar(10))\nCREATE TABLE #tmp (id int)\n" +
                  "SELECT e.name FROM emp e JOIN #tmp t ON t.id = e.id\n";
    // The same script and the same expectations are checked for both dialects.
    for (Language language : List.of(MssqlDialect.INSTANCE, SybaseDialect.INSTANCE)) {
      PsiFile file = parse(language, text);
      for (String ref : List.of("emp e", "#tmp t", "name FROM")) {
        PsiElement target = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf(ref)), SqlReferenceExpression.class).resolve();
        assertNotNull(language + " " + ref, target);
        // The expected target is the first occurrence of the ref's first word. For emp e and #tmp
        // t that is the table name in its CREATE TABLE; for name FROM it is the column in CREATE
        // TABLE emp.
        assertEquals(ref, text.indexOf(ref.substring(0, ref.indexOf(' '))), target.getTextOffset());
      }
    }
    // Sybase takes type names as references: the built-in ones resolve to the dialect's entities
    SqlReferenceExpression type = PsiTreeUtil.getParentOfType(parse(SybaseDialect.INSTANCE, text).findElementAt(text.indexOf("varchar")),
                                                              SqlReferenceExpression.class);
    assertNotNull(type.resolve());
  }

  @Test
  public void useDatabaseScopesTheTablesOfTheScriptToItsDatabaseAndDefaultSchema() {
    String text = "USE db1\nGO\nCREATE TABLE dbo.emp (id INT)\nSELECT id FROM emp\nGO\nUSE db2\nGO\nSELECT id FROM emp\n";
    PsiFile file = parse(MssqlDialect.INSTANCE, text);
    // indexOf("emp\n") finds the table in the first SELECT, since dbo.emp is followed by a space;
    // lastIndexOf finds the one after USE db2.
    SqlReferenceExpression inDb1 = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf("emp\n")), SqlReferenceExpression.class);
    SqlReferenceExpression inDb2 = PsiTreeUtil.getParentOfType(file.findElementAt(text.lastIndexOf("emp")), SqlReferenceExpression.class);
    assertEquals(text.indexOf("dbo.emp"), inDb1.resolve().getTextOffset());
    // The table was created while db1 was in use, so after USE db2 the same name must not resolve.
    assertNull(inDb2.resolve());
  }

  @Test
  public void longerFormsSharingTheirFirstKeywordsParse() {
    // Each statement starts like a shorter form, such as ALTER USER, AUDIT or ANALYZE TABLE, and
    // must still parse with no error marks.
    parseClean(OracleDialect.INSTANCE, "ALTER USER u DEFAULT ROLE ALL;\nASSOCIATE STATISTICS WITH FUNCTIONS f DEFAULT SELECTIVITY 10;\n" +
                                       "AUDIT ALTER DATABASE LINK;\nAUDIT CREATE CUBE DIMENSION;\nAUDIT UPDATE ANY CUBE BUILD PROCESS;\n" +
                                       "ANALYZE TABLE emp COMPUTE STATISTICS FOR ALL INDEXES;\n");
    parseClean(MssqlDialect.INSTANCE, "RESTORE VERIFYONLY FROM DISK = 'a.bak'\nGO\nGRANT ALTER ANY SCHEMA TO u\nGO\n");
    parseClean(Db2Dialect.INSTANCE, "CREATE PROCEDURE p (IN a INTEGER) LANGUAGE C PARAMETER STYLE GENERAL WITH NULLS EXTERNAL NAME 'lib!p';\n");
  }

  @Test
  public void sybaseBatchesAndAseSyntax() {
    String text = "SELECT name FROM sysobjects WHERE type = 'U'\ngo\n" +
                  "DECLARE @n INT\nSELECT @n = count(*) FROM emp e HOLDLOCK WHERE e.id > 1\n" +
                  "SELECT e.id FROM emp e (INDEX emp_idx PREFETCH 16 LRU) NOHOLDLOCK WHERE e.id = @n AT ISOLATION READ UNCOMMITTED\n" +
                  "UPDATE emp SET name = 'x' FROM emp e WHERE e.id = 2\nUPDATE STATISTICS emp\n" +
                  "DECLARE c1 CURSOR FOR SELECT id FROM emp FOR READ ONLY\n" +
                  "CREATE UNIQUE CLUSTERED INDEX emp_ix ON emp (id) WITH FILLFACTOR = 80\ngo\n" +
                  "CREATE PROCEDURE bump @id INT\nAS\nBEGIN\n  IF @id > 0\n    DELETE FROM emp WHERE id = @id\n  ELSE\n    PRINT 'nothing'\nEND\ngo\n";
    String tree = parseClean(SybaseDialect.INSTANCE, text);
    assertTrue(tree, tree.contains("SQL_CREATE_PROCEDURE_STATEMENT"));
  }

  @Test
  public void sybaseIfThenWithoutElseIf() {
    // The IF ... THEN ... END IF form with no ELSE IF must parse inside a Sybase procedure.
    parseClean(SybaseDialect.INSTANCE, "CREATE PROCEDURE p @x INT\nAS\nBEGIN\n  IF @x > 0 THEN\n    SELECT 1\n  END IF\nEND\ngo\n");
  }

  @Test
  public void db2SqlPl() {
    String text = "CREATE OR REPLACE PROCEDURE bump (IN p_id INTEGER)\nLANGUAGE SQL\nBEGIN\n" +
                  "  DECLARE v_cnt INTEGER DEFAULT 0;\n  FOR r AS SELECT id FROM emp DO\n" +
                  "    UPDATE emp SET name = upper(name) WHERE id = r.id;\n    SET v_cnt = v_cnt + 1;\n  END FOR;\n" +
                  "  IF v_cnt > 0 THEN\n    SET v_cnt = 0;\n  END IF;\nEND;\n" +
                  "SELECT id FROM emp WHERE id IN (SELECT id FROM emp) ORDER BY id FETCH FIRST 10 ROWS ONLY WITH UR;\n" +
                  "VALUES CURRENT DATE;\n";
    String tree = parseClean(Db2Dialect.INSTANCE, text);
    assertTrue(tree, tree.contains("SQL_CREATE_PROCEDURE_STATEMENT"));
    // The dialect's default name for the date-time category must be timestamp.
    assertEquals("timestamp", Db2Dialect.INSTANCE.getDefaultTypeName(SqlType.Category.DATE_TIME));
  }

  @Test
  public void db2CreateProcedureWithoutOrReplace() {
    String tree = parseClean(Db2Dialect.INSTANCE, "CREATE PROCEDURE bump (IN p_id INTEGER)\nLANGUAGE SQL\nBEGIN\n  RETURN;\nEND;\n");
    assertTrue(tree, tree.contains("SQL_CREATE_PROCEDURE_STATEMENT"));
  }

  @Test
  public void db2ThresholdActionCollectsActivityData() {
    String tree = parseClean(Db2Dialect.INSTANCE, "CREATE THRESHOLD t1 FOR DATABASE ACTIVITIES ENFORCEMENT DATABASE\n" +
                                                  "  WHEN ACTIVITYTOTALTIME > 1 HOUR COLLECT ACTIVITY DATA WITH DETAILS STOP EXECUTION;\n");
    // DETAILS must appear in the tree as its own keyword element.
    assertTrue(tree, tree.contains("PsiElement(DETAILS)"));
  }

  @Test
  public void exasolScriptBodiesAreRawInputAndInjected() {
    String body = "class J {\n  static double run(ExaMetadata m, ExaIterator ctx) { return 1 / 2; }\n}";
    // The script body is a Java class that sits between AS and the slash line.
    String text = "CREATE OR REPLACE JAVA SCALAR SCRIPT s.j(x DOUBLE) RETURNS DOUBLE AS\n" + body + "\n/\n" +
                  "IMPORT INTO emp FROM CSV AT 'http://host' FILE 'a.csv';\n" +
                  "SELECT rank() OVER (ORDER BY id) FROM emp;\n";
    List<String> tokens = lex(ExasolDialect.INSTANCE, text);
    // The whole body must lex as one raw-input token, with no SQL tokens inside it.
    assertTrue(tokens.toString(), tokens.contains("#SQL_RAW_INPUT:" + body));
    PsiFile file = parse(ExasolDialect.INSTANCE, text);
    parseClean(ExasolDialect.INSTANCE, text);
    // The raw input is taken from the file parsed just above, not from the one parseClean builds,
    // and is passed to each injector as the host.
    SqlInjectableRawInput raw = SyntaxTraverser.psiTraverser(file).filter(SqlInjectableRawInput.class).single();
    assertNotNull(raw);

    // the registered injectors put the script's language into its body
    List<String> injected = new ArrayList<>();
    // Every injector registered under this extension point is called. Because the expected list
    // holds one language and one place, exactly one injection of one place must come from all of
    // them together.
    for (Object o : ExtensionInstances.get("com.intellij.multiHostInjector")) {
      ((MultiHostInjector)o).getLanguagesToInject(new MultiHostRegistrar() {
        @NotNull
        @Override
        public MultiHostRegistrar startInjecting(@NotNull Language language) {
          injected.add(language.getID());
          return this;
        }

        @NotNull
        @Override
        public MultiHostRegistrar addPlace(String prefix, String suffix, @NotNull PsiLanguageInjectionHost host, @NotNull TextRange range) {
          // The range is relative to the host text, so substring yields the injected text itself,
          // which must equal the Java body.
          injected.add(range.substring(host.getText()));
          return this;
        }

        @Override
        public void doneInjecting() {
        }
      }, raw);
    }
    // Entries are kept in call order: the language id from startInjecting comes before the text of
    // its place, so any further injection or place would show up as extra entries.
    assertEquals(List.of("JAVA", body), injected);
  }
}

/*
 * Drives the program's command-line start, Main.run, with commands such as complete, usages,
 * rename, format, doc, intentions, console, structure, highlight, fold, type, open and build, and
 * checks the text each one prints. Each test writes its templates into a fresh temporary
 * directory. It then passes the file path, a line:column position where the command needs one, and
 * the language name FTL as the last argument. The run helper captures the output and fails on any
 * nonzero exit code. The build test calls Main.run itself because it expects exit code 1.
 */
package com.intellij.freemarker;

import com.intellij.idea.Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.*;

/** Completion, find usages, rename, formatting, documentation, intentions, structure, highlighting, folding, typing and console links run through the start's commands on a template, naming its language (FTL). */
public class FtlCommandsTest {
  private static final String TEMPLATE = "<#macro m></#macro><@m/>\n<#list xs as x>${x}${x_index}</#list>\n";

  /**
   * Every call makes a new temporary directory, so tests that edit or add files never see each
   * other's page.ftl.
   */
  private static File template() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "page.ftl");
    Files.write(file.toPath(), TEMPLATE.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private static String run(String... args) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The stream flushes automatically and writes UTF-8, so decoding the buffer with the same
    // charset gives back exactly what the command printed.
    int code = Main.run(args, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The captured output is the assertion message, so a failing exit code shows what the command
    // said.
    assertEquals(text, 0, code);
    return text;
  }

  /**
   * In "${a}" column 4 is the closing brace, so the caret sits right after the typed prefix "a".
   * Each candidate is printed on its own line indented by two spaces, which is why the check looks
   * for "\n  abc\n".
   */
  @Test
  public void completionOffersBuiltInsAndTheVariablesInScope() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "c.ftl");
    Files.write(file.toPath(), "<#assign abc = 1>\n${a}\n${\"s\"?up}\n".getBytes(StandardCharsets.UTF_8));
    assertTrue(run("complete", file.getPath(), "2:4", "FTL").contains("\n  abc\n"));
    String builtIns = run("complete", file.getPath(), "3:9", "FTL");
    assertTrue(builtIns, builtIns.contains("\n  upper_case\n"));
  }

  @Test
  public void usagesOfAMacroFromItsCall() throws Exception {
    // The query starts from the call at 1:22 rather than from the macro's name, and the one usage
    // it reports is that same call.
    String text = run("usages", template().getPath(), "1:22", "FTL");
    assertTrue(text, text.contains("usages of macro 'm': 1"));
    assertTrue(text, text.contains("  1:22 m"));
  }

  @Test
  public void renamingALoopVariableRenamesItsDependentsAndLeavesTheFile() throws Exception {
    File file = template();
    // The rename starts from a use of x (2:18), not its declaration, and must also turn x_index
    // into item_index.
    String text = run("rename", file.getPath(), "2:18", "item", "FTL");
    assertTrue(text, text.contains("<#list xs as item>${item}${item_index}</#list>"));
    assertTrue(text, text.contains("<@m/>"));
    // The renamed text appears only in the output. The file on disk still equals TEMPLATE, so the
    // rename command leaves the file unchanged.
    assertEquals(TEMPLATE, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void renamingABeanGetterFromTheTemplateKeepsThePropertySyntax() throws Exception {
    File dir = Files.createTempDirectory("ftlcmd").toFile();
    File java = new File(dir, "src/shop/User.java");
    java.getParentFile().mkdirs();
    Files.write(java.toPath(), "package shop;\n\n/** A user, with the name its pages show. */\npublic class User {\n  public String getName() { return null; }\n}\n"
      .getBytes(StandardCharsets.UTF_8));
    File file = new File(dir, "t.ftl");
    // The @ftlvariable comment gives "user" the Java type shop.User, so user.name resolves to
    // getName() in the Java file written above.
    Files.write(file.toPath(), "<#-- @ftlvariable name=\"user\" type=\"shop.User\" -->\n${user.name}\n".getBytes(StandardCharsets.UTF_8));
    String text = run("rename", file.getPath(), "2:8", "getTitle", "FTL");
    assertTrue(text, text.contains("\n${user.title}\n") && text.contains("public String getTitle()"));
  }

  @Test
  public void formattingIndentsNestedDirectivesButNotBranches() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "if.ftl");
    Files.write(file.toPath(), "<#if a>\n<#list xs as x>${x}</#list>\n  <#else>\n</#if>\n".getBytes(StandardCharsets.UTF_8));
    // An #if's body is indented by four spaces, but its #else is pulled back to the #if's own
    // column, here column 1 from two spaces.
    assertTrue(run("format", file.getPath(), "FTL").startsWith("<#if a>\n    <#list xs as x>${x}</#list>\n<#else>\n</#if>\n"));
    Files.write(file.toPath(), "<#list xs as x>\n<#if x>\n<#else>\n</#if>\n</#list>\n".getBytes(StandardCharsets.UTF_8));
    // Inside a #list, the nested #if, its #else and its end tag all get the same four-space
    // indent, because the branch lines up with its #if.
    assertTrue(run("format", file.getPath(), "FTL").startsWith("<#list xs as x>\n    <#if x>\n    <#else>\n    </#if>\n</#list>\n"));
  }

  @Test
  public void quickInfoOfAVariableFromItsUse() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "d.ftl");
    Files.write(file.toPath(), "<#assign count = 2>\n${count}\n".getBytes(StandardCharsets.UTF_8));
    assertTrue(run("doc", file.getPath(), "2:4", "FTL").contains("quick info: int count\n"));
  }

  @Test
  public void aPositionalMacroCallIsRewrittenWithNamedArguments() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "i.ftl");
    Files.write(file.toPath(), "<#macro m a></#macro><@m 1/>\n".getBytes(StandardCharsets.UTF_8));
    // In "<#macro m a></#macro><@m 1/>", column 26 is the positional argument 1. Applying the
    // intention names it after the macro's parameter, giving a=1.
    String text = run("intentions", file.getPath(), "1:26", "FTL", "--apply", "Use named arguments");
    assertTrue(text, text.contains("<#macro m a></#macro><@m a=1/>\n"));
  }

  @Test
  public void anUnresolvedMacroIsOfferedFromAnotherTemplateOrCreatedInANewImplicitlyIncludedOne() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "t.ftl");
    Files.write(new File(file.getParentFile(), "lib.ftl").toPath(), "<#macro greet>Hi</#macro>\n".getBytes(StandardCharsets.UTF_8));
    Files.write(file.toPath(), "<@greet/>\n<@hello who=1/>\n".getBytes(StandardCharsets.UTF_8));
    // Only one quick fix is listed for the unresolved greet: including lib.ftl. The --pick option
    // chooses "In this file" from the choices it then offers.
    String text = run("intentions", file.getPath(), "1:3", "FTL", "--apply", "Include 'lib.ftl'", "--pick", "In this file");
    assertTrue(text, text.contains("quick fixes available: 1\n  Include 'lib.ftl'\napplied 'Include 'lib.ftl'':\n<#include 'lib.ftl'>\n"));
    text = run("intentions", file.getPath(), "2:3", "FTL", "--apply", "Create macro 'hello'");
    // The new macro goes into a new square-bracket template, freemarker_implicit.ftl, marked as
    // implicitly included. Its parameter who comes from the call's named argument.
    assertTrue(text, text.contains("--- freemarker_implicit.ftl (new)\n[#ftl]\n[#-- @implicitly included --]\n\n[#macro hello who]\n[/#macro]\n"));
    // The directory still holds only t.ftl and lib.ftl, so the new template was only printed and
    // never written.
    assertEquals(2, file.getParentFile().list().length);
  }

  @Test
  public void aTemplateErrorInTheConsoleLinksToTheTemplate() throws Exception {
    File dir = template().getParentFile();
    File log = new File(dir, "run.log");
    Files.write(log.toPath(), "Error on line 2, column 5 in template page.ftl.\nno position\n".getBytes(StandardCharsets.UTF_8));
    // The console command reads the log and resolves template names against the given directory.
    // The line without a position produces no link, which is why the count is 1.
    String text = run("console", log.getPath(), dir.getPath());
    assertTrue(text, text.contains("  1: 'line 2, column 5 in template page.ftl' -> " + new File(dir, "page.ftl").getPath() + ":2:5\nlinks: 1\n"));
  }

  @Test
  public void structureListsDirectivesAndMacros() throws Exception {
    // The tree lists the file name, then the macro m, its call @m and the #list, each one level
    // down.
    assertTrue(run("structure", template().getPath(), "FTL").startsWith("page.ftl\n  m\n  @m\n  #list\n"));
  }

  @Test
  public void highlightingColoursDirectivesAndFoldingFoldsMacroBodies() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "h.ftl");
    Files.write(file.toPath(), "<#macro m>\n  text\n</#macro>\n".getBytes(StandardCharsets.UTF_8));
    String colours = run("highlight", file.getPath(), "FTL");
    // Each highlighted token is printed as line:column, its text and its colour key. The macro
    // name m is coloured as a reference, not as part of the directive.
    assertTrue(colours, colours.startsWith("  1:1 '<#' FTL_DIRECTIVE\n  1:3 'macro' FTL_DIRECTIVE\n  1:9 'm' FTL_REFERENCE\n"));
    assertTrue(run("fold", file.getPath(), "FTL").matches("(?s).*folding regions: 1\n  1:10-3:9 \\S+ '\\.\\.\\.'\n.*"));
  }

  @Test
  public void typingClosesDirectivesEnterOpensTheirBodyAndBackspaceTakesTheEmptyInterpolation() throws Exception {
    File file = new File(Files.createTempDirectory("ftlcmd").toFile(), "t.ftl");
    Files.write(file.toPath(), "<#if a\n".getBytes(StandardCharsets.UTF_8));
    // The escapes "\\n" and "\\b" passed below stand for Enter and Backspace. Typing ">" at the
    // end of "<#if a" also inserts "</#if>" and leaves the caret between the tags. Splitting on
    // "refused" keeps only the text printed before any such note.
    assertEquals("<#if a><caret></#if>\n", run("type", file.getPath(), "1:7", ">", "FTL").split("refused")[0]);
    Files.write(file.toPath(), "<#if a></#if>\n".getBytes(StandardCharsets.UTF_8));
    // Enter between the tags opens an empty body line indented by four spaces, with the end tag
    // pushed onto the next line.
    assertTrue(run("type", file.getPath(), "1:8", "\\n", "FTL").startsWith("<#if a>\n    <caret>\n</#if>\n"));
    Files.write(file.toPath(), "x ${}\n".getBytes(StandardCharsets.UTF_8));
    // Column 5 of "x ${}" is the closing brace, so the caret is inside the empty interpolation.
    // Backspace there removes the whole "${}", leaving "x ".
    assertTrue(run("type", file.getPath(), "1:5", "\\b", "FTL").replace("<caret>", "").startsWith("x \n"));
  }

  @Test
  public void importedAndIncludedTemplatesOfTheNamedLanguageResolveAndTheirMacrosAreUsedFromThem() throws Exception {
    File dir = Files.createTempDirectory("ftlimport").toFile();
    Files.write(new File(dir, "lib.ftl").toPath(), "<#macro greet name>${name}</#macro>\n".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(dir, "part.ftl").toPath(), "<#assign partVar = 1>\n".getBytes(StandardCharsets.UTF_8));
    File file = new File(dir, "t.ftl");
    Files.write(file.toPath(), "<#import \"lib.ftl\" as l>\n<#include \"part.ftl\">\n<@l.greet name=\"x\"/>${partVar}\n".getBytes(StandardCharsets.UTF_8));
    String opened = run("open", file.getPath(), "FTL");
    // No problems means both the namespace call l.greet and the included partVar resolved.
    assertTrue(opened, opened.contains("\nproblems: 0\n"));
    String usages = run("usages", new File(dir, "lib.ftl").getPath(), "1:10", "FTL");
    assertTrue(usages, usages.contains("usages of macro 'greet': 1\n  t.ftl 3:5 greet\n"));
  }

  @Test
  public void theBuildRunsTheRegisteredValidatorOverTheTemplatesNamedFtlOnly() throws Exception {
    File dir = Files.createTempDirectory("ftlbuild").toFile();
    Files.write(new File(dir, "b.ftl").toPath(), "<#list xs as x>${x}\n${nope(1)}\n".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(dir, "c.ftl").toPath(), "<#li\n".getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Exit code 1 signals that the build found errors.
    assertEquals(1, Main.run(new String[]{"build", dir.getPath(), "FTL"}, new PrintStream(out, true, "UTF-8")));
    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("ERROR: b.ftl:1:3: FreeMarker: Unclosed directive\n"));
    assertTrue(text, text.contains("WARNING: b.ftl:2:3: FreeMarker: Cannot resolve function 'nope'\n"));
    // The summary counts more errors and warnings than the three lines checked here, which are
    // only a subset of what is reported.
    assertTrue(text, text.contains("ERROR: c.ftl:1:3: FreeMarker: Unknown directive '#li'\n") && text.contains("build: 3 errors, 2 warnings\n"));
    // Without the FTL argument the same directory builds with no findings, so templates are
    // validated only when their language is named.
    assertTrue(run("build", dir.getPath()).contains("build: 0 errors, 0 warnings\n"));
  }
}

/*
 * Runs explain plans for the statements chosen in a JDBC console. A plan provider comes from the
 * data source's configured class or, failing that, its default. The provider builds a request per
 * statement, and the resulting plan model is shown on the UI thread. The Raw subclass instead asks
 * the dialect for explain SQL, runs its statements through the console one after another, then
 * runs the dialect's post-explain statements.
 */
package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Consumer;
import com.intellij.util.ui.UIUtil;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

public class ExplainPlanAction extends QueryActionBase {
  public ExplainPlanAction() {
  }

  @Override
  protected void invokeImpl(@NotNull AnActionEvent e, final JdbcConsole console, @NotNull JdbcConsoleProvider.Info info) {
    // NULL_PROVIDER means neither the configured class nor the default gave a provider, so nothing
    // runs.
    ExplainPlanProvider provider = getPlanProvider(console.getDataSource());
    if (provider == ExplainPlanProvider.NULL_PROVIDER) {
      return;
    }
    JdbcConsoleProvider.chooseStatements(info, "No query found", false, model -> {
      ScriptModel<?> copy = provider.adjustModel(model);
      // If the console refuses the adjusted model, no statement is explained.
      if (!console.beforeExecuteQueries(copy)) {
        return;
      }
      for (ScriptModel.StatementIt<?> s : copy.statements()) {
        // Errors are caught per statement, so after an error dialog the loop goes on to the next
        // statement.
        try {
          String query = s.text(console.getPStorage(), Conditions.alwaysFalse());
          explainStatement(provider, console, query);
        }
        catch (IllegalArgumentException sqlE) {
          // An IllegalArgumentException mentioning @NotNull is rethrown instead of being shown to
          // the user as an explain error.
          if (sqlE.getMessage().contains("@NotNull")) {
            throw sqlE;
          }
          Messages.showErrorDialog(console.getProject(), sqlE.getMessage(), "Explain Plan Error");
        }
        catch (UnsupportedOperationException ex) {
          Messages.showErrorDialog(console.getProject(), ex.getMessage(), "Explain Plan Error");
        }
      }
    });
  }

  protected void explainStatement(@NotNull ExplainPlanProvider provider, @NotNull final JdbcConsole console, @NotNull String statement) {
    DataRequest.RawRequest request =
      provider.createExplainRequest(console, model -> UIUtil.invokeLaterIfNeeded(() -> console.showPlan(model)), console.getDataSource(), statement, false);
    // A null request means the provider produced nothing to run for this statement.
    if (request == null) {
      return;
    }
    console.getMessageBus().getDataProducer().processRequest(request);
  }

  @Override
  public void update(AnActionEvent e) {
    JdbcConsole console = getConsole(e);
    if (console == null || getPlanProvider(console.getDataSource()) == ExplainPlanProvider.NULL_PROVIDER) {
      e.getPresentation().setEnabledAndVisible(false);
    }
    else {
      super.update(e);
    }
  }

  private static @NotNull ExplainPlanProvider getPlanProvider(@NotNull LocalDataSource source) {
    final ExplainPlanProvider provider = ExplainPlanProvider.getProviderByClassName(source.getExplainPlanConfiguration().getProviderClass());
    return provider != ExplainPlanProvider.NULL_PROVIDER ? provider : ExplainPlanProvider.getDefaultProvider(source);
  }

  public static class Raw extends ExplainPlanAction {
    @Override
    protected void explainStatement(@NotNull ExplainPlanProvider provider, @NotNull JdbcConsole console, @NotNull String script) {
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
      StringBuilder sb = new StringBuilder();
      DdlBuilder builder = new DdlBuilder(sb);
      builder.applyCodeStyle(console.getProject());
      // Explain SQL is written into the builder and executed with lastOnly set, so a failing
      // statement stops that chain.
      dialect.sqlExplainPlan(builder, script, false);
      AsyncPromise<Void> textPromise = execute(console, builder.getStatement(), true);
      // The builder is cleared and reused for the post-explain SQL, which runs once the first
      // chain's promise is processed, whether it succeeded or failed.
      builder.clear();
      dialect.sqlPostExplainPlan(builder, false);
      textPromise.processed(__ -> execute(console, builder.getStatement(), false));
    }

    private AsyncPromise<Void> execute(@NotNull JdbcConsole console,
                                       @NotNull String script,
                                       boolean lastOnly) {
      SqlPsiFacade facade = SqlPsiFacade.getInstance(console.getProject());
      // The script is parsed as a throwaway file in the console's language so the script model can
      // split it into statement texts.
      PsiFile file = PsiFileFactory.getInstance(console.getProject()).createFileFromText("a.sql", console.getLanguageConsole().getLanguage(), script);
      ScriptModel<?> model = facade.createScriptModel(file);
      return perform(console, model.statements().transform(ScriptModelUtil.TO_TEXT).iterator(), lastOnly);
    }

    @Nullable
    AsyncPromise<Void> perform(@NotNull JdbcConsole console,
                               @NotNull Iterator<String> it,
                               boolean lastOnly) {
      if (!it.hasNext()) return null;
      String statementText = it.next();
      // Blank statements are skipped by recursing to the next one.
      if (StringUtil.isEmptyOrSpaces(statementText)) return perform(console, it, lastOnly);

      DataRequest request = DataRequest.newRequest(console, console.getCurrentTx(), statementText);
      Consumer<Void> voidConsumer = v -> perform(console, it, lastOnly);
      // With lastOnly the next statement runs only after this one succeeds; otherwise it runs
      // after success or failure.
      if (lastOnly) request.getPromise().done(voidConsumer);
      else request.getPromise().processed(voidConsumer);
      console.getMessageBus().getDataProducer().processRequest(request);
      // The returned promise belongs to this statement only, not to the chain of statements after
      // it.
      return request.getPromise();
    }
  }
}

/*
 * Plugs type-based SQL language injection into the injection framework under the ID "sql", and
 * applies only to SQL PSI elements. The add, configure and edit paths all pass a
 * SqlTypeBasedInjection through showInjectionUI, a modal dialog that writes the panel back into
 * that object on OK and returns a copy, or returns null on cancel. Accepted results are stored in
 * the project's editable Configuration through replaceInjectionsWithUndo. In-place edit and
 * removal first look up the stored injection whose pattern fully matches the host's single SQL
 * type.
 */
package com.intellij.sql.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.ui.AbstractInjectionPanel;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeBasedInjectionSupport extends AbstractLanguageInjectionSupport {
  public static final String SUPPORT_ID = "sql";

  @NotNull
  @Override
  public String getId() {
    return SUPPORT_ID;
  }

  @NotNull
  @Override
  public Class[] getPatternClasses() {
    return ArrayUtil.EMPTY_CLASS_ARRAY;
  }

  @Override
  public AnAction[] createAddActions(Project project, Consumer<BaseInjection> consumer) {
    // The new injection reaches the consumer only if the dialog is confirmed.
    return new AnAction[]{new AnAction("Sql Type Injection", null, DatabaseIcons.Sql) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        BaseInjection newInjection = showInjectionUI(project, new SqlTypeBasedInjection());
        if (newInjection != null) consumer.consume(newInjection);
      }
    }};
  }

  @Override
  public boolean isApplicableTo(PsiLanguageInjectionHost host) {
    return host instanceof SqlElement;
  }

  @Override
  public boolean configureInjectionForTypes(@NotNull Project project,
                                            @NotNull Language lang,
                                            @NotNull Set<String> types) {
    // With an empty type set, no dialog is shown and the method returns false.
    if (types.isEmpty()) return false;


    SqlTypeBasedInjection injection = new SqlTypeBasedInjection();
    // The new injection gets generated places, the target language and the enabled flag before its
    // pattern is built.
    injection.generatePlaces();
    injection.setInjectedLanguageId(lang.getID());
    injection.setPlaceEnabled(null, true);

    // Types are joined into a regex alternation, e.g. {json, jsonb} gives json|jsonb. If that text
    // fails to compile, for instance because a type contains "(", each type is quoted with
    // Pattern.quote and the types are joined again.
    String pat = StringUtil.join(types, "|");
    Pattern pattern;
    try {
      pattern = Pattern.compile(pat);
    }
    catch (PatternSyntaxException e) {
      pat = StringUtil.join(types, Pattern::quote, "|");
      pattern = Pattern.compile(pat);
    }

    injection.setDisplayName(pat);
    injection.setPattern(pattern);

    // Returns true only when the dialog is confirmed and the injection has been merged into the
    // configuration.
    SqlTypeBasedInjection res = showInjectionUI(project, injection);
    if (res != null) {
      doAddInjection(project, res);
      return true;
    }

    return false;
  }

  @Override
  public boolean editInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    Project project = psiElement.getProject();
    Configuration configuration = InjectorUtils.getEditableInstance(project);

    SqlTypeBasedInjection injection = findUsedInjection(psiElement);
    if (injection == null) return false;

    // The dialog edits a copy, so the stored injection stays unchanged until the replace call
    // swaps it in with undo. After a cancel nothing changes, yet true is still returned.
    SqlTypeBasedInjection result = showInjectionUI(project, injection.copy());
    if (result != null) {
      configuration.replaceInjectionsWithUndo(
        project, Collections.singletonList(result), Collections.singletonList(injection), Collections.emptyList());
    }

    return true;
  }

  @Nullable
  private static SqlTypeBasedInjection findUsedInjection(PsiLanguageInjectionHost psiElement) {
    // Hosts for which isInjectedByComment is true yield null.
    if (SqlTypeBasedInjector.isInjectedByComment(psiElement)) return null;

    final Set<String> types = SqlTypeBasedInjector.getTypesFor(psiElement);

    // Only a host with exactly one type is handled; zero types or several types yield null.
    if (types.isEmpty() || types.size() > 1) return null;
    final String type = types.iterator().next();

    final Project project = psiElement.getProject();
    final Configuration configuration = InjectorUtils.getEditableInstance(project);

    // Returns the first stored injection of this support whose pattern matches the whole type
    // string. matches() needs a full match, so the pattern json does not match the type jsonb.
    return JBIterable.from(configuration.getInjections(SUPPORT_ID))
      .filter(SqlTypeBasedInjection.class)
      .filter(psi -> psi.getPattern().matcher(type).matches())
      .first();
  }

  @Override
  public boolean removeInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    Project project = psiElement.getProject();
    Configuration configuration = InjectorUtils.getEditableInstance(project);

    SqlTypeBasedInjection injection = findUsedInjection(psiElement);
    if (injection == null) return false;

    // Removal is a replace call that adds nothing, so it can be undone.
    configuration.replaceInjectionsWithUndo(
      project, Collections.emptyList(), Collections.singletonList(injection), Collections.emptyList());
    return true;
  }


  @Override
  public BaseInjection createInjection(Element element) {
    // The element is not read here; a blank injection with default fields is returned.
    return new SqlTypeBasedInjection();
  }

  @Override
  public AnAction createEditAction(Project project, Factory<BaseInjection> producer) {
    return new AnAction() {
      @Override
      public void actionPerformed(AnActionEvent e) {
        // The dialog edits a copy of the producer's injection. On OK the result is copied into the
        // object returned by a second create() call, and on cancel nothing is written.
        BaseInjection newInjection = showInjectionUI(project, (SqlTypeBasedInjection)producer.create().copy());
        if (newInjection != null) producer.create().copyFrom(newInjection);
      }
    };
  }


  @Nullable
  private static SqlTypeBasedInjection showInjectionUI(Project project, SqlTypeBasedInjection injection) {
    DialogBuilder builder = new DialogBuilder(project);

    AbstractInjectionPanel panel = new SqlTypePanel(injection, project);
    builder.setHelpId("reference.settings.injection.language.injection.settings.sql.type");
    // reset loads the injection's values into the panel before it is shown, and apply in the OK
    // operation writes them back into the same injection object.
    panel.reset();

    builder.addOkAction();
    builder.addCancelAction();

    builder.setCenterPanel(panel.getComponent());
    builder.setTitle("Language Injection Settings");
    builder.setOkOperation(() -> {
      panel.apply();
      builder.getDialogWrapper().close(DialogWrapper.OK_EXIT_CODE);
    });

    builder.setDimensionServiceKey(SqlTypeBasedInjectionSupport.class.getName());
    if (builder.show() == DialogWrapper.OK_EXIT_CODE) {
      // A copy is returned so the caller's result is a separate object from the one the panel
      // wrote to.
      return injection.copy();
    }
    else {
      return null;
    }
  }

  private static void doAddInjection(Project project, SqlTypeBasedInjection template) {
    final Configuration configuration = InjectorUtils.getEditableInstance(project);
    // If an equal injection already exists, a copy of it is added in place of the template.
    // Any existing injection that was found is removed.
    SqlTypeBasedInjection originalInjection = (SqlTypeBasedInjection)configuration.findExistingInjection(template);
    // If an equal injection already exists, it is swapped for its own copy. If a different one
    // exists, the template replaces it. If none exists, the template is simply added.
    SqlTypeBasedInjection newInjection = originalInjection != null && originalInjection.equals(template)
                                         ? originalInjection.copy()
                                         : template;
    configuration.replaceInjectionsWithUndo(project,
                                            Collections.singletonList(newInjection),
                                            originalInjection == null
                                            ? Collections.<SqlTypeBasedInjection>emptyList()
                                            : Collections.singletonList(originalInjection),
                                            Collections.emptyList());
  }
}

/*
 * Supplies the persistence manipulator registry and model browsers, and runs a series of write
 * actions as one undoable command behind a modal, cancellable progress dialog. The command is
 * opened on the calling thread, and the runnables then run one by one on the dispatch thread from
 * the background task. After documents are saved, the command is finished on the dispatch thread.
 * A failure stops the series, is logged, is passed to the command when it finishes and is shown in
 * an error dialog.
 */
package com.intellij.persistence;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.CommandProcessorEx;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceModelBrowserImpl;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class PersistenceHelperImpl extends PersistenceHelper {

  protected static Logger LOG = Logger.getInstance("com.intellij.persistence.PersistenceHelperImpl");

  /**
   * One registry per helper instance; its constructor loads the registration extensions.
   */
  private final ManipulatorsRegistry myManipulatorsRegistry = new ManipulatorsRegistryImpl();

  @NotNull
  public ManipulatorsRegistry getManipulatorsRegistry() {
    return myManipulatorsRegistry;
  }

  @NotNull
  public PersistenceModelBrowser createModelBrowser() {
    return new PersistenceModelBrowserImpl();
  }

  @Override
  public PersistenceModelBrowser getSharedModelBrowser() {
    return PersistenceModelBrowserImpl.INSTANCE;
  }

  public void runCompositeWriteCommandAction(@NotNull final Project project, @NotNull final String actionName,
                                             @NotNull final Collection<PsiElement> affectedElements,
                                             @NotNull final Ref<ProgressIndicator> indicatorRef,
                                             @NotNull final Runnable... runnables) {
    if (runnables.length == 0) {
      return;
    }

    // Does nothing when the affected elements cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementsForWrite(affectedElements)) {
      return;
    }

    final Ref<Object> commandRef = Ref.create(null);

    final CommandProcessorEx commandProcessorEx = (CommandProcessorEx)CommandProcessor.getInstance();
    // The command is started by hand so it can stay open across the background task; the token
    // stored here closes it in the finally block.
    commandRef.set(commandProcessorEx.startCommand(project, actionName, actionName, UndoConfirmationPolicy.REQUEST_CONFIRMATION));

    PsiDocumentManager.getInstance(project).commitAllDocuments();

    CommandProcessor.getInstance().markCurrentCommandAsGlobal(project);
    ProgressManager.getInstance().run(new Task.Modal(project, actionName, true) {
      public void run(@NotNull final ProgressIndicator indicator) {
        // Publishes the indicator so the caller can follow or cancel progress.
        indicatorRef.set(indicator);
        final Ref<Throwable> ex = Ref.create(null);
        try {
          runInner(project, indicator, runnables);
        } catch (ProcessCanceledException ignored) {

        } catch (Exception e) {
          // Cancellation ends the series quietly; for other failures, the cause, if there is one,
          // is what gets logged and reported.
          final Throwable reason = e.getCause() != null ? e.getCause() : e;
          LOG.error(reason);
          ex.set(reason);
        } finally {
          runInDispatchThread(() -> {
            try {
              // Saving sits in a try so that the command is finished even if saving fails.
              FileDocumentManager.getInstance().saveAllDocuments();
            } finally {
              commandProcessorEx.finishCommand(project, commandRef.get(), ex.get());
            }

            if (!ex.isNull()) {
              final String message = StringUtil.getMessage(ex.get());
              if (StringUtil.isNotEmpty(message)) {
                Messages.showMessageDialog(project, message, actionName, Messages.getErrorIcon());
              }
            }
          });
        }
      }
    });
  }

  private static void runInner(final Project project, ProgressIndicator indicator, final Runnable... runnables) throws Exception {
    final Ref<Exception> throwableRef = Ref.create(null);
    try {
      indicator.setIndeterminate(false);
      indicator.setFraction(0.0);
      // The copy lets each slot be cleared after its step without touching the caller's array.
      final Runnable[] clone = runnables.clone();
      // The loop stops at the first recorded failure.
      for (int i = 0; i < runnables.length && throwableRef.isNull(); i++) {
        Thread.yield();

        final int index = i;
        // Progress is set before each step: with four runnables, 0, 0.25, 0.5 and 0.75.
        indicator.setFraction(index * 1.0 / runnables.length);
        // Throws ProcessCanceledException when the user cancels; it passes through the outer catch
        // and is rethrown unchanged.
        indicator.checkCanceled();

        // invokeAndWait blocks this background thread until the step has run on the dispatch
        // thread.
        runInDispatchThread(() -> {
          try {
            PsiDocumentManager.getInstance(project).commitAllDocuments();
            // Each runnable runs in its own write action after a fresh commit of documents; only
            // the first exception is kept.
            ApplicationManager.getApplication().runWriteAction(clone[index]);
          }
          catch (Exception e) {
            if (throwableRef.isNull()) {
             throwableRef.set(e);
            }
          } finally {
            clone[index] = null;
          }
        });

      }
    } catch (Exception e) {
      if (throwableRef.isNull()) {
        throwableRef.set(e);
      }
    }
    if (!throwableRef.isNull()) {
      throw throwableRef.get();
    }
  }

  private static void runInDispatchThread(final Runnable runnable) {
    ApplicationManager.getApplication().invokeAndWait(runnable);
  }
}

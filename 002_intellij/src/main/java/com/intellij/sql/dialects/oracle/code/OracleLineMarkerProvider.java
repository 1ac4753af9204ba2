/*
 * Adds gutter icons to Oracle SQL that link a declaration in a package, object type or body to its
 * counterpart specification or implementation. The slow pass keeps only identifiers that name a
 * definition and finds the enclosing package, type or body. It then resolves a counterpart
 * database element and emits a right-aligned marker only when one exists. On click, the nested
 * handler repeats the counterpart lookup from the nearest create statement and opens the target
 * file at the definition's offset.
 */
package com.intellij.sql.dialects.oracle.code;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.database.editor.OpenDataFileDescriptor;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlDocumentationProvider;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OracleLineMarkerProvider implements LineMarkerProvider {
	/**
	 * Returns null so that no marker is built in the fast pass; every marker comes from
	 * collectSlowLineMarkers, which needs database lookups.
	 */
	@Nullable
	@Override
	public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
		return null;
	}

	@Override
	public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
		for (PsiElement e : elements) {
			if (!(e instanceof SqlIdentifier)) {
				continue;
			}
			if (!(e.getParent() instanceof SqlReferenceExpression)) {
				continue;
			}
			if (!(e.getParent().getParent() instanceof SqlDefinition)) {
				continue;
			}

			// Walks up from the identifier: first is the nearest enclosing definition and second
			// is the one around it.
			JBIterable<SqlDefinition> defs = SyntaxTraverser.psiApi().parents(e).filter(SqlDefinition.class);
			SqlDefinition first = defs.first();
			SqlDefinition second = defs.skip(1).first();
			if (first == null) {
				continue;
			}
			// Skips identifiers that only refer to something inside a definition; only the
			// identifier that is the definition's own name gets a marker.
			if (first.getNameElement() != e.getParent()) {
				continue;
			}
			// If the named definition is itself a package, type or body, it acts as both the
			// anchor and the container.
			if (isPackageOrType(first)) {
				collectSlowLineMarkers(e, first, first, result);
				continue;
			}
			if (second == null) {
				continue;
			}
			// Otherwise a marker is made only when the next enclosing definition is a package,
			// type or body, for example a procedure declared in a package spec.
			if (!isPackageOrType(second)) {
				continue;
			}
			collectSlowLineMarkers(e, first, second, result);
		}
	}

	private static boolean isPackageOrType(SqlDefinition o) {
		ObjectKind kind = o.getKind();
		return kind == ObjectKind.PACKAGE || kind == ObjectKind.OBJECT_TYPE || kind == ObjectKind.BODY;
	}

	private static void collectSlowLineMarkers(@NotNull PsiElement identifier,
	                                           @NotNull SqlDefinition definition,
	                                           @NotNull SqlDefinition psiPackage,
	                                           @NotNull Collection<LineMarkerInfo> result) {
		DbElement fileTarget = null;
		// For a body, the first related element itself is the target ("Go to specification"). For
		// a spec or type, the target is the first BODY child of a related element. The loop stops
		// at the first non-null target.
		boolean isBody = psiPackage.getKind() == ObjectKind.BODY;
		Iterable<? extends DbElement> relatedDbElements = SqlDocumentationProvider.findRelatedDbElements(null, psiPackage);
		for (DbElement related : relatedDbElements) {
			fileTarget = isBody ? related : related.getDbChildren(DbElement.class, ObjectKind.BODY).first();
			if (fileTarget != null) {
				break;
			}
		}
		// No counterpart means no marker, so the icon never points nowhere.
		if (fileTarget == null) {
			return;
		}

		Icon icon = isBody ? AllIcons.Gutter.ImplementingMethod : AllIcons.Gutter.ImplementedMethod;
		String text = isBody ? "Go to specification" : "Go to implementation";
		String actionId = isBody ? "GotoSuperMethod" : "GotoImplementation";
		String tooltip = composeText(text, actionId);

		// The marker is attached to the definition but spans only the identifier's text range.
		LineMarkerInfo<SqlDefinition> info = new LineMarkerInfo<>(
			definition,
			identifier.getTextRange(),
			icon,
			11,
			Functions.constant(tooltip),
			new MyNavHandler(),
			GutterIconRenderer.Alignment.RIGHT
		);
		// Links the marker to the GotoSuperMethod or GotoImplementation action under the same
		// text.
		NavigateAction.setNavigateAction(info, text, actionId);
		result.add(info);
	}

	@NotNull
	private static String composeText(@NotNull String start, @NotNull String actionId) {
		// For "Go to implementation" the result is "<html><body>Go to implementation<br><div
		// style='margin-top: 5px'><font size='2'>Click to navigate</font></div></body></html>".
		String postfix = "<br><div style='margin-top: 5px'><font size='2'>Click";
		postfix += " to navigate</font></div>";
		return "<html><body>" + start + postfix + "</body></html>";
	}

	private static class MyNavHandler implements GutterIconNavigationHandler<SqlDefinition> {
		@Override
		public void navigate(MouseEvent event, SqlDefinition definition) {
			// The check is not strict, so if the definition is itself a create statement it is
			// taken as the container.
			SqlCreateStatement psiPackage = PsiTreeUtil.getParentOfType(definition, SqlCreateStatement.class, false);
			boolean isBody = psiPackage != null && psiPackage.getKind() == ObjectKind.BODY;
			DbElement fileTarget = null;
			Iterable<? extends DbElement> relatedDbElements = SqlDocumentationProvider.findRelatedDbElements(null, psiPackage);
			for (DbElement related : relatedDbElements) {
				fileTarget = isBody ? related : related.getDbChildren(DbElement.class, ObjectKind.BODY).first();
				if (fileTarget != null) {
					break;
				}
			}
			if (fileTarget == null) {
				return;
			}
			// Nothing happens if the target has no backing file.
			VirtualFile file = fileTarget.getVirtualFile();
			if (file == null) {
				return;
			}
			// OpenDataFileDescriptor computes the offset for this definition in the target file;
			// navigate(true) opens the file there and requests focus.
			int offset = OpenDataFileDescriptor.calcTargetOffset(fileTarget.getProject(), file, definition);
			new OpenFileDescriptor(fileTarget.getProject(), file, offset).navigate(true);
		}
	}
}

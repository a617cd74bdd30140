/*
 * Builds the Edit menu's items in display order, each bound to a command class, and keeps their
 * enabled state and undo labels current. When the menu has a frame, EditStateListener calls
 * updateItems on particle system events and UndoChangeListener calls refreshUndoRedoLabels on undo
 * changes. Most items are disabled while the particle system is locked, and updateItems disables
 * all of them when the menu is detached.
 */
package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Locale;

import javax.swing.undo.UndoManager;

/**
 * <p>
 * Provides the <b>Edit</b> menu.
 * </p>
 */
public class EditMenu extends Menu {
	private MenuAction undoItem;
	private MenuAction redoItem;
	private MenuAction cutItem;
	private MenuAction copyItem;
	private MenuAction pasteItem;
	private MenuAction deleteItem;
	private MenuAction selectAllItem;
	private MenuAction deselectAllItem;
	private MenuAction findItem;
	private MenuAction editObjectItem;
	private MenuAction addObjectItem;
	private MenuAction addFamilyItem;
	private MenuAction importObjectsItem;
	private MenuAction removeObjectsItem;
	private MenuAction splitObjectItem;
	private MenuAction mergeObjectsItem;
	private MenuAction reverseObjectsItem;
	private MenuAction dateTimeItem;
	/**
	 * Stays null when the Mac screen menu bar is used, so each later use checks it for null.
	 */
	private MenuAction preferencesItem;

	/**
	 * Created only when the menu is not detached, like undoListener below.
	 */
	private BodyListener stateListener;
	private UndoStateListener undoListener;

	/**
	 * Initializes a new instance of the {@code EditMenu} class.
	 */
	public EditMenu() {
		// Passes a null frame; the constructor dereferences frame only inside the branches guarded
		// by isDetached().
		this(null);
	}

	/**
	 * Initializes a new instance of the {@code EditMenu} class for the specified
	 * main frame.
	 * 
	 * @param frame the main frame
	 */
	public EditMenu(final MainFrame frame) {
		super("Edit", frame);
		{
			undoItem = new MenuAction("Edit+Undo", frame, UndoAction.class);
			redoItem = new MenuAction("Edit+Redo", frame, RedoAction.class);
			cutItem = new MenuAction("Edit+Cut", frame, CutAction.class);
			copyItem = new MenuAction("Edit+Copy", frame, CopyAction.class);
			pasteItem = new MenuAction("Edit+Paste", frame, PasteAction.class);
			deleteItem = new MenuAction("Edit+Delete", frame, DeleteAction.class);
			selectAllItem = new MenuAction("Edit+SelectAll", frame, SelectAllAction.class);
			deselectAllItem = new MenuAction("Edit+DeselectAll", frame, RefreshAction.class);
			findItem = new MenuAction("Edit+Find", frame, FindObjectsAction.class);
			editObjectItem = new MenuAction("Edit+EditObject", frame, PropertiesAction.class);
			addObjectItem = new MenuAction("Edit+AddObject", frame, AddObjectAction.class);
			addFamilyItem = new MenuAction("Edit+AddFamily", frame, AddFamilyAction.class);
			importObjectsItem = new MenuAction("Edit+ImportObjects", frame, ImportObjectsAction.class);
			removeObjectsItem = new MenuAction("Edit+RemoveObjects", frame, RemoveObjectsAction.class);
			splitObjectItem = new MenuAction("Edit+SplitObject", frame, SplitObjectAction.class);
			mergeObjectsItem = new MenuAction("Edit+MergeObjects", frame, MergeObjectsAction.class);
			reverseObjectsItem = new MenuAction("Edit+ReverseObjects", frame, ReverseObjectsAction.class);
			dateTimeItem = new MenuAction("Edit+DateTime", frame, DateTimeEditor.class);
			// Preferences is left out of this menu when the Mac screen menu bar is in use.
			if (!GuiHelper.isMacScreenMenuBar()) {
				preferencesItem = new MenuAction("Edit+Preferences", frame, PreferencesAction.class);
			}
		}
		// Items are added in display order, with null entries placed between groups.
		final List list = children;
		{
			list.add(undoItem);
			list.add(redoItem);
			list.add(null);
			list.add(cutItem);
			list.add(copyItem);
			list.add(pasteItem);
			list.add(deleteItem);
			list.add(selectAllItem);
			list.add(deselectAllItem);
			list.add(null);
			list.add(findItem);
			list.add(null);
			list.add(editObjectItem);
			list.add(addObjectItem);
			list.add(addFamilyItem);
			list.add(importObjectsItem);
			list.add(null);
			list.add(removeObjectsItem);
			list.add(splitObjectItem);
			list.add(mergeObjectsItem);
			list.add(reverseObjectsItem);
			list.add(null);
			list.add(dateTimeItem);
			// When present, the preferences item forms its own group at the end.
			if (preferencesItem != null) {
				list.add(null);
				list.add(preferencesItem);
			}
		}
		// Both listeners are registered on objects reached through the frame, so they are attached
		// only when the menu is not detached.
		if (!isDetached()) {
			stateListener = new EditStateListener(this);
			frame.document.file.particles.addOtherListener(stateListener);
		}
		if (!isDetached()) {
			undoListener = new UndoChangeListener(this);
			frame.getEvolver().addListener(undoListener);
			// Sets the undo and redo labels now instead of waiting for the first undo change.
			refreshUndoRedoLabels();
		}
		if (GuiHelper.isSystemLookAndFeel()) {
			// Under the system look and feel with an Italian default locale, the menu title is
			// replaced.
			if (Locale.getDefault().getLanguage().equals("it")) {
				setText("Composizione");
			}
			// Under the system look and feel, redo also gets Shift plus the menu shortcut key with
			// Z.
			redoItem.setAccelerator(GuiHelper.createMenuKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_DOWN_MASK));
		}
	}

	/**
	 * Refreshes the enabled state of the menu items.
	 */
	public final void updateItems() {
		// Every item is disabled without touching appState.
		if (isDetached()) {
			undoItem.setEnabledState(false);
			redoItem.setEnabledState(false);
			cutItem.setEnabledState(false);
			copyItem.setEnabledState(false);
			pasteItem.setEnabledState(false);
			deleteItem.setEnabledState(false);
			selectAllItem.setEnabledState(false);
			deselectAllItem.setEnabledState(false);
			findItem.setEnabledState(false);
			editObjectItem.setEnabledState(false);
			addObjectItem.setEnabledState(false);
			addFamilyItem.setEnabledState(false);
			importObjectsItem.setEnabledState(false);
			removeObjectsItem.setEnabledState(false);
			splitObjectItem.setEnabledState(false);
			mergeObjectsItem.setEnabledState(false);
			reverseObjectsItem.setEnabledState(false);
			dateTimeItem.setEnabledState(false);
			if (preferencesItem != null) {
				preferencesItem.setEnabledState(false);
			}
		} else {
			final MainFrame f;
			final FamilySystem p;
			// While the system is locked, undo, redo and every editing item are blocked, except
			// copy, select all, deselect all, find and preferences.
			final boolean playback = (p = (f = appState).document.file.particles).locked;
			final boolean positions = f.document.file.hasPositions();
			final int count;
			// The count drives the selection rules: for example, 0 disables cut, copy, delete,
			// remove and reverse; 1 enables edit and split; 2 or more enables merge.
			final boolean none = (count = f.countSelected()) == 0;
			final boolean sing = count == 1;
			// The count is read before the selection drops ids no longer in the system, so it
			// reflects the selection as it was just before.
			f.getSelection().removeIf(p);
			final UndoManager manager = f.getEvolver();
			final int state;
			// Frame types 1, 2 and 3 count as document views for the clipboard and selection
			// items, and find is also enabled for types 0 and 6.
			final boolean doc = (state = f.frameType) == 3 || state == 2 || state == 1;
			undoItem.setEnabledState(manager.canUndo() && !playback);
			redoItem.setEnabledState(manager.canRedo() && !playback);
			cutItem.setEnabledState(doc && !none && !playback);
			copyItem.setEnabledState(doc && !none);
			pasteItem.setEnabledState(doc && !playback);
			deleteItem.setEnabledState(doc && !none && !playback);
			selectAllItem.setEnabledState(doc);
			deselectAllItem.setEnabledState(doc);
			findItem.setEnabledState(state == 0 || state == 6 || doc);
			editObjectItem.setEnabledState(sing && !playback);
			addObjectItem.setEnabledState(!playback);
			// Add family also needs an element selected in the particle system itself, not only a
			// non-empty frame selection.
			addFamilyItem.setEnabledState(!playback && p.getSelected() != null);
			// Import needs positions, while the date and time editor below needs their absence, so
			// at most one of the two is enabled.
			importObjectsItem.setEnabledState(positions && !playback);
			removeObjectsItem.setEnabledState(count > 0 && !playback);
			splitObjectItem.setEnabledState(sing && !playback);
			mergeObjectsItem.setEnabledState(count >= 2 && !playback);
			reverseObjectsItem.setEnabledState(count > 0 && !playback);
			dateTimeItem.setEnabledState(!positions && !playback);
			if (preferencesItem != null) {
				// Preferences stay enabled whenever the menu has a frame, even while the system is
				// locked.
				preferencesItem.setEnabledState(true);
			}
		}
	}

	/**
	 * Called at construction and by UndoChangeListener. It shows the manager's presentation name
	 * when an undo or redo exists, and otherwise a bundle message.
	 */
	final void refreshUndoRedoLabels() {
		final UndoManager manager = appState.getEvolver();
		final boolean playback = appState.document.file.particles.locked;
		undoItem.setText(manager.canUndo()
				? manager.getUndoPresentationName()
				: AppUtils.getBundleString("Resources/Bundles/Message/Message", "CannotUndo", new Object[0]));
		// The enabled rule matches the one in updateItems, so both refresh paths give undo and
		// redo the same state.
		undoItem.setEnabledState(manager.canUndo() && !playback);
		redoItem.setText(manager.canRedo()
				? manager.getRedoPresentationName()
				: AppUtils.getBundleString("Resources/Bundles/Message/Message", "CannotRedo", new Object[0]));
		redoItem.setEnabledState(manager.canRedo() && !playback);
	}
}

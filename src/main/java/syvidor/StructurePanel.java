package syvidor;

import java.awt.BorderLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Structure window (frame type 3): the family tree of the simulation, from the root family (code
 * 10) down. The tree's selection follows the selection set of body codes, and the codes of the
 * expanded families are kept in a second set, saved with the window.
 */
public final class StructurePanel extends JPanel implements SelectionTarget, BinaryState, OptionSource,
	BodyListener, Repaintable, TreeSelectionListener, TreeExpansionListener
{
	private Simulation simulation;
	JTree tree;
	NodeTreeModel model;
	SelectionSet selection = new SelectionSet();
	/** Codes of the expanded families; Project remaps them when ids change. */
	SelectionSet expanded = new SelectionSet();
	/** Set while the tree is rebuilt from the sets, so the tree's own events do not write back. */
	private boolean syncing;

	public StructurePanel(Simulation simulation, Settings settings)
	{
		this.simulation = simulation;
		Body root = simulation.particles.getSelected();
		model = new NodeTreeModel(root);
		// The model gets the root's child count before the JTree is built on it, so the first
		// query sees it.
		model.rootChildCount = root.childCount;
		tree = new JTree(model);
		tree.setCellRenderer(new NodeCellRenderer());
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// New structures open as the preference says: 0 none, 1 the root, 2 every parent.
		int open = AppSettings.getOpenNodes();
		if (open == 1)
			expanded.addValue(root.state.code);
		else if (open == 2)
			addParents(root);
		tree.addTreeSelectionListener(this);
		tree.addTreeExpansionListener(this);
		tree.addMouseListener(new WindowMenuBuilder(this));
		simulation.particles.addOtherListener(this);
		selection.addListener(this);
		sync();

		setName("Structure");
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * A body counts as a parent only when childCount is above 1, and its children are walked from
	 * index 1.
	 */
	private void addParents(Body body)
	{
		if (body.childCount > 1)
			expanded.addValue(body.state.code);
		for (int i = 1; i < body.childCount; i++)
			addParents(body.getChildAt(i));
	}

	/**
	 * Reloads the tree from the family system and restores the expanded families and the
	 * selected bodies from their sets; codes no longer in the system are dropped.
	 */
	final void sync()
	{
		syncing = true;
		Body root = simulation.particles.getSelected();
		model.setRoot(root, root.childCount);
		// Codes of bodies gone from the system are pruned first; set events raised meanwhile are
		// ignored, since syncing is set.
		expanded.removeIf(simulation.particles);
		selection.removeIf(simulation.particles);
		// Every node gets a path, collapsed branches included, so expansion and selection can
		// reach any depth.
		ArrayList paths = new ArrayList();
		collect(new TreePath(root), paths);
		// Parents come before their children in the list, so each expansion finds its path shown.
		for (int i = 0; i < paths.size(); i++)
		{
			TreePath path = (TreePath)paths.get(i);
			if (expanded.contains(((Body)path.getLastPathComponent()).state.code))
				tree.expandPath(path);
		}
		// Clearing fires valueChanged, which returns at once while syncing, so the selection set
		// survives the rebuild.
		tree.clearSelection();
		for (int i = 0; i < paths.size(); i++)
		{
			TreePath path = (TreePath)paths.get(i);
			if (selection.contains(((Body)path.getLastPathComponent()).state.code))
				tree.addSelectionPath(path);
		}
		syncing = false;
	}

	/**
	 * Pre-order walk: a node's path is added before the paths of its children.
	 */
	private void collect(TreePath path, ArrayList paths)
	{
		paths.add(path);
		Object node = path.getLastPathComponent();
		for (int i = 0, n = model.getChildCount(node); i < n; i++)
			collect(path.pathByAddingChild(model.getChild(node, i)), paths);
	}

	/** Structure changes (kind 0) rebuild the tree. */
	public final void onEvent(FamilyEvent e)
	{
		if (e.kind == 0)
			sync();
	}

	/** The selection set changed. */
	public final void onChanged()
	{
		// Skipped while valueChanged writes the set, or the tree would be rebuilt under the user's
		// click.
		if (!syncing)
			sync();
	}

	public final void valueChanged(TreeSelectionEvent e)
	{
		if (syncing)
			return;
		// No selection gives null paths and so an empty set; the set is replaced whole, not
		// merged.
		SelectionSet ss = new SelectionSet();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null)
			for (int i = 0; i < paths.length; i++)
				ss.addValue(((Body)paths[i].getLastPathComponent()).state.code);
		syncing = true;
		selection.setAll(ss);
		syncing = false;
	}

	public final void treeExpanded(TreeExpansionEvent e)
	{
		if (!syncing)
			expanded.addValue(((Body)e.getPath().getLastPathComponent()).state.code);
	}

	public final void treeCollapsed(TreeExpansionEvent e)
	{
		if (!syncing)
			expanded.removeValue(((Body)e.getPath().getLastPathComponent()).state.code);
	}

	public final SelectionSet getSelection()
	{
		return selection;
	}

	public final void setSelection(SelectionSet s)
	{
		// The listener moves to the new set, so changes to the old one no longer rebuild this
		// tree.
		selection.removeListener(this);
		selection = s;
		selection.addListener(this);
		sync();
	}

	public final void selectAll()
	{
		SelectionSet ss = new SelectionSet();
		for (int i = simulation.particles.families.size(); --i >= 0; )
			ss.addValue(simulation.particles.getFamily(i).state.code);
		// setAll reaches onChanged with syncing clear, so sync selects every family in the tree.
		selection.setAll(ss);
	}

	public final void update()
	{
		// valueChanged runs with syncing clear, so this also empties the selection set.
		tree.clearSelection();
	}

	/** Adds the body to the selection and shows it. */
	public final void setProperties(Star props)
	{
		if (props != null)
		{
			selection.addValue(props.code);
			sync();
			Body b = simulation.particles.findById(props.code);
			ArrayList path = new ArrayList();
			// Walks up to the top body and inserts each at the front, so the path runs root first;
			// an unknown code gives an empty path and no scrolling.
			for (; b != null; b = b.parentLink.parent)
				path.add(0, b);
			if (!path.isEmpty())
				tree.scrollPathToVisible(new TreePath(path.toArray()));
		}
	}

	public final void readState(DataInput in) throws IOException
	{
		byte version = in.readByte();
		if (version != 1)
			throw new UnknownFormatException(version);
		// The selection set comes before the expanded set; writeState keeps the same order.
		selection.readState(in);
		expanded.readState(in);
		sync();
	}

	public final void writeState(DataOutput out) throws IOException
	{
		out.writeByte(1);
		// Stale codes are pruned first, so a saved state names only bodies that exist.
		selection.removeIf(simulation.particles);
		expanded.removeIf(simulation.particles);
		selection.writeState(out);
		expanded.writeState(out);
	}

	/** The shown rows as text, each indented two spaces per level below the root. */
	public final OptionValue getOption()
	{
		final ArrayList lines = new ArrayList();
		// Only shown rows count, so children of collapsed families are left out. Example: "Sun
		// (2)", "  Earth (1)", "    Moon".
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			TreePath path = tree.getPathForRow(row);
			Body body = (Body)path.getLastPathComponent();
			int children = model.getChildCount(body);
			lines.add(TextUtil.repeat(2 * (path.getPathCount() - 1), ' ') + body.state.name + (children > 0 ? " (" + children + ")" : ""));
		}
		return new OptionValue()
		{
			private int index;

			public String getLabel()
			{
				// Each call moves to the next line; call it only while isChecked is true, or the
				// list index runs past the end.
				return (String)lines.get(index++);
			}

			public boolean isChecked()
			{
				return index < lines.size();
			}
		};
	}
}

/*
 * Bridges change events to EditorConfig: family events of kind 0 resync the selection, viewer and
 * edit button, and unit changes refresh the object list.
 */
package syvidor;

final class ObjectPanelListener implements CompositeListener {
	private EditorConfig panel;
	
	ObjectPanelListener(EditorConfig panel) {
		this.panel = panel;
	}
		
	@Override
	public void onEvent(FamilyEvent e) {
		if (e.kind == 0) {
			// The current selection is re-selected so every sub-panel rebuilds from the changed
			// data.
			panel.selectIndex(panel.selection.getSingleValue());
			panel.updateViewer();
			panel.updateEditButton();
		}
	}	

	@Override
	public void onChanged() {
		//nothing
	}
	
	@Override
	public void onUnitsChanged() {
		panel.objectList.refresh();
	}

}//ObjectPanelListener

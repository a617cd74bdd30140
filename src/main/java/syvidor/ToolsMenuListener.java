package syvidor;

/*package*/final class ToolsMenuListener implements BodyListener {

    private ToolsMenu tools;

    /*package*/ToolsMenuListener(ToolsMenu menu) {
        this.tools = menu;
    }

    @Override
    public final void onEvent(FamilyEvent aEvent) {
        // Only events of kind 4 trigger an update; all others are ignored.
        if (aEvent.kind == 4) {
            tools.updateItems();
        }
    }
}

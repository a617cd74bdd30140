package syvidor;

/*package*/final class ToolsMenuListener implements BodyListener {

    private ToolsMenu tools;

    /*package*/ToolsMenuListener(ToolsMenu menu) {
        this.tools = menu;
    }

    @Override
    public final void onEvent(FamilyEvent aEvent) {
        // Events of kind 4 (locking) and 0 (bodies changed, e.g. by an import that gives positions) trigger an update.
        if (aEvent.kind == 4 || aEvent.kind == 0) {
            tools.updateItems();
        }
    }
}

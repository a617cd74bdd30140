/*
 * Passes family events of kind 4 on to FileMenu.updateItems() and ignores every other kind.
 */
package syvidor;

/*package*/final class FileMenuListener implements BodyListener {

    private FileMenu menu;

    /*package*/FileMenuListener(FileMenu aMenu) {
        this.menu = aMenu;
    }

    @Override
    public final void onEvent(FamilyEvent aEvent) {
        if (aEvent.kind == 4) {
            menu.updateItems();
        }
    }
}

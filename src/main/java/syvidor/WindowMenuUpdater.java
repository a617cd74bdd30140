/*
 * Refreshes the Window menu's enabled states when a particle-system event of kind 4 arrives; every
 * other kind is ignored.
 */
package syvidor;

final class WindowMenuUpdater implements BodyListener
{
    private WindowMenu windowMenu;

    WindowMenuUpdater(WindowMenu windowMenu)
    {
        this.windowMenu = windowMenu;
    }

    @Override
    public final void onEvent(FamilyEvent event)
    {
        if (event.kind == 4)
            windowMenu.updateItemStates();
    }
}

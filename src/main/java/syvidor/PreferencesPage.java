/*
 * Gives every preferences page a help page path, chosen by BuildFlags.MAC when the interface is
 * initialized.
 */
package syvidor;

public interface PreferencesPage {
    // Data
    String helpPath =
        BuildFlags.MAC ?
        "SyviDor-Help/Menus/SyviDor/Preferences.html" :
        "SyviDor-Help/Menus/Edit/Preferences.html";
}

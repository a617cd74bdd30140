/*
 * Shows eight interface languages as one radio group, each row with an icon beside it, sorted by
 * display name. The static locales array and the radioButtons array are index-aligned, so button i
 * always stands for locales[i]. The loop bound 8 relies on the array holding eight locales.
 * selectLocale ticks the closest match for a given locale, and applySelection stores the ticked
 * locale in LocaleSettings.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class LanguagePanel extends JPanel implements PreferencesPage {
    // Locales
    private static final Locale[] locales = {
        new Locale("de"), new Locale("en"), new Locale("en", "GB"),
        new Locale("es"), new Locale("fr"), new Locale("it"), new Locale("nl"), new Locale("pt")
    };

    // Radio buttons
    private JRadioButton[] radioButtons = new JRadioButton[8];

    // Constructors
    public LanguagePanel() {
        // Sort locales
        Arrays.sort(locales, new LocaleNameComparator());
        // Radio buttons
        for (int i = 0; i < 8; i++) {
            // The static array was sorted in place just before this loop, so button i gets the
            // display name of the sorted entry i. The sort uses display names in the default
            // locale, so the order can change with that locale.
            Locale locale = locales[i];
            radioButtons[i] = new JRadioButton(locale.getDisplayName());
        }
        // Button group
        ButtonGroup buttons = new ButtonGroup();
        for (int i = 0; i < 8; i++)
            buttons.add(radioButtons[i]);

        // Panel
        setLayout(new GridLayout(0, 1, 10, 2));
        for (int i = 0; i < 8; i++) {
            ImageIcon icon;
            JPanel localePanel;

            // The icon file name is the locale's toString, so Locale("en","GB") gives
            // "Locales/Medium/en_GB.gif". A null result falls back to the blank icon so the row
            // still gets an icon label.
            icon = UiHelper.loadIcon("Locales/Medium/" + locales[i].toString() + ".gif");
            if (icon == null)
                icon = UiHelper.loadIcon("Locales/Medium/Blank.gif");
            localePanel = new JPanel(new BorderLayout(5, 5));
            localePanel.add(new JLabel(icon), BorderLayout.WEST);
            localePanel.add(radioButtons[i], BorderLayout.CENTER);
            add(localePanel);
        }
        setBorder(
            GuiHelper.createTitledPaddedBorder(
                AppUtils.getBundleString("Resources/Bundles/Preferences/Preferences", "Language+Text", new Object[0]), 10
            )
        );
    }

    // Overrided methods
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    // Commands
    public final void applySelection() {
        for (int i = 0; i < 8; i++) {
            if (radioButtons[i].isSelected()) {
                // The locale is written only when the ticked one differs from the current one, so
                // reapplying the same choice changes nothing. With no button ticked, the loop ends
                // without writing.
                if (LocaleSettings.getLocale().equals(locales[i]) == false)
                    LocaleSettings.setLocale(locales[i]);
                return;
            }
        }
    }

    final void selectLocale(Locale locale) {
        String language, country, variant;

        language = locale.getLanguage();
        country = locale.getCountry();
        variant = locale.getVariant();
        // Exact locale
        for (int i = 0; i < 8; i++) {
            if (locales[i].getLanguage().equals(language) == true && locales[i].getCountry().equals(country) == true &&
                locales[i].getVariant().equals(variant) == true) {
                selectIndex(i);
                return;
            }
        }
        // Language and country
        for (int i = 0; i < 8; i++) {
            if (locales[i].getLanguage().equals(language) == true && locales[i].getCountry().equals(country) == true) {
                selectIndex(i);
                return;
            }
        }
        // Language
        for (int i = 0; i < 8; i++) {
            if (locales[i].getLanguage().equals(language) == true) {
                selectIndex(i);
                return;
            }
        }
        // Default
        for (int i = 0; i < 8; i++) {
            // Comparing toString with "en" matches only the entry without a country, since the
            // British entry prints as "en_GB".
            if (locales[i].toString().equals("en") == true) {
                selectIndex(i);
                return;
            }
        }
    }

    // Helpers
    private void selectIndex(int i) {
        radioButtons[i].setSelected(true);
    }
}

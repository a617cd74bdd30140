/*
 * Orders Locale objects by their display names in the default locale using String.compareTo, which
 * is case-sensitive. Arguments that are not Locale instances throw ClassCastException at the
 * casts.
 */
package syvidor;

import java.util.Comparator;
import java.util.Locale;

final class LocaleNameComparator implements Comparator {
    @Override
    public final int compare(Object object1, Object object2) {
        Locale locale1, locale2;

        locale1 = (Locale)object1;
        locale2 = (Locale)object2;
        return locale1.getDisplayName().compareTo(locale2.getDisplayName());
    }
}

/*
 * Sorts bodies by comparing their extras fields, after casting both arguments to Body.
 */
package syvidor;

import java.util.Comparator;

/*
 * Orders bodies by their extras.
 */
final class OrderComparator implements Comparator {

	OrderComparator() {
	}
	
	@Override
	public final int compare(Object first, Object last) {
		Body body1;
		Body body2;
		body1 = (Body)first;
		body2 = (Body)last;
		return body1.extras.compareTo(body2.extras);
	}
}

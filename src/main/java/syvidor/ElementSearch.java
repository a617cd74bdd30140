/*
 * Loads each resource's local file as a set of orbital elements and collects every element
 * accepted by at least one filter, in resource order then file order; an empty filter list matches
 * nothing.
 */
package syvidor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ElementSearch
{
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	public static List search(List resources, List filters)
	{
		List matching = new ArrayList();

		for (Iterator i = resources.iterator(); i.hasNext();)
		{
			ResourceEntry resource = (ResourceEntry)i.next();

			try
			{
				ObjectDataSet dataSet = new ObjectDataSet(resource.resourceClass, resource.localFile());
				for (int j = 0; j < dataSet.size(); j++)
				{
					OrbitalElements elements = dataSet.get(j);
					for (int k = 0; k < filters.size(); k++)
					{
						Filter filter = (Filter)filters.get(k);
						if (filter.accept(elements))
						{
							matching.add(elements);
							// Stopping at the first accepting filter adds each element once,
							// however many filters accept it.
							break;
						}
					}
				}
			}
			catch (IOException ex)
			{
				// A resource whose file fails to load adds nothing, and the search goes on.
				continue;
			}
		}

		return matching;
	}
}

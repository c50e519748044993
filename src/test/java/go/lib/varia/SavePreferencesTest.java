/*
 * Stores an index into a fixed list under a key and reads the entry back through getObjectIndex.
 * An index stored for null yields null rather than the default, and an index outside the list
 * yields the default. The node is cleared before and after, so stored values from other runs don't
 * change the result.
 */
package go.lib.varia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The stored view, player and language choices of Frame rest on getObjectIndex.
 */
public class SavePreferencesTest
{

	@Test
	public void getObjectIndexReadsTheStoredPosition() throws Exception
	{
		final SavePreferences prefs = SavePreferences.getUserNodeForPackage(getClass());
		prefs.clear();
		final String[ ] list = {"wood", "stone", "square"};

		assertEquals("wood", prefs.getObjectIndex("VIEW", "wood", list));
		prefs.putObjectIndex("VIEW", list[2], list);
		assertEquals("square", prefs.getObjectIndex("VIEW", "wood", list));
		prefs.putObjectIndex("VIEW", null, list);
		assertNull(prefs.getObjectIndex("VIEW", "wood", list));
		prefs.putInt("VIEW", 3);
		// Index 3 is past the end of the three-entry list, so the default "wood" comes back.
		assertEquals("wood", prefs.getObjectIndex("VIEW", "wood", list));
		prefs.clear();
	}

}

/*
 * Holds the program's fixed display name and version string, exposed through static getters.
 */
package go;

import go.lib.system.NoInstance;

public final class Version extends NoInstance
{

	private final static String name = "Jacqueline Go";
	private final static String version = "2.1";


	public static String getName()
	{
		return name;
	}


	public static String getVersion()
	{
		return version;
	}

}

package go;

import go.lib.system.NoInstance;

/**
   Defines the application name and version.
*/
public final class
Version
    extends NoInstance
{
    /**
     * Also used for the InfoBox title and the Mac about-menu name.
     */
    public static String getName()
    {
        return name;
    }

    public static String getVersion()
    {
        return version;
    }


    //- Data ---------------------------------------------------------------

    private static final String name    = "Jacqueline Go";

    private static final String version = "2.0";
}

package LorvoVo.StampSealMaker;

/**
 * Tells the operating system family from the os.name property.
 */
public class OsValidator
{
    private static final String _OS_NAME = System.getProperty("os.name").toLowerCase();

    public static boolean IS_WINDOWS()
    {
        return (_OS_NAME.contains("win"));
    }

    public static boolean IS_UNIX()
    {
        // Names containing "mac" count as Unix too; matching is by lowercase substring.
        return (_OS_NAME.contains("nix") || _OS_NAME.contains("nux") || _OS_NAME.contains("aix") || _OS_NAME.contains("mac"));
    }
}

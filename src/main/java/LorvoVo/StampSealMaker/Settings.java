/*
 * Application-wide constants: name, version, window size, web pages, license file, credits,
 * document extension and output image name. WINDOW_TITLE and WINDOW_WIDTH are built from other
 * values when the class loads.
 */
package LorvoVo.StampSealMaker;

public class Settings
{
    public static final String APP_NAME = "StampSealMaker";
    public static final String APP_ICON = "icons/icon-main.png";
    public static final String VERSION = "2.8";
    public static final String DESCRIPTION = "Generate corporate and business seal in seconds";
    public static final String WINDOW_TITLE = APP_NAME + " v " + VERSION;
    /**
     * 1200 pixels wide on Windows and 1366 elsewhere, fixed at class load.
     */
    public static final double WINDOW_WIDTH = OsValidator.IS_WINDOWS() ? 1200 : 1366 ;
    public static final double WINDOW_HEIGHT = 600;
    public static final String HOME_URL = "https://vendor.example/";
    public static final String HELP_URL = "https://vendor.example/help.html";
    public static final String LICENSE_FILE = "License.txt";
    public static final String[][] CREDITS = {
        {"Alex Doe","alex.doe@company.example","alex.doe@mail.example"},
        {"Sam","",""}
    };
    /**
     * File extension first, then its description.
     */
    public static final String[] EXTENSION = {"ssm2","Stamp Seal Maker Document"};
    
    public static final String OUTPUT_IMAGE_NAME = "outputImage.png";
}

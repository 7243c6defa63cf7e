package LorvoVo.StampSealMaker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.w3c.dom.Element;

public class CommonTools
{

    /**
     * Shared application state, set elsewhere at startup; both references stay null until then.
     */
    public static Stage PRIMARY_STAGE = null;
    public static Application APPLICATION = null;
    public static boolean IS_PROGRAM_CLOSING = false;

    public static Background GET_BACKGROUND(String color)
    {
        return (new Background(new BackgroundFill(Color.web(color), CornerRadii.EMPTY, Insets.EMPTY)));
    }

    public static Background GET_BACKGROUND(Color color)
    {
        return (new Background(new BackgroundFill(color, CornerRadii.EMPTY, Insets.EMPTY)));
    }

    public static double GET_MINIMUM_VALUE_FROM_ARRAY(double[] source)
    {
        // Throws on an empty array.
        double min = source[0];

        for (int i = 0; i < source.length; i++)
        {
            if (min > source[i])
            {
                min = source[i];
            }
        }

        return (min);
    }

    public static boolean IS_EVEN(double number)
    {
        return ((number % 2) == 0.0);
    }

    public static int GET_RANDOM_NUMBER(int min, int max)
    {
        // Random.nextInt(bound) gives 0..bound-1, so incrementing first makes the upper end
        // inclusive; e.g. min 2, max 5 returns 2..5.
        max++;
        Random random = new Random();

        return (random.nextInt(max - min) + min);
    }

    public static double GET_FORMATED_DOUBLE_VALUE(double value)
    {
        // Rounds to two decimals through text, e.g. 3.14159 becomes 3.14; the text keeps a '.' in
        // every locale so that it parses back.
        return (Double.parseDouble(new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value)));
    }

    public static double GET_DPI()
    {
        return (91.0);
    }

    /**
     * Converts using 25.4 mm per inch at the fixed 91 dpi, e.g. 25.4 mm gives 91 pixels.
     */
    public static double GET_PIXEL_FROM_MM(double value)
    {
        return (((value / 25.4) * GET_DPI()));
    }

    public static String GET_HEX_COLOR_CODE_FROM_FX_COLOR(Color color)
    {
        /* strips the leading "0x" and the trailing alpha from the color's string form */
        return ("#" + color.toString().substring(2, color.toString().length() - 2));
    }

    public static String GET_STRING_FROM_XML_ELEMENT_NODE(Element element, String attribute)
    {
        return (element.getAttribute(attribute));
    }

    public static double GET_DOUBLE_FROM_XML_ELEMENT_NODE(Element element, String attribute)
    {
        return (Double.parseDouble(element.getAttribute(attribute)));
    }

    /**
     * Parsed as a double and truncated, so "3.9" yields 3; an empty or missing attribute throws.
     */
    public static int GET_INTEGER_FROM_XML_ELEMENT_NODE(Element element, String attribute)
    {
        return ((int) Double.parseDouble(element.getAttribute(attribute)));
    }

    public static boolean GET_BOOLEAN_FROM_XML_ELEMENT_NODE(Element element, String attribute)
    {
        // Anything other than "true", ignoring case and surrounding spaces, counts as false.
        return (element.getAttribute(attribute).toLowerCase().trim().equals("true"));
    }

    public static void EXIT()
    {
        System.exit(0);
    }

    public static void OPEN_LINK(String link)
    {
        APPLICATION.getHostServices().showDocument(link);
    }

    public static String GET_USER_DATA_SETTINGS_FILE_PATH()
    {
        String folder = System.getProperty("user.home") + File.separator + ".StampSealMaker" + File.separator;

        new File(folder).mkdirs();

        return (folder + "m2.properties");
    }

    public static void SET_MAIN_TITLE(Stage stage)
    {
        String title = "StampSealMaker v 2.8";

        if (!Registration.IS_REGISTERED)
        {
            title = title + " (Demo Version)";
        }

        else
        {
            ((StampSealMakerProgram) stage.getScene().getRoot()).HideRegistrationMenu();
        }

        stage.setTitle(title);
    }

    public static String GET_CONTENT_FROM_TEXT_FILE(String filename)
    {
        String contents = "";

        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filename)))
        {
            String line = null;

            while ((line = bufferedReader.readLine()) != null)
            {
                contents += line + "\n";
            }
        }

        catch (FileNotFoundException exception)
        {
            exception.printStackTrace();
        }

        catch (IOException exception)
        {
            exception.printStackTrace();
        }

        return (contents);
    }

    public static String GET_MM_FROM_PIXEL_FORMATED(double size)
    {
        // Inverse of the pixel conversion, rounded to two decimals, e.g. 91 pixels gives "25.4
        // mm".
        return (Double.toString(GET_FORMATED_DOUBLE_VALUE((size / GET_DPI()) * 25.4)) + " mm");
    }

    public static double GET_MM_FROM_PIXEL(double size)
    {
        return ((size / GET_DPI()) * 25.4);
    }

    public static String GET_TEMP_FOLDER_LOCATION()
    {
        String tempDirectoryPath = System.getProperty("java.io.tmpdir");

        // One path never ends with both separators, so a separator is always appended and then
        // removed below, leaving the original path minus nothing extra.
        if (!tempDirectoryPath.endsWith("\\") || !tempDirectoryPath.endsWith("/"))
        {
            tempDirectoryPath = tempDirectoryPath + File.separator;
        }

        tempDirectoryPath = tempDirectoryPath.substring(0, tempDirectoryPath.length() - 1);

        return (tempDirectoryPath);
    }

    public static void DELETE_ALL_FILES_AND_FOLDER(String filePath, boolean isDeleteCurrentFolder)
    {
        File parentFile = new File(filePath);

        if (parentFile.isFile())
        {
            parentFile.delete();
        }

        else
        {
            File[] listOfFiles = parentFile.listFiles();

            if (listOfFiles != null)
            {
                // Recursion deletes children before their parent folder, since a non-empty folder
                // cannot be deleted.
                for (File currentFile : parentFile.listFiles())
                {
                    DELETE_ALL_FILES_AND_FOLDER(currentFile.getPath(), true);
                }
            }

            if (isDeleteCurrentFolder)
            {
                parentFile.delete();
            }
        }

    }

    public static void PREPARE_FOLDER_FOR_OPENING_AND_SAVING_FILE()
    {
        CommonTools.PREPARE_FOLDER_FOR_OPENING_AND_SAVING_FILE(true);
    }

    public static void PREPARE_FOLDER_FOR_OPENING_AND_SAVING_FILE(boolean isDeleteAllFiles)
    {
        File tempFolder = new File(CommonTools.GET_SOFTWARE_TEMP_FOLDER_PATH());

        if (!tempFolder.exists())
        {
            tempFolder.mkdir();
        }

        if (isDeleteAllFiles)
        {
            // Empties the temp folder but keeps the folder itself.
            DELETE_ALL_FILES_AND_FOLDER(tempFolder.getPath(), false);
        }
    }

    public static String GET_SOFTWARE_TEMP_FOLDER_PATH()
    {
        // On Windows no separator is inserted, so the folder name is joined directly onto the temp
        // path.
        return (GET_TEMP_FOLDER_LOCATION() + (OsValidator.IS_WINDOWS() ? "" : File.separator) + ".StampSealMaker-Temp");
    }

    public static void COPY(String source, String destination)
    {
        File destinationFolder = new File(destination);

        if (!destinationFolder.exists())
        {
            destinationFolder.mkdirs();
        }

        try
        {
            // Copies into the destination folder under the source's file name, overwriting any
            // existing file.
            Files.copy(new File(source).toPath(), new File(destination + File.separator + new File(source).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        catch (IOException exception)
        {
            throw new UncheckedIOException(exception);
        }
    }
}

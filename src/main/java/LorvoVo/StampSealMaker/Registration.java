/*
 * Shows a modal dialog that displays this machine's hardware code and takes a registration key,
 * and keeps the static IS_REGISTERED flag in step with a user settings properties file. Register
 * first asks the backend through BlackListCheck, then REGISTRATION_KEYS_COMPARE matches the key
 * against a value derived from the hardware key, and on success SET_REGISTRATION writes regKey and
 * license.OSX to the settings file. SET_REGISTRATION ends by calling CHECK_REGISTRATION, which
 * rereads the file to set IS_REGISTERED. That in turn calls APPLY_AFTER_REGISTRATION to show or
 * hide the registration menu and refresh the main title. The static methods need no dialog
 * instance, so startup uses them directly.
 */
package LorvoVo.StampSealMaker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Dialog and EventHandler are used without type arguments, and the annotation silences the
 * warnings that causes.
 */
@SuppressWarnings("rawtypes")
public class Registration extends Dialog
{
    public static final String WINDOW_TITLE = "Registration";
    public static final String ICON = "icons/key.png";
    public static final double WINDOW_WIDTH = 500;
    public static final double WINDOW_HEIGHT = 600;
    public static final String INSTRUCTION = "Please enter your hardware and registration licence codes received "
        +" via email from vendor.example.\n\nIf you have trouble registering your licence, please contact "
        +"support@vendor.example.  If you do not receive any email from us concerning your  authorized hardware "
        +"and  registration codes, please contact sales@vendor.example.";
    /**
     * Sent as the User-Agent header of the blacklist request.
     */
    public static final String USER_AGENT = "Mozilla/5.0";
    /**
     * Passed to Xor.encrypt together with the hardware key to produce the only registration key
     * that REGISTRATION_KEYS_COMPARE accepts.
     */
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    
    public final ButtonType PurchaseOnlineButton;
    public final ButtonType RegisterButton;
    
    public final TextArea InfoTextArea;
    public final TextField HardwareCodeTextField;
    public final TextField RegistrationKeyTextField;
    
    /**
     * Shared registration state. It starts false, is written by SET_REGISTRATION and
     * CHECK_REGISTRATION, and is read by APPLY_AFTER_REGISTRATION to choose whether the
     * registration menu is shown.
     */
    public static boolean IS_REGISTERED = false;
    
    /**
     * One warning alert is reused for every error in ApplyRegister, and its text is set just
     * before each showing.
     */
    private final Alert _alert;
    
    public Registration()
    {
        PurchaseOnlineButton = new ButtonType("Purchase on-line", ButtonBar.ButtonData.APPLY);
        RegisterButton = new ButtonType("Register", ButtonBar.ButtonData.OK_DONE);
        
        InfoTextArea = new TextArea(INSTRUCTION);
        HardwareCodeTextField = new TextField();
        RegistrationKeyTextField = new TextField();
        
        // The second argument is the alert's content text, and ApplyRegister replaces it before
        // the alert is ever shown.
        _alert = new Alert(Alert.AlertType.WARNING,ICON,ButtonType.OK);
        
        /*<editor-fold defaultstate="collapsed" desc="Base Settings">*/
        setTitle(WINDOW_TITLE);
        setHeaderText("Register: " + Settings.APP_NAME + " " + Settings.VERSION);
        // The same icon resource serves as the header graphic and, through the dialog's Stage, as
        // the window icon.
        setGraphic(new ImageView(new Image(getClass().getResourceAsStream(ICON))));
        ((Stage) getDialogPane().getScene().getWindow()).getIcons().add(new Image(getClass().getResourceAsStream(ICON)));

        setWidth(WINDOW_WIDTH);
        initStyle(StageStyle.UTILITY);
        /*</editor-fold>*/
        
        getDialogPane().getButtonTypes().addAll(ButtonType.CANCEL,PurchaseOnlineButton,RegisterButton);
        setResizable(false);
        
        InfoTextArea.setEditable(false);
        InfoTextArea.setMaxWidth(450);
        InfoTextArea.setMinHeight(150);
        InfoTextArea.setWrapText(true);
        
        // Read-only, so the code can be copied but not edited; it is filled once from
        // GetHardwareKey at the end of the constructor.
        HardwareCodeTextField.setEditable(false);
        
        BorderPane mainLayout = new BorderPane(InfoTextArea);
        HardwareCodeTextField.setMinWidth(300);
        RegistrationKeyTextField.setMinWidth(300);
        GridLayout bottomLayout = new GridLayout();
        mainLayout.setBottom(bottomLayout);
        bottomLayout.setPadding(new Insets(10,0,0,0));

        
        bottomLayout.add(new Label("Hardware Code"),0,0);
        bottomLayout.add(HardwareCodeTextField,1,0);
        bottomLayout.add(new Label("Registration Key"),0,1);
        bottomLayout.add(RegistrationKeyTextField,1,1);
        
        getDialogPane().setContent(mainLayout);
        _alert.setTitle("Stamp Seal Maker Registration");
        
        // Computed once per dialog instance, so the field keeps the value found when the dialog
        // was built.
        SetHardwareCode(GetHardwareKey());
        
        /*<editor-fold defaultstate="collapsed" desc="OnCloseRequest">*/
        this.setOnCloseRequest(new EventHandler(){
            // Closing from the window frame only closes the dialog, and no registration step runs.
            public void handle(Event event)
            {
                close();
            }
        });
        /*</editor-fold>*/
    }
    
    /**
     * Clears the key field so an earlier entry is not carried over, then blocks until a button is
     * chosen. Register goes to ApplyRegister, Purchase opens the purchase page and shows the
     * dialog again, and Cancel or Close closes it.
     */
    public void Show()
    {
        RegistrationKeyTextField.clear();
        
        /*<editor-fold defaultstate="collapsed" desc="Get Result">*/
        Optional<ButtonType> response = showAndWait();
        
        if (response.get() == null)
        {
            return;
        }
        
        ButtonType result = response.get();
        
        if (result.equals(RegisterButton))
        {
            ApplyRegister();
        }
        else if (result.equals(PurchaseOnlineButton))
        {
            ApplyPurchaseOnline();
            showAndWait();
        }
        else if (result == ButtonType.CANCEL || result == ButtonType.CLOSE)
        {
            close();
        }
        /*</editor-fold>*/
    }
    
    /**
     * connect holds BlackListCheck's code: 0 means not blocked, 1 means the request failed, and
     * any other value, such as 2 for a blacklisted key, gives the wrong-code message. If
     * BlackListCheck throws, connect stays 0 and the key is judged by the local comparison alone.
     * On a match the key is stored, the main title is refreshed and the dialog closes.
     */
    public void ApplyRegister()
    {
        int connect = 0;
        try
        {
            connect = BlackListCheck(GetRegistrationKey());
        }
        catch (Exception ex)
        {
            Logger.getLogger(Registration.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        try
        {
            if (connect == 0)
            {
                if (REGISTRATION_KEYS_COMPARE(GetRegistrationKey()))
                {
                    try
                    {
                        SET_REGISTRATION(GetRegistrationKey());
                    }
                    catch (IOException ex)
                    {
                        Logger.getLogger(Registration.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    // Runs after SET_REGISTRATION, so the title is rebuilt once the stored key and
                    // IS_REGISTERED have been updated.
                    CommonTools.SET_MAIN_TITLE(CommonTools.PRIMARY_STAGE);

                    close();
                }
                else
                {
                    _alert.setContentText("Wrong Registration Code!");
                    _alert.showAndWait();
                }
            }
            else if (connect == 1)
            {
                _alert.setContentText("No Internet Connection!");
                _alert.showAndWait();
            }
            else
            {
                _alert.setContentText("Wrong Registration Code!");
                _alert.showAndWait();
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(Registration.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void ApplyPurchaseOnline()
    {
        // The hardware code goes into the hardwareKey query parameter unencoded; hex digits need
        // no escaping.
        CommonTools.OPEN_LINK("https://api.vendor.example:8443/SealMakerBackend/makePurchase.html?hardwareKey=" +  GetHardwareCodeFromTextField() + "&submit=Send+data");
    }
    
    public String GetHardwareCodeFromTextField()
    {
        return HardwareCodeTextField.getText();
    }
    
    public void SetHardwareCode(String hardwareCode)
    {
        HardwareCodeTextField.setText(hardwareCode);
    }
    
    public String GetRegistrationKey()
    {
        // Leading and trailing whitespace is dropped before the key is compared, stored or sent to
        // the backend.
        return RegistrationKeyTextField.getText().trim();
    }
    
    /**
     * Returns the MAC address of the first network interface that is up and is not loopback,
     * virtual or point-to-point. Each byte becomes two uppercase hex digits with no separator, so
     * the bytes 0x0A, 0x1B and 0xFF give "0A1BFF". It returns null when no interface qualifies or
     * the enumeration throws.
     */
    public static String GetHardwareKey()
    {
        InetAddress ip = null;
        try
        {
            String hwKey = null;
            //getting hardware code.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            
            NetworkInterface ni;
            while(en.hasMoreElements())
            {
                ni = en.nextElement();
                if(ni.isLoopback()||!ni.isUp()||ni.isVirtual()||ni.isPointToPoint())
                {
                    continue;
                }
                
                byte[] mac = ni.getHardwareAddress();
                StringBuilder sb = new StringBuilder();
                sb.append("");
                for (int i = 0; i < mac.length; i++)
                {
                    // The %s argument is empty in both branches, so nothing separates the bytes;
                    // %X on a Byte adds 256 to negative values, so -1 prints as FF.
                    sb.append(String.format("%02X%s",mac[i], (i < mac.length - 1) ? "" : ""));
                }

                return sb.toString();
            }
        }
        catch (SocketException socketException)
        {
            socketException.printStackTrace();
        }
        return null;
    }
    
    // HTTP GET request
    public static int BlackListCheck(String registrationKey) throws Exception 
    {
        int res = 0;
        String url = "http://api.vendor.example:8080/SealMakerBackend/black?hardwareKey=" + GetHardwareKey() + "&registrationKey=" + registrationKey;

        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        try
        {
            // optional default is GET
            con.setRequestMethod("GET");

            //add request header
            con.setRequestProperty("User-Agent", USER_AGENT);

            // For an error status, getInputStream below throws an IOException, so such replies
            // come back as 1.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + url);
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            // Lines are joined without line breaks, so a body of "black" followed by a newline
            // still compares equal.
            while ((inputLine = in.readLine()) != null) 
            {
                    response.append(inputLine);
            }
            in.close();

            //print result
            System.out.println(response.toString());


            // The comparison is exact and case-sensitive: "Black" or " black" gives 0.
            if (response.toString().compareTo("black") == 0)
            {
                res = 2;
            }
        }
        catch (IOException ioException)
        {
            res = 1;
        }
        return res;
    }
    
    /**
     * Returns true only when regKey has the same characters as Xor.encrypt applied to this
     * machine's hardware key and PRIVATE_KEY.
     */
    public static boolean REGISTRATION_KEYS_COMPARE(String regKey) throws IOException
    {
        String hardwarekey = GetHardwareKey();
        
        if (regKey.contentEquals(Xor.encrypt(hardwarekey, PRIVATE_KEY)))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Stores a matching key in the settings file and sets IS_REGISTERED; a non-matching key only
     * clears the flag. Properties loaded from the file are written back with the new entries, so
     * other settings in the file are kept. It finishes with CHECK_REGISTRATION, so the flag ends
     * up reflecting what the file holds.
     */
    public static void SET_REGISTRATION(String regKey) throws IOException
    {
        if (REGISTRATION_KEYS_COMPARE(regKey))
        {
            FileInputStream fis = null;
            FileOutputStream fos = null;

            Properties property = new Properties();

            String registration = regKey;

            try
            {
                //register reg key
                fis = new FileInputStream(CommonTools.GET_USER_DATA_SETTINGS_FILE_PATH());
                property.load(fis);
                // Becomes the key already stored, or null when the file has no regKey entry.
                registration = property.getProperty("regKey");
            }
            catch(IOException e)
            {
                // Reached when the file cannot be read, for example when it does not exist: a new
                // file is written here. registration still holds regKey and IS_REGISTERED is now
                // true, so neither later branch writes again.
                try
                {
                    fos = new FileOutputStream(CommonTools.GET_USER_DATA_SETTINGS_FILE_PATH());
                    property.setProperty("license.OSX", "true");
                    property.setProperty("regKey", regKey);
                    property.store(fos, null);
                    fos.close();
                    IS_REGISTERED = true;
                }
                catch(IOException ex)
                {
                    Logger.getLogger(StampSealMakerProgram.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            if (fis != null)
            {
                fis.close();
            }

            // No stored key yet, so the new key is written.
            if(registration == null)
            {
                try
                {
                    fos = new FileOutputStream(CommonTools.GET_USER_DATA_SETTINGS_FILE_PATH());
                    property.setProperty("regKey", regKey);
                    property.setProperty("license.OSX", "true");
                    IS_REGISTERED = true;
                    property.store(fos, null);
                    fos.close();
                }
                catch(IOException ex)
                {
                    Logger.getLogger(StampSealMakerProgram.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            else
            {
                // A key is already stored but the flag is false, so the new key overwrites it;
                // when the flag is already true, the file is left as is.
                if (!IS_REGISTERED)
                {
                    try
                    {
                        fos = new FileOutputStream(CommonTools.GET_USER_DATA_SETTINGS_FILE_PATH());
                        property.setProperty("regKey", regKey);
                        property.setProperty("license.OSX", "true");
                        IS_REGISTERED = true;
                        property.store(fos, null);
                        fos.close();
                    }
                    catch(IOException ex)
                    {
                        Logger.getLogger(StampSealMakerProgram.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            // Rereads the file so IS_REGISTERED matches what was actually written, and updates the
            // menu and title.
            CHECK_REGISTRATION();
        }
        else
        {
            // A non-matching key leaves the file and the window untouched.
            IS_REGISTERED = false;
        }
    }
    
    /**
     * Reads license.OSX and regKey from the settings file and sets IS_REGISTERED only when the
     * license is "true" and the key is non-empty. It then updates the window through
     * APPLY_AFTER_REGISTRATION.
     */
    public static void CHECK_REGISTRATION()
    {
        String osName = System.getProperty("os.name").toLowerCase();
        boolean isMacOsX = osName.startsWith("mac os x");

        Properties property = new Properties();

        String license = "false";
        String regKey = null;
        try
        {
            FileInputStream fis = new FileInputStream(CommonTools.GET_USER_DATA_SETTINGS_FILE_PATH());
            property.load(fis);
            // getProperty gives null for a missing entry, and the null license then fails the
            // "true" test below.
            license = property.getProperty("license.OSX");
            regKey = property.getProperty("regKey");
        }
        catch(IOException e)
        {
            //set default if it is not set.
            try
            {
                // The file is missing or unreadable, so it is created with license.OSX set to
                // false; regKey stays null and the flag ends false.
                FileOutputStream fos = new FileOutputStream(CommonTools.GET_USER_DATA_SETTINGS_FILE_PATH());
                property.setProperty("license.OSX", "false");
                property.store(fos, null);
                fos.close();
            }
            catch(IOException ex)
            {
                Logger.getLogger(StampSealMakerProgram.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Calling equals on the literal keeps a null license from throwing.
        if ("true".equals(license) && (regKey != null) && (!regKey.equals("")))
        {
            IS_REGISTERED = true;
        }
        else
        {
            IS_REGISTERED = false;
        }
        
        APPLY_AFTER_REGISTRATION();
    }
    
    /**
     * Does nothing until PRIMARY_STAGE is assigned. The cast requires the stage's scene root to be
     * a StampSealMakerProgram, so the scene must be set before this runs.
     */
    public static void APPLY_AFTER_REGISTRATION()
    {
        if (CommonTools.PRIMARY_STAGE != null)
        {
            StampSealMakerProgram program = (StampSealMakerProgram) CommonTools.PRIMARY_STAGE.getScene().getRoot();
            
            if (IS_REGISTERED)
            {
                program.HideRegistrationMenu();
            }
            else
            {
                program.ShowRegistrationMenu();
            }

            CommonTools.SET_MAIN_TITLE(CommonTools.PRIMARY_STAGE);
        }
    }
}

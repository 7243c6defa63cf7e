/*
 * Shows a modal utility dialog with the text of License.txt (read through CommonTools) in a
 * read-only, wrapping text area, plus Cancel and an accept button. Show blocks until the user
 * answers. Accepting writes a properties file at the user settings path with a license flag and a
 * regKey made by passing the hardware key through Xor. It then marks Registration as registered
 * and runs its post-registration hook. Cancel marks it unregistered and runs the same hook. The
 * constructor must finish before Show, since it installs the buttons that the response is compared
 * against.
 */
package LorvoVo.StampSealMaker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

///<summary>
/// Shows License Agreement to the user.
///</summary>
public class LicenseAgreementDialog extends Dialog {
    
    public final static String WINDOW_TITLE = "License Agreement";
    public final static String ICON = "icons/application-pgp-signature.png";
    public final static double WINDOW_WIDTH = 400;
    public final static double WINDOW_HEIGHT = 300;
    /**
     * Compared with equals against the pressed button in Show; OK_DONE puts it in the confirming
     * slot of the button bar.
     */
    public final ButtonType AcceptButton = new ButtonType("I Accept", ButtonBar.ButtonData.OK_DONE);
    public final TextArea LicenseTextArea = new TextArea();
    
    public LicenseAgreementDialog() {
        this.setTitle(WINDOW_TITLE);
        this.setHeaderText("License Agreement for Stamp Seal Maker 2.8");
        this.setGraphic(new ImageView(new Image(getClass().getResourceAsStream(ICON))));
        ((Stage)getDialogPane().getScene().getWindow()).getIcons().add(new Image(getClass().getResourceAsStream(ICON)));
        this.setWidth(WINDOW_WIDTH);
        this.initStyle(StageStyle.UTILITY);
        this.getDialogPane().getButtonTypes().addAll(ButtonType.CANCEL, AcceptButton);
        this.setResizable(false);
        BorderPane layout = new BorderPane(LicenseTextArea);
        
        LicenseTextArea.setMaxWidth(WINDOW_WIDTH);
        LicenseTextArea.setWrapText(true);
        LicenseTextArea.setEditable(false);
        // Read once at construction, so a built dialog does not see later edits to License.txt.
        LicenseTextArea.setText(CommonTools.GET_CONTENT_FROM_TEXT_FILE("License.txt"));
        
        this.getDialogPane().setContent(layout);
    }
    
    public void Show() {
        // showAndWait blocks the caller until the dialog closes and yields the button that closed
        // it.
        Optional<ButtonType> response = this.showAndWait();
        
        if (response != null) {
            if (response.get().equals(AcceptButton)) {
                Properties property = new Properties();
                
                try {
                    // Opening without append truncates any existing settings file, so only the two
                    // properties set below end up in it.
                    FileOutputStream fos = new FileOutputStream(CommonTools.GET_USER_DATA_SETTINGS_FILE_PATH());
                    property.setProperty("license.OSX", "true");
                    property.setProperty("regKey", Xor.encrypt(Registration.GetHardwareKey(), "qwerty"));
                    property.store(fos, null);
                    
                    fos.close();
                    // The flag and hook run only after the store succeeds; an IOException skips
                    // them, leaves IS_REGISTERED as it was and is only logged, and the dialog
                    // still closes.
                    Registration.IS_REGISTERED = true;
                    Registration.APPLY_AFTER_REGISTRATION();
                }catch(IOException ex) {
                    Logger.getLogger(StampSealMakerProgram.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                this.close();
            }else if(response.get() == ButtonType.CANCEL) {
                Registration.IS_REGISTERED = false;
                Registration.APPLY_AFTER_REGISTRATION();
            }
        }
    }
}

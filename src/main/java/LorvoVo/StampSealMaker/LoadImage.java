/*
 * Provides a two-cell grid row with a read-only text field and a Browse button that opens a file
 * chooser over the primary stage, filtered to jpg, png, gif and bmp. A chosen file's path is
 * written into the text field, and ImageLocationProperty exposes that text so other code can react
 * when a new image is picked.
 */
package LorvoVo.StampSealMaker;

import java.io.File;

import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;

public class LoadImage extends GridLayout {
    
    public final TextField ImageLocation = new TextField();
    public final Button BrowseButton = new Button("Browse");
    public final FileChooser OpenFileDialog = new FileChooser();
    /**
     * This is the text field's own text property, so listeners on it fire on every setText made by
     * the browse handler.
     */
    public final StringProperty ImageLocationProperty = this.ImageLocation.textProperty();
    
    public LoadImage(String defaultLocation) {
        this.OpenFileDialog.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("Image files", "*.jpg", "*.png", "*.gif", "*.bmp"), new FileChooser.ExtensionFilter("Joint Photographic Experts Group", "*.jpg"), new FileChooser.ExtensionFilter("Portable Network Graphics", "*.png"), new FileChooser.ExtensionFilter("Graphics Interchange Format", "*.gif"), new FileChooser.ExtensionFilter("BMP file format", "*.bmp"));
        
        // The chooser starts in the given folder only when it names an existing directory;
        // otherwise the chooser uses its default start location.
        if(defaultLocation != null && new File(defaultLocation).isDirectory()) {
            this.OpenFileDialog.setInitialDirectory(new File(defaultLocation));
        }
        
        // Not editable, so the path can only change through the chooser.
        this.ImageLocation.setEditable(false);
        this.add(this.ImageLocation, 0, 0);
        this.add(this.BrowseButton, 1, 0);
        
        this.BrowseButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                File selectedFile = OpenFileDialog.showOpenDialog(CommonTools.PRIMARY_STAGE);
                
                // A null result means the dialog was cancelled; the old path stays and no change
                // event fires.
                if (selectedFile != null) {
                    ImageLocation.setText(selectedFile.getPath());
                }
            }
        });
    }
}

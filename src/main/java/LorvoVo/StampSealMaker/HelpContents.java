/*
 * A separate window of fixed size that shows the help page in an embedded web view. The page
 * starts loading while the window is being built, before it is shown.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

public class HelpContents extends Stage {

	public static final String TITLE = "Help";
	public static final String ICON = "icons/help-contents-32.png";
	public static final double WINDOW_WIDTH = 800;
	public static final double WINDOW_HEIGHT = 600;
	
	public final BorderPane ContentPane = new BorderPane();
	
	public HelpContents() {
		_initializeGUI();
	}
	
	private void _initializeGUI() {
		final Scene scene = new Scene(ContentPane, WINDOW_WIDTH, WINDOW_HEIGHT);
		
		super.setTitle(TITLE);
		super.setScene(scene);
		// The icon path is resolved relative to this class's package on the classpath.
		super.getIcons().add(new Image(this.getClass().getResourceAsStream(ICON)));
		
		final WebView browser = new WebView();
		final WebEngine webEngine = browser.getEngine();
		
		webEngine.load("https://docs.example/help.html");
		ContentPane.setCenter(browser);
	}
	
	public void Show() {
		// showAndWait blocks the caller until the help window is closed.
		super.showAndWait();
	}
}

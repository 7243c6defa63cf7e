/*
 * Starts the JavaFX application. start stores the primary stage and the application in
 * CommonTools, exits when another copy is already running on Windows or Unix, and shows the
 * StampSealMakerProgram scene. Only then does it apply the stored registration state, because
 * APPLY_AFTER_REGISTRATION casts the scene root to StampSealMakerProgram.
 */
package LorvoVo.StampSealMaker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class StampSealMakerApp extends Application
{
    @Override
    public void start(Stage primaryStage)
    {
        CommonTools.PRIMARY_STAGE = primaryStage;
        CommonTools.APPLICATION = this;
        
        //used to check if the app is already running or not.
        {
            // Only Windows and Unix, as OsValidator reports them, are checked; other systems skip
            // straight to showing the window.
            if (OsValidator.IS_WINDOWS() || OsValidator.IS_UNIX())
            {
                try
                {
                    String line = null;
                    ArrayList<String> pidInfo = new ArrayList<>();

                    // Each output line of tasklist or ps aux describes one process.
                    String command = OsValidator.IS_WINDOWS()? System.getenv("windir") + "/system32/" + "tasklist.exe":"ps aux";

                    Process process = Runtime.getRuntime().exec(command);
                    BufferedReader input =  new BufferedReader(new InputStreamReader(process.getInputStream()));

                    while ((line = input.readLine()) != null)
                    {
                        pidInfo.add(line);
                    }

                    input.close();
                    
                    int stampSealMakerProcess = 0;
                    // On Unix the jar name appears in the command line that ps shows, while
                    // tasklist lists image names, so on Windows any name containing
                    // "stampsealmaker" counts.
                    String stampSealMakerProcessName = "stampsealmaker.jar";
                    
                    if (OsValidator.IS_WINDOWS())
                    {
                        stampSealMakerProcessName = "stampsealmaker";
                    }
                    
                    for(String processName: pidInfo)
                    {
                        if (processName.toLowerCase().contains(stampSealMakerProcessName))
                        {
                            stampSealMakerProcess++;
                        }
                        
                        // The running copy matches once itself, so a second match means another
                        // copy exists. Two lines containing "stampsealmaker.jar" raise the count
                        // to 2 and lead to the alert and exit.
                        if (stampSealMakerProcess > 1)
                        {
                            Alert alert = new Alert(Alert.AlertType.WARNING,"Program is already running",ButtonType.CLOSE);
                            alert.showAndWait();
                            
                            CommonTools.EXIT();
                        }
                    }
                }
                catch(IOException ioException)
                {
                    ioException.printStackTrace();
                }
            }
        }
        
        StampSealMakerProgram program = new StampSealMakerProgram();

        Scene scene = new Scene(program, Settings.WINDOW_WIDTH, Settings.WINDOW_HEIGHT);
        
        CommonTools.PRIMARY_STAGE.getIcons().add(new Image(getClass().getResourceAsStream(Settings.APP_ICON)));
        CommonTools.PRIMARY_STAGE.setScene(scene);
        CommonTools.PRIMARY_STAGE.show();
        
        // Runs after the scene is set and shown, because the registration check casts the scene
        // root.
        Registration.CHECK_REGISTRATION();
    }
    
    public static void main(String[] args)
    {
        launch(args);
    }
    
}

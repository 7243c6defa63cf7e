package LorvoVo.StampSealMaker;

import static LorvoVo.StampSealMaker.ProgramFixture.CLOSE_DIALOG;
import static LorvoVo.StampSealMaker.ProgramFixture.ON_FX;
import static LorvoVo.StampSealMaker.ProgramFixture.START_PROGRAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class RegistrationTest
{
    @Test
    void RegisterWithTheLicenceServerRefusingLeavesTheProgramUnregistered() throws Exception
    {
        // The licence server's refusal, served on a local port that the JVM's proxy settings name.
        HttpServer licenceServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        licenceServer.createContext("/SealMakerBackend/black", exchange ->
        {
            // Length 5 is the byte count of the body written below.
            exchange.sendResponseHeaders(200, 5);
            try (OutputStream body = exchange.getResponseBody())
            {
                body.write("black".getBytes());
            }
        });
        licenceServer.start();
        // Routes the program's HTTP requests to this server. They are cleared in finally, so later
        // tests are not routed here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(licenceServer.getAddress().getPort()));

        try
        {
            StampSealMakerProgram program = START_PROGRAM();
            // Posted without waiting, as the registration dialog stays open until a button closes
            // it.
            Platform.runLater(() -> program.RegistrationMenuItem.fire());

            TextField registrationKey = null;

            // Polls with no time limit until a dialog shows an editable text field.
            while (registrationKey == null)
            {
                Thread.sleep(50);
                registrationKey = ON_FX(() ->
                {
                    for (Window window : Window.getWindows())
                    {
                        for (Node node : window.getScene().getRoot().lookupAll(".text-field"))
                        {
                            if (window.getScene().getRoot() instanceof DialogPane && ((TextField) node).isEditable())
                            {
                                return (TextField) node;
                            }
                        }
                    }
                    return null;
                });
            }

            TextField typedKey = registrationKey;
            Platform.runLater(() -> typedKey.setText("1234-ABCD-5678"));
            // Register closes the key dialog; the wrong-code message that follows is then closed
            // with OK.
            CLOSE_DIALOG("Register");
            assertEquals("Wrong Registration Code!", CLOSE_DIALOG("OK"));
            assertFalse(Registration.IS_REGISTERED);
            // The window title still names the demo version.
            assertEquals("StampSealMaker v 2.8 (Demo Version)", ON_FX(() -> CommonTools.PRIMARY_STAGE.getTitle()));
        }
        finally
        {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            licenceServer.stop(0);
        }
    }
}

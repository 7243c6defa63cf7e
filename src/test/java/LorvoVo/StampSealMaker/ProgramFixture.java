package LorvoVo.StampSealMaker;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.animation.Animation;
import javafx.animation.Transition;
import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the program as StampSealMakerApp does and lets the tests act on the JavaFX thread.
 */
class ProgramFixture
{
    static StampSealMakerProgram START_PROGRAM() throws Exception
    {
        try
        {
            // startup throws IllegalStateException once the toolkit runs, so the second and later
            // tests reuse it.
            Platform.startup(() -> { });
        }
        catch (IllegalStateException alreadyStarted)
        {
            // one toolkit serves every test
        }

        // Otherwise closing the last window would end the toolkit that later tests still need.
        Platform.setImplicitExit(false);

        return ON_FX(() ->
        {
            Stage stage = new Stage();
            new StampSealMakerApp().start(stage);
            // The scene root is the program itself.
            return (StampSealMakerProgram) stage.getScene().getRoot();
        });
    }

    static <T> T ON_FX(Callable<T> task) throws Exception
    {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        // Waits at most 20 seconds. An exception in the task comes back as ExecutionException, and
        // a timeout as TimeoutException.
        return future.get(20, TimeUnit.SECONDS);
    }

    static void RUN(Runnable task) throws Exception
    {
        // Blocks until the task has finished on the JavaFX thread.
        ON_FX(() ->
        {
            task.run();
            return null;
        });
    }

    /** Regenerates the seal and waits until every letter has been placed on its path. */
    static Image DRAW(StampSealMakerProgram program) throws Exception
    {
        RUN(program::GenerateSeal);
        return WAIT_FOR_SEAL(program);
    }

    static Image WAIT_FOR_SEAL(StampSealMakerProgram program) throws Exception
    {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds.
        for (int i = 0; i < 200; i++)
        {
            // Checked on the JavaFX thread, where the transitions run.
            boolean isPlaced = ON_FX(() ->
            {
                for (Transition transition : program.Transitions)
                {
                    // Any transition that is running or paused means a letter is not yet in place.
                    if (transition.getStatus() != Animation.Status.STOPPED)
                    {
                        return false;
                    }
                }
                return true;
            });

            if (isPlaced)
            {
                return ON_FX(() -> program.SealImageView.getImage());
            }

            Thread.sleep(50);
        }

        throw new AssertionError("the seal was not drawn");
    }

    static int ALPHA(Image image, int x, int y)
    {
        // The top byte of ARGB is the alpha, from 0 to 255.
        return image.getPixelReader().getArgb(x, y) >>> 24;
    }

    /** Waits for a dialog to show, gives back its text and presses the named button. */
    static String CLOSE_DIALOG(String buttonText) throws Exception
    {
        // The same 10-second budget as WAIT_FOR_SEAL.
        for (int i = 0; i < 200; i++)
        {
            String text = ON_FX(() ->
            {
                for (Window window : Window.getWindows())
                {
                    if (window.isShowing() && window.getScene().getRoot() instanceof DialogPane)
                    {
                        DialogPane pane = (DialogPane) window.getScene().getRoot();

                        for (ButtonType buttonType : pane.getButtonTypes())
                        {
                            if (buttonType.getText().equals(buttonText))
                            {
                                // The content is read before the press, as the press closes the
                                // dialog.
                                String content = (pane.getContentText() == null) ? "" : pane.getContentText();
                                ((Button) pane.lookupButton(buttonType)).fire();
                                return content;
                            }
                        }
                    }
                }
                // null means no such dialog is showing yet, so the loop polls again.
                return null;
            });

            if (text != null)
            {
                return text;
            }

            Thread.sleep(50);
        }

        throw new AssertionError("no dialog with " + buttonText + " showed");
    }
}

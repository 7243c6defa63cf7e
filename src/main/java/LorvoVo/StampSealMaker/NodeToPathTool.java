/*
 * Spreads a list of nodes evenly along a shape. Each node gets its own linear PathTransition, is
 * jumped to a fraction of the path, and plays for one frame before being stopped. Every transition
 * is added to the program's Transitions list. Any later status change calls the program's
 * UpdateSealImage with the stored scale and clears the part list. The parts go into the parent
 * pane at the end of the constructor, after all their transitions are set up.
 */
package LorvoVo.StampSealMaker;

import java.util.ArrayList;

import javafx.animation.Animation;
import javafx.animation.AnimationTimer;
import javafx.animation.Interpolator;
import javafx.animation.PathTransition;
import javafx.animation.Transition;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Shape;
import javafx.util.Duration;

public class NodeToPathTool {
    
    private Shape _path = null;
    private ObservableList<Node> _parts = FXCollections.observableArrayList();
    private ObservableList<PathTransition> _transitions = FXCollections.observableArrayList();
    private Pane _parent = null;
    /**
     * Receives the created transitions and the redraw callback once a part has settled.
     */
    private StampSealMakerProgram _program = null;
    private double _scale = 1;
    
    public NodeToPathTool(Shape path, ArrayList<Node> nodes, Pane parent, StampSealMakerProgram program, double scale, Double percentage) {
        // A null percentage means the parts spread over the whole path.
        if(percentage == null) {
            percentage = 1.0;
        }
        
        this._path = path;
        this._parent = parent;
        this._program = program;
        this._scale = scale;
        
        for (Node part : nodes) {
            this._parts.add(part);
            // Parts stay hidden while every transition is built and are shown one by one in the
            // next loop.
            part.setVisible(false);
            
            this._transitions.add(this._getPathTransition(this._path, part));
        }
        
        for (int i = 0; i < this._parts.size(); i++) {
            this._parts.get(i).setVisible(true);
            Transition transition = this._transitions.get(i);
            
            transition.stop();
            // Each part goes to the middle of its equal slice of the 10-second cycle: with 4 parts
            // and percentage 1, part 0 lands at 10 × 0.125 = 1.25 s and part 3 at 8.75 s; a
            // percentage of 0.5 packs them into the first half of the path.
            transition.jumpTo(Duration.seconds(10).multiply(((i + 0.5) / this._parts.size()) * percentage));
            
            // Stops the transition again after the first frame, leaving the part placed on the path
            AnimationTimer timer = new AnimationTimer() {
                int frameCounter = 0;
                
                @Override
                public void handle(long now) {
                    frameCounter++;
                    
                    if (frameCounter == 1) {
                        transition.stop();
                        this.stop();
                    }
                }
            };
            
            timer.start();
            // Playing after jumpTo starts from the jumped-to time, and the timer started just
            // above stops it on its first pulse.
            transition.play();
            
            this._program.Transitions.add(transition);
            
            // Added after play, so the first change it sees is normally the stop made by the
            // timer; clearing _parts does not remove the nodes from the parent, whose children
            // list got them by addAll below.
            transition.statusProperty().addListener(new ChangeListener<Animation.Status>() {
                
                @Override
                public void changed(ObservableValue<? extends Animation.Status> observable, Animation.Status oldValue, Animation.Status newValue) {
                    NodeToPathTool.this._program.UpdateSealImage(NodeToPathTool.this._scale);
                    NodeToPathTool.this._parts.clear();
                }
            });
        }
        
        this._parent.getChildren().addAll(this._parts);
    }
    
    private PathTransition _getPathTransition(Shape path, Node part) {
        PathTransition transition = new PathTransition(Duration.seconds(10), path, part);
        
        transition.setAutoReverse(false);
        // An indefinite, linear 10-second cycle makes the jumpTo time map directly to a fraction
        // of the path length; ORTHOGONAL_TO_TANGENT turns each node to follow the curve.
        transition.setCycleCount(Animation.INDEFINITE);
        transition.setOrientation(PathTransition.OrientationType.ORTHOGONAL_TO_TANGENT);
        transition.setInterpolator(Interpolator.LINEAR);
        
        return transition;
    }
}

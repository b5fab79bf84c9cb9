/*
 * Builds the title-screen ship: static init passes this class and the model path to ObjReader, and
 * each instance has ObjReader.create fill it, then is moved, halved in scale and tilted. Its run
 * does nothing, so the ship stays where it was put.
 */
import javafx.scene.transform.Rotate;

/**
 * タイトル画面用の戦艦素材。
 */
public class PRSpriteTitleShip extends PRSpriteT {

    // モデル
    public static void   init() {
        try {
            ObjReader.init(PRSpriteTitleShip.class, "3d/Ship.obj");
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    public PRSpriteTitleShip(final PRApplication app) {
        super(app);
        
        try {
        	// Load errors are only printed, which can leave the node empty or partly placed.
        	ObjReader.create(this);
        	
        	super.setTranslateX(1.2);
        	super.setTranslateY(-0.5);
        	super.setTranslateZ(10);
        	
        	super.setScaleX(0.5);
        	super.setScaleY(0.5);
        	super.setScaleZ(0.5);
        	
        	// 回転
        	getTransforms().add(new Rotate(10, Rotate.X_AXIS));
        	getTransforms().add(new Rotate(20, Rotate.Y_AXIS));
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
    
    @Override
    public void run() {
    }
}

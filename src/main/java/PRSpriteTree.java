/*
 * Draws a tree as a textured flat quad that moves toward the camera and reacts once to a hit. The
 * constructor builds the mesh from the static arrays and the image that init loaded, places it by
 * mode and starts it at z 100. Each run then scrolls it by PRSpritePrusher's mx, steps z by mz and
 * checks projectiles until flgBomb is set.
 */
import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

/**
 * 立ち木表示用のスプライト。
 */
public class PRSpriteTree extends PRSpriteT {

	/**
	 * Four corners of a quad 1 wide and 2 tall in the z = 0 plane, centred on the origin.
	 */
	private static float[] POINTS = {
    	   -0.5f, -1f, 0.0f,
    	    -0.5f, 1f, 0.0f,
    	     0.5f, 1f, 0.0f,
    	     0.5f,  -1f, 0.0f,
    }; 
    private static float[] TEXCOORDS = {
    	    0, 0,
    	    0, 1,
    	    1, 1,
    	    1, 0,
    };
    
    /**
     * Two triangles, 0-1-2 and 2-3-0, each vertex given as point index then texture index,
     * together covering the quad.
     */
    private static int[] FACES = {
            0, 0, 1, 1, 2, 2,
            2, 2, 3, 3, 0, 0,
    };
    
    // 画像
    private static Image image = null;
    
    public static void   init() {
    	try {
    		image = PRImage.getImage("3d/image_f_tree2010.png");
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }


    public PRSpriteTree(final PRApplication app, final String mode, final double range, final int treeCount) {
        super(app);

        try {
        	// 板ポリゴンの作成
            MeshView meshView = new MeshView();
        	
            TriangleMesh mesh = new TriangleMesh();  
            mesh.getPoints().addAll(POINTS);
            mesh.getTexCoords().addAll(TEXCOORDS);
            mesh.getFaces().addAll(FACES);
            
            PhongMaterial material = new PhongMaterial();
            material.setDiffuseMap(image);
            
            meshView.setMesh(mesh);      
            meshView.setMaterial(material);
            
        	double tx = 0;
        	// Random gives x in [-6, 6); with treeCount 4 and range 0, 左から右 gives 2 - 5 = -3 and
        	// 右から左 gives -2 + 5 = 3; an unmatched mode leaves x at 0.
        	if ("ランダム".equals(mode)) {
        		tx = (Math.random() * 12.0) - 6.0;
        	} else if ("左から右".equals(mode)) {
        		tx = (treeCount * 0.5) - 5.0 + range;
        	} else if ("右から左".equals(mode)) {
        		tx = - (treeCount * 0.5) + 5.0 + range;
        	} else if ("左".equals(mode)) {
        		tx = -5.0 + range;
        	} else if ("右".equals(mode)) {
        		tx = 5.0 + range;
        	}
        	
            // 移動
            super.setTranslateX(tx);
            super.setTranslateZ(100);
            
            getChildren().add(meshView);

            // This must come after the mesh is added so the bounds have height; the 2-unit quad
            // gives translateY -1, resting its bottom at y 0.
            super.setTranslateY(- (getBoundsInParent().getHeight() / 2.0));
            
        	mz = -0.6;
            
            app.addShadow(this, 0.6);
        } catch (Exception ex) {
			ex.printStackTrace();
		}
    }
    
    @Override
    public void run() {
    	final double dx = - super.application.getPRSpritePrusher().mx;
    	
    	// 移動
        final double x = super.getTranslateX() + dx;
        super.setTranslateX(x);

        // 移動
        final double z = super.getTranslateZ() + mz;
        // The tree is removed once z goes below zero, and the rest of this run is skipped.
        if (z < 0) {
        	super.remove();
        	return;
        }
        super.setTranslateZ(z);
        
    	// 弾との判定
        if (! flgBomb) {
            final Bounds me = getBoundsInParent();
        	final Bounds me2 
        		= new BoundingBox(me.getMinX(), me.getMinY(), me.getMinZ(),
        						  me.getWidth(), me.getHeight(), me.getDepth() + 2.5);
            final ObservableList<Node> lst = super.application.getNodeLst();
            for (int i = 0, size = lst.size(); i < size; i++) {
                final Node           node = lst.get(i);
                if (node instanceof PRSpriteTama) {
                	if (me2.intersects(node.getBoundsInParent())) {
                		// 発動状態ＯＮ
	                    flgBomb = true;
                		
                		// 弾を削除
                        super.application.removeNode(node);
                		
                		// 爆弾を落とす
                		final PRSpriteBomb  bomb 
                			= new PRSpriteBomb(super.application, this, 0.04);
                		super.application.addNode(bomb);
                			
                		super.application.addScore(100);

                        // 全員、風吹け。
                        super.application.startWaveBomb();
                        
                        // Stops at the first hit, so only one projectile is taken, and flgBomb
                        // keeps later runs from testing again.
                        break;
                    }
                }
            }
        }
    }
    
    // Getter
    @Override
    public double getHaniX() {
    	return 0.1;
    }
    @Override
    public double getHaniY() {
    	return 0.8;
    }
}

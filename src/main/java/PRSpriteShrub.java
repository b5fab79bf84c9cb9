/*
 * A flat textured quad showing one of two images, chosen by index, that starts at a random X at
 * depth 100 and moves toward the viewer. It also shifts sideways opposite to the PRSpritePrusher's
 * horizontal motion. init must load the image array before any instance is built, because the
 * constructor indexes into it. Each run call moves the quad, then widens its bounds in depth and
 * checks them against every PRSpriteTama. The first hit spawns a bomb, scores 100 and plays a
 * sound.
 */
import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

// [PRSpriteShrub] クラス.
//========================================================================
public class PRSpriteShrub extends PRSpriteT {
//------------------------------------------------------------------------
//- Static.
//------------------------------------------------------------------------
// [init].
//------------------------------------------------------------------------
	// ポリゴンの定義(x,y,zの順).
	private static float[] POINTS = {
		-1.0f, -0.5f, 0.0f,
		-1.0f,  0.5f, 0.0f,
		 1.0f,  0.5f, 0.0f,
		 1.0f, -0.5f, 0.0f,
	};

	// テクスチャのUV座標定義(u,vの順)
	private static float[] TEXCOORDS = {
		0, 0,
		0, 1,
		1, 1,
		1, 0
	};
	
	// 各ポイントがどの座標（points）とどのUV座標（TEXCOORDS）を使用するかの定義.
	private static int[] FACES = {
		0, 0,
		1, 1,
		2, 2,
		2, 2,
		3, 3,
		0, 0
	};
	/**
	 * Filled by init; entry 0 is used for imageIndex 1 and entry 1 for imageIndex 2.
	 */
	private static Image[] images = null;
	public static void init() {
		try {
			images = new Image[] {
				PRImage.getImage("3d/image_f_tree800.png"),
				PRImage.getImage("3d/image_f_tree_bone540.png")
			};
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
//------------------------------------------------------------------------
// Members.
//------------------------------------------------------------------------
	private boolean flgBomb = false;

//------------------------------------------------------------------------
//- Constructors.
//------------------------------------------------------------------------
// [PRSpriteShrub] インスタンス生成.
//------------------------------------------------------------------------
	public PRSpriteShrub(PRApplication application, int imageIndex) {
		super(application);
		
		try {
			//--------------------------------------------------------
			// ポリゴンインスタンスを生成.
			//--------------------------------------------------------
			MeshView meshView = new MeshView();
			
			TriangleMesh mesh = new TriangleMesh();
			mesh.getPoints().addAll(POINTS);
			mesh.getTexCoords().addAll(TEXCOORDS);
			mesh.getFaces().addAll(FACES);
			
			//--------------------------------------------------------
			// 深度あり設定.
			//--------------------------------------------------------
			PhongMaterial material = new PhongMaterial();
			// imageIndex is 1-based, so only 1 and 2 select an image here.
			material.setDiffuseMap(images[imageIndex - 1]);
			
			//--------------------------------------------------------
			// 色を設定.
			//--------------------------------------------------------
			meshView.setMesh(mesh);
			meshView.setMaterial(material);
			
			//--------------------------------------------------------
			// オブジェクトを追加.
			//--------------------------------------------------------
			this.getChildren().add(meshView);
			
			//--------------------------------------------------------
			// 縮小と位置の設定.
			//--------------------------------------------------------
			this.setScaleX(0.5);
			this.setScaleY(0.5);
			this.setScaleZ(0.5);
			
			this.setTranslateX(Math.random() * 24 - 12);
			// After scaling, the quad is 0.5 tall and centred at 0. Shifting it up by half its
			// height (-0.25) puts its lower edge at y = 0 and its top at -0.5.
			this.setTranslateY(-this.getBoundsInParent().getHeight() / 2);
			this.setTranslateZ(100.0);
			
			//--------------------------------------------------------
			// Z軸方向の移動速度.
			//--------------------------------------------------------
			if (imageIndex == 1) {
				mz = -0.6;			// 樹木はゆっくり.
			} else {
				mz = -1.0;			// 骨は速く.
			}
			
			//--------------------------------------------------------
			// シャドウを追加.
			//--------------------------------------------------------
			application.addShadow(this, 0.6);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

//------------------------------------------------------------------------
//- Methods.
//------------------------------------------------------------------------
// [run].
//------------------------------------------------------------------------
	@Override
	public void run() {
		// 画面を平行移動.
		double x = super.getTranslateX();
		x += -application.getPRSpritePrusher().mx;
		super.setTranslateX(x);
		
		double z = super.getTranslateZ();
		z += mz;
		// Starting at z 100, the quad passes zero after 167 frames at -0.6 or 101 frames at -1.0.
		if (z < 0) {
			super.remove();
		}
		super.setTranslateZ(z);
		
		if (! flgBomb) {
			// 当たり判定サイズを調整.
			Bounds boundsShrub = getBoundsInParent();
			// The quad's own bounds have almost no depth because all its points lie at z 0. Adding
			// 2.5 in Z gives balls a slab to hit, so minZ 50 yields a box spanning 50 to 52.5.
			Bounds b = new BoundingBox(
				boundsShrub.getMinX(),
				boundsShrub.getMinY(),
				boundsShrub.getMinZ(),
				boundsShrub.getWidth(),
				boundsShrub.getHeight(),
				boundsShrub.getDepth() + 2.5);
			
			// 玉との接触を判定.
			ObservableList<Node> nodelist = application.getNodeLst();
			int len = nodelist.size();
			for (int i = 0; i < len; i++) {
				Node nodeConflict = nodelist.get(i);
				if (nodeConflict instanceof PRSpriteTama){
					// 玉と接触.
					if (b.intersects(nodeConflict.getBoundsInParent())) {
						// 爆発スプライト作成.
						flgBomb = true;
						
						PRSpriteBomb spriteBomb = new PRSpriteBomb(application, this, 0.04);
						application.addNode(spriteBomb);
						application.addScore(100);
						
						// 効果音.
						application.startWaveHew();
						
						break;
					}
				}
			}
		}
	}
}
//========================================================================

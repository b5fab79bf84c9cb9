/*
 * A backdrop made of a 200x200 coloured quad at depth 300, kept as child 0, plus two bands of
 * textured quads that setStage builds for each stage. setStage clears every child after the first,
 * recolours the base quad, and for stages 1 and 2 adds two side-by-side copies of each band. moveX
 * scrolls the upper band at a quarter of the given speed and the lower band at full speed. Both
 * bands wrap by 200 units so the two copies keep tiling. run does nothing, so the backdrop moves
 * only through moveX.
 */
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

// [PRSpriteSky] クラス.
//========================================================================
public class PRSpriteSky extends PRSprite {
//------------------------------------------------------------------------
// Static Members.
//------------------------------------------------------------------------
	// ポリゴンの定義(x,y,zの順)
	private static float[] POINTS = {-100.0f, -100.0f,  0.0f,
											 -100.0f,  100.0f,  0.0f,
											  100.0f,  100.0f,  0.0f,
 											  100.0f, -100.0f,  0.0f,};
	// テクスチャのUV座標定義(u,vの順)
	private static float[] TEXCOORDS = {0, 0,
													0, 1,
													1, 1,
													1, 0,};
	// 各ポイントがどの座標（points）とどのUV座標（TEXCOORDS）を使用するかの定義
	private static int[] FACES = {0, 0,
											1, 1,
											2, 2,
												2, 2,
											3, 3,
											0, 0};

	/**
	 * Upper band: 200 wide, spanning y -112 to -32 (80 tall).
	 */
	private static float[] POINTS_SKY1 = {-100.0f, -112.0f,  0.0f,
														  -100.0f,  -32.0f,  0.0f,
														  	100.0f,  -32.0f,  0.0f,
														 	100.0f, -112.0f,  0.0f,};
	/**
	 * Lower band: 200 wide, spanning y -30 to 0.
	 */
	private static float[] POINTS_SKY2 = {-100.0f, -30.0f,  0.0f,
														  -100.0f,  0.0f,  0.0f,
														  	100.0f,  0.0f,  0.0f,
														 	100.0f, -30.0f,  0.0f,};
	/**
	 * Filled by init: stage 1 uses entries 0 and 1, and stage 2 uses entries 2 and 3.
	 */
	private static Image[] images = null;

//------------------------------------------------------------------------
//- Static.
//------------------------------------------------------------------------
	public static void init() {
		try {
			images = new Image[] {
				PRImage.getImage("3d/imageStage1-1.png"),
				PRImage.getImage("3d/imageStage1-2.png"),
				PRImage.getImage("3d/imageStage2-1.png"),
				PRImage.getImage("3d/imageStage2-2.png")
			};
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

//------------------------------------------------------------------------
// Members.
//------------------------------------------------------------------------
	private PhongMaterial material = null;
	private MeshView[] meshViewSky1s = null;
	private MeshView[] meshViewSky2s = null;
//------------------------------------------------------------------------
//- Constructors.
//------------------------------------------------------------------------
//------------------------------------------------------------------------
// [PRSpriteSky] インスタンス生成.
//------------------------------------------------------------------------
	public PRSpriteSky(PRApplication application) {
		super(application);
		
		try {
			this.setTranslateY(1);
			
			//--------------------------------------------------------
			// 空のインスタンスを生成.
			//--------------------------------------------------------
			MeshView meshView = new MeshView();
			
			TriangleMesh mesh = new TriangleMesh();
			mesh.getPoints().addAll(POINTS);
			mesh.getTexCoords().addAll(TEXCOORDS);
			mesh.getFaces().addAll(FACES);
			
			//--------------------------------------------------------
			// PhongMaterialを使う場合、深度を考慮することができる.
			//--------------------------------------------------------
			material = new PhongMaterial();
			
			// 色だけ塗りつぶす場合
			material.setDiffuseColor(Color.DARKTURQUOISE);
			//--------------------------------------------------------
			// 色を設定.
			//--------------------------------------------------------
			meshView.setTranslateZ(300);
			meshView.setMesh(mesh);
			meshView.setMaterial(material);
			
			//--------------------------------------------------------
			// オブジェクトを追加.
			//--------------------------------------------------------
			this.getChildren().add(meshView);
			
			//--------------------------------------------------------
			// 背景を作成.
			//--------------------------------------------------------
			setStage(1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
//------------------------------------------------------------------------
//- Methods.
//------------------------------------------------------------------------
// [setStage].
//------------------------------------------------------------------------
	public void setStage(int stage) {
		//--------------------------------------------------------
		// 背景を作成.
		//--------------------------------------------------------
		ObservableList<Node> children = getChildren();
		// Removing children 1 to size keeps child 0, the base quad, and drops the bands from any
		// earlier stage. When called from the constructor the range is 1..1 and nothing is
		// removed.
		int start = 1;
		int end   = children.size();
		children.remove(start, end);
		
		if (stage == 1) {
			material.setDiffuseColor(Color.DARKTURQUOISE);
			// Two copies at X 0 and 200, each 200 wide, sit edge to edge across x -100 to 300.
			meshViewSky1s = new MeshView[2];
			for (int i = 0; i < 2; i++) {
				MeshView meshView = new MeshView();
				
				TriangleMesh mesh = new TriangleMesh();
				mesh.getPoints().addAll(POINTS_SKY1);
				mesh.getTexCoords().addAll(TEXCOORDS);
				mesh.getFaces().addAll(FACES);
				PhongMaterial material = new PhongMaterial();
				material.setDiffuseMap(images[0]);
				meshView.setMesh(mesh);
				meshView.setMaterial(material);
				meshView.setTranslateX(i * 200);
				meshView.setTranslateZ(299.9999);
				getChildren().add(meshView);
				
				meshViewSky1s[i] = meshView;
			}
			
			meshViewSky2s = new MeshView[2];
			for (int i = 0; i < 2; i++) {
				MeshView meshView = new MeshView();
				
				TriangleMesh mesh = new TriangleMesh();
				mesh.getPoints().addAll(POINTS_SKY2);
				mesh.getTexCoords().addAll(TEXCOORDS);
				mesh.getFaces().addAll(FACES);
				PhongMaterial material = new PhongMaterial();
				material.setDiffuseMap(images[1]);
				meshView.setMesh(mesh);
				meshView.setMaterial(material);
				meshView.setTranslateX(i * 200);
				meshView.setTranslateZ(299.9999);
				getChildren().add(meshView);
				
				meshViewSky2s[i] = meshView;
			}
		} else if (stage == 2){
			material.setDiffuseColor(Color.KHAKI);
			meshViewSky1s = new MeshView[2];
			for (int i = 0; i < 2; i++) {
				MeshView meshView = new MeshView();
				
				TriangleMesh mesh = new TriangleMesh();
				mesh.getPoints().addAll(POINTS_SKY1);
				mesh.getTexCoords().addAll(TEXCOORDS);
				mesh.getFaces().addAll(FACES);
				PhongMaterial material = new PhongMaterial();
				material.setDiffuseMap(images[2]);
				meshView.setMesh(mesh);
				meshView.setMaterial(material);
				meshView.setTranslateX(i * 200);
				meshView.setTranslateZ(299.9999);
				getChildren().add(meshView);
				
				meshViewSky1s[i] = meshView;
			}
			
			meshViewSky2s = new MeshView[2];
			for (int i = 0; i < 2; i++) {
				MeshView meshView = new MeshView();
				
				TriangleMesh mesh = new TriangleMesh();
				mesh.getPoints().addAll(POINTS_SKY2);
				mesh.getTexCoords().addAll(TEXCOORDS);
				mesh.getFaces().addAll(FACES);
				PhongMaterial material = new PhongMaterial();
				material.setDiffuseMap(images[3]);
				meshView.setMesh(mesh);
				meshView.setMaterial(material);
				meshView.setTranslateX(i * 200);
				meshView.setTranslateZ(299.9999);
				getChildren().add(meshView);
				
				meshViewSky2s[i] = meshView;
			}
		} else if (stage == 3){
			material.setDiffuseColor(Color.DODGERBLUE);
		}
		
	}
//------------------------------------------------------------------------
// [moveX].
//------------------------------------------------------------------------
	public void moveX(double mx) {
		// Only copy 0 decides the wrap, and the same 200 shift is applied to both copies so they
		// stay 200 apart. For example, copy 0 at -199.9 with mx -4 moves 1 unit to -200.9 and
		// wraps to -0.9. Copy 1 goes from 0.1 through -0.9 to 199.1.
		int flgMoveCnt = 0;
		int len = meshViewSky1s.length;
		for (int i = 0; i < len; i++) {
			MeshView meshView = meshViewSky1s[i];
			double x = meshView.getTranslateX();
			// The upper band moves at a quarter of mx, which gives a parallax effect against the
			// lower band at full speed.
			x += mx / 4;
			
			if (i == 0) {
				if (x < -200) {
					flgMoveCnt = 1;
				} else if (x > 0) {
					flgMoveCnt = 2;
				}
			}
			if (flgMoveCnt == 1) {
				x += 200;
			} else if (flgMoveCnt == 2) {
				x -= 200;
			}
			meshView.setTranslateX(x);
		}
		
		// The wrap decision is reset so the lower band decides its own wrap.
		flgMoveCnt = 0;
		len = meshViewSky2s.length;
		for (int i = 0; i < len; i++) {
			MeshView meshView = meshViewSky2s[i];
			double x = meshView.getTranslateX();
			x += mx;
			
			if (i == 0) {
				if (x < -200) {
					flgMoveCnt = 1;
				} else if (x > 0) {
					flgMoveCnt = 2;
				}
			}
			if (flgMoveCnt == 1) {
				x += 200;
			} else if (flgMoveCnt == 2) {
				x -= 200;
			}
			meshView.setTranslateX(x);
		}
	}
//------------------------------------------------------------------------
// [run].
//------------------------------------------------------------------------
	@Override
	public void run() {
	}

}
//========================================================================

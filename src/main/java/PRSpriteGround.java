/*
 * Flat ground: a single-color 200 by 400 plane at y 0 built from two triangles, which never moves.
 * Every face corner uses texture coordinate 0, which is enough because the material has only a
 * diffuse color. setStage recolors or hides the ground per stage: 1 shows it in dark green, 2
 * switches to dark olive green and keeps the current visibility, and 3 hides it. Any other value
 * changes nothing.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

/**
 * Groundスプライトクラスです．
 *
 */
public class PRSpriteGround extends PRSprite {

	/**
	 * 頂点
	 */
	private static float[] POINTS = {
		-100.0f,  0.0f,  200.0f,
		-100.0f,  0.0f, -200.0f,
		 100.0f,  0.0f, -200.0f,
		 100.0f,  0.0f,  200.0f,
	};

	/**
	 * テクスチャー
	 */
	private static float[] TEXCOORDS = {
		0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f
	};

	/**
	 * 顔
	 */
	private static int[] FACES = {
		 0, 0,  1, 0,  2, 0,
		 2, 0,  3, 0,  0, 0
	};

	/**
	 * PhongMaterial
	 */
	private PhongMaterial material = null;

	/**
	 * 初期化です．
	 */
	public static void init() {
	}

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 */
	public PRSpriteGround(PRApplication application) {
		super(application);
		try {
			// MeshView を作成します．
			MeshView meshView = new MeshView();
			// ポリゴン・メッシュを作成します．
			TriangleMesh mesh = new TriangleMesh();

			// 各頂点の座標を与えます．
			mesh.getPoints().addAll(POINTS);

			// テクスチャ頂点テーブルを与えます．
			mesh.getTexCoords().addAll(TEXCOORDS);

			// 面テーブルを与えます．
			mesh.getFaces().addAll(FACES);

			// The material belongs to this instance, so setStage recolors only this ground.
			material = new PhongMaterial();
			material.setDiffuseColor(Color.DARKGREEN);

			meshView.setMesh(mesh);
			meshView.setMaterial(material);

			this.getChildren().add(meshView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ステージに合わせて表示を切り替えます．
	 */
	public void setStage(int stage) {
		if (stage == 1) {
			// Stage 1 also restores visibility after stage 3 has hidden the ground.
			this.setVisible(true);
			material.setDiffuseColor(Color.DARKGREEN);
		} else if (stage == 2) {
			material.setDiffuseColor(Color.DARKOLIVEGREEN);
		} else if (stage == 3) {
			this.setVisible(false);
		}
	}

	/**
	 * 処理です．
	 */
	public void run() {
	}

}

/*
 * Textured building that starts 150 units ahead and comes one unit of z nearer on each call to
 * run, while shifting sideways by the opposite of the player sprite's mx. The mesh is three sides
 * of a 2 by 4 by 2 box: the front face at z -1, the x 1 side and the x -1 side. Each quad maps
 * texture corners 0 to 3. The static init loads the image that every building's material shares.
 * The constructor places the building left or right of the track according to the pattern and
 * registers a 0.6 shadow; run bounces the first touching PRSpriteTama that has not yet bounced.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.transform.Rotate;

/**
 * 通し背景クラスです．
 *
 */
public class PRSpriteBuilding extends PRSpriteT {

	/**
	 * 頂点
	 */
	private static final float[] POINTS = {
		-1.0f, -2.0f, -1.0f,
		-1.0f,  2.0f, -1.0f,
		 1.0f,  2.0f, -1.0f,
		 1.0f, -2.0f, -1.0f,
		 1.0f, -2.0f, -1.0f,
		 1.0f,  2.0f, -1.0f,
		 1.0f,  2.0f,  1.0f,
		 1.0f, -2.0f,  1.0f,
		-1.0f, -2.0f,  1.0f,
		-1.0f,  2.0f,  1.0f,
		-1.0f,  2.0f, -1.0f,
		-1.0f, -2.0f, -1.0f,
	};
	/**
	 * テクスチャー
	 */
	private static final float[] TEXCOORDS = {
		0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f
	};
	/**
	 * 顔
	 */
	private static final int[] FACES = {
		 0, 0,  1, 1,  2, 2,
		 2, 2,  3, 3,  0, 0,
		 4, 0,  5, 1,  6, 2,
		 6, 2,  7, 3,  4, 0,
		 8, 0,  9, 1, 10, 2,
		10, 2, 11, 3,  8, 0
	};

	/**
	 * 画像
	 */
	private static Image image = null;

	/**
	 * 左回転
	 */
	private static final Rotate ROTATE_LEFT = new Rotate(15, Rotate.Y_AXIS);

	/**
	 * 右回転
	 */
	private static final Rotate ROTATE_RIGHT = new Rotate(-15, Rotate.Y_AXIS);

	/**
	 * 初期化します．
	 */
	public static void init() {
		try {
			image = PRImage.getImage("3d/image_e_town0103_s512_town0103_1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param strPattern パターン
	 * @param xHosei X座標補正
	 * @param nSeries 連番
	 */
	public PRSpriteBuilding(PRApplication application, String strPattern, double xHosei, int nSeries) {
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

			// 画像の張り付け
			PhongMaterial phongMaterial = new PhongMaterial();
			phongMaterial.setDiffuseMap(image);

			meshView.setMesh(mesh);
			meshView.setMaterial(phongMaterial);

			this.getChildren().add(meshView);

			double dX = 0.0;

			// With "左", x is -3.5 plus xHosei and the building turns 15 degrees about Y, so xHosei
			// 0.4 gives -3.1. "右" mirrors this; any other pattern leaves x at 0 with no turn and
			// ignores xHosei.
			if ("左".equals(strPattern)) {
				dX = -3.5 + xHosei;
				this.getTransforms().add(ROTATE_LEFT);
			} else if ("右".equals(strPattern)) {
				dX = 3.5 + xHosei;
				this.getTransforms().add(ROTATE_RIGHT);
			}

			this.setTranslateX(dX);
			this.setTranslateZ(150);
			// The box is 4 tall, so this gives -2 and moves the lower edge at local y 2 to y 0.
			this.setTranslateY(-this.getBoundsInParent().getHeight() / 2.0);
			this.mz = -1.0;

			application.addShadow(this, 0.6);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 走行します．
	 */
	public void run() {
		// Moving opposite to the player's sideways step keeps the building fixed relative to the
		// ground as the player steers.
		double dX = -application.getPRSpritePrusher().mx;
		this.setTranslateX(this.getTranslateX() + dX);
		double dZ = this.getTranslateZ() + mz;
		if (dZ < 0.0) {
			this.remove();
		}
		this.setTranslateZ(dZ);

		// 玉と接触したら跳ね返します．
		Bounds bounds = this.getBoundsInParent();
		ObservableList<Node> nodeLst = application.getNodeLst();
		int size = nodeLst.size();
		for (int i = 0; i < size; i++) {
			Node node = nodeLst.get(i);
			if (node instanceof PRSpriteTama) {
				Bounds boundsTama = node.getBoundsInParent();
				if (bounds.intersects(boundsTama)) {
					PRSpriteTama tama = (PRSpriteTama) node;
					// The return stops the scan, so at most one ball is bounced per call, and a
					// ball that has already bounced passes through.
					if (!tama.isRapel()) {
						tama.rapel();
						return;
					}
				}
			}
		}
	}

	/**
	 * 境界のX幅を取得します．
	 */
	public double getHaniX() {
		return 0.6;
	}

	/**
	 * 境界のY幅を取得します．
	 */
	public double getHaniY() {
		return 0.8;
	}

}

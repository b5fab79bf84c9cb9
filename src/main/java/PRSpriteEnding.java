/*
 * Ending sequence driven entirely by a frame counter advanced in run, so init must have registered
 * both models and loaded the panel image first. It shows the congratulation model, moves it from z
 * 0 to 15 over 360 frames and holds it. From frame 720 it sends the model to about z 315 while the
 * fanfare fades. At 1160 it swaps in a tilted textured panel that moves until 4169. At 4200 the
 * closing model appears, flies in from about z 304 to 6 by 4380, holds, and leaves again from
 * 4980. At 5400 the sprite removes itself, resets the lighting and sets the phase to PHASE_INIT.
 */
import javafx.scene.Group;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.transform.Rotate;

/**
 * Endingスプライトクラスです．
 */
public class PRSpriteEnding extends PRSprite implements PRConstant {

	/** ENDING_CONGRATULATIONS */
	private static final String ENDING_CONGRATULATIONS = "PRSpriteEnding_Congratulations";

	/** ENDING_THEEND */
	private static final String ENDING_THEEND = "PRSpriteEnding_TheEnd";

	/**
	 * 頂点
	 */
	private static float[] POINTS = {
		-48.0f, -360.0f,  0.0f,
		-48.0f,  360.0f,  0.0f,
		 48.0f,  360.0f,  0.0f,
		 48.0f, -360.0f,  0.0f,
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
		 0, 0,  1, 1,  2, 2,
		 2, 2,  3, 3,  0, 0,
	};

	/**
	 * 画像
	 */
	private static Image image = null;

	/** グループ */
	private Group group = null;

	/** MeshView */
	private MeshView meshView = null;

	/**
	 * 時間
	 */
	private int time = 0;

	/**
	 * 初期化です．
	 */
	public static void init() {
		try {
			ObjReader.init(ENDING_CONGRATULATIONS, "3d/Congratulations.obj");
			ObjReader.init(ENDING_THEEND, "3d/TheEnd.obj");

			image = PRImage.getImage("3d/image_Ending01.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 */
	public PRSpriteEnding(PRApplication application) {
		super(application);
	}

	/**
	 * 処理です．
	 */
	public void run() {
		time++;
		if (time == 1) {
			application.initLight0();
			group = new Group();
			this.getChildren().add(group);
			ObjReader.create(group, ENDING_CONGRATULATIONS);
			group.setTranslateY(-1.0);

		} else if (time < 360) {
			// Frames 360 to 719 match no branch, so the model holds at z 15.
			group.setTranslateZ(time / 360.0 * 15.0);

		} else if (time >= 720) {
			if (time < 1160) {
				// Over frames 720 to 1159 this runs from 15 to about 314.3.
				group.setTranslateZ(15.0 + (time - 720.0) / 440.0 * 300.0);
				if (time == 720) {
					application.fadeoutMP3BGMFanfare();
				}
			} else {
				if (time == 1160) {
					this.getChildren().remove(group);
					application.initLight();
					application.startMP3BGMEnding();
					meshView = new MeshView();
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

					meshView.getTransforms().add(new Rotate(-72, Rotate.X_AXIS));

					meshView.setTranslateY(144);
					meshView.setTranslateZ(-233);

					this.getChildren().add(meshView);
				} else if (time < 4170) {
					// Over the 3009 frames from 1161 to 4169, Y falls by about 282 (from 144) and
					// Z rises by about 867 (from -233); frames 4170 to 4199 hold it still.
					meshView.setTranslateY(meshView.getTranslateY() - 0.09363636363636364);
					meshView.setTranslateZ(meshView.getTranslateZ() + 0.2882121212121212);
				} else if (time == 4200) {
					// The picture leaves as the closing text comes in.
					this.getChildren().remove(meshView);
					application.initLight0();
					group = new Group();
					this.getChildren().add(group);
					ObjReader.create(group, ENDING_THEEND);
					group.setTranslateY(-1.0);

				} else if (time < 4380) {
					// At frame 4201 this gives about 304.3, and it shrinks to about 7.7 by 4379,
					// so the model approaches.
					group.setTranslateZ(6.0 + (4380.0 - time) / 180.0 * 300.0);

				} else if (time >= 4980) {
					if (time < 5280) {
						// From frame 4980 to 5279 the model recedes from 6 to about 753.5; frames
						// 5280 to 5399 hold it.
						group.setTranslateZ(6.0 + (time - 4980) / 120.0 * 300.0);
					} else if (time >= 5400) {
						if (time == 5400) {
							this.getChildren().remove(group);
							this.remove();
							application.initLight();
							super.application.setPhase(PHASE_INIT);
						}
					}
				}
			}
		}
	}

}

/*
 * Builds a grey pole that appears at a random x between -6 and 6 at depth 100 and approaches at
 * 0.6 per frame. Each frame it also shifts sideways against the ship's mx. Every pole shares the
 * one material that init creates. Each run scans the scene for a shot whose bounds meet its own.
 * The first hit marks the pole bombed, removes the shot, adds an explosion, scores 100 and plays
 * the explosion sound; a bombed pole checks no further shots.
 */
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Cylinder;

/**
 * 電柱表示用のスプライト。
 */
public class PRSpritePole extends PRSpriteT {

	/** 高さ */
	private static final double HEIGHT = 4.0;

	/** 材質 */
	private static PhongMaterial material = null;

	public static void init() {
		material = new PhongMaterial(Color.web("707070"));
	}

	/**
	 * ランダムなX、奥行100に置きます．
	 *
	 * @param application アプリケーション
	 */
	public PRSpritePole(PRApplication application) {
		super(application);
		Cylinder cylinder = new Cylinder(0.08, HEIGHT);
		cylinder.setMaterial(material);
		this.getChildren().add(cylinder);
		// 下端を y 0 に置く
		this.setTranslateX(Math.random() * 12.0 - 6.0);
		// The cylinder is centred on its node, so raising it by half its height (2.0) puts its
		// base at y 0 and its top at y -4, since JavaFX y grows downward.
		this.setTranslateY(-HEIGHT / 2.0);
		this.setTranslateZ(100);
		mz = -0.6;
		application.addShadow(this, 0.3);
	}

	/**
	 * 処理です．
	 */
	@Override
	public void run() {
		this.setTranslateX(this.getTranslateX() - application.getPRSpritePrusher().mx);
		double z = this.getTranslateZ() + mz;
		if (z < 0) {
			super.remove();
		}
		this.setTranslateZ(z);

		// 弾との判定
		if (!flgBomb) {
			ObservableList<Node> lst = application.getNodeLst();
			// size is read only once; the loop breaks right after removing a node, so the shrunken
			// list is never indexed past its end.
			for (int i = 0, size = lst.size(); i < size; i++) {
				Node node = lst.get(i);
				if (node instanceof PRSpriteTama && getBoundsInParent().intersects(node.getBoundsInParent())) {
					flgBomb = true;
					application.removeNode(node);
					application.addNode(new PRSpriteBomb(application, this, 0.04));
					application.addScore(100);
					application.startWaveBomb();
					break;
				}
			}
		}
	}

	@Override
	public double getHaniX() {
		return 0.1;
	}

	@Override
	public double getHaniY() {
		// Half the height, so the y range measured from the centre covers the whole pole.
		return HEIGHT / 2.0;
	}
}

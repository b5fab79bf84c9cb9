/*
 * Builds a puff of translucent spheres that share one static material, which init creates. The
 * random constructor makes a looping cloud at a random x between -15 and 15: when it comes within
 * 2 units, it jumps back to z 200 at that starting x. The string constructor makes a one-shot
 * cloud from a size, x and y, which removes itself instead. Each run moves the cloud 2 units
 * nearer and shifts it opposite to the player sprite's mx; finish turns a looping cloud into a
 * one-shot one.
 */
import java.util.StringTokenizer;

import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Sphere;

/**
 * 雲スプライトです．
 *
 */
public class PRSpriteCloud extends PRSprite {

	private static PhongMaterial material = null;

	private boolean flgLoop = true;

	private double x = 0.0;

	private double xDefault = 0.0;

	public static void init() {
		try {
			material = new PhongMaterial();
			material.setDiffuseColor(Color.color(0.8, 0.8, 0.8, 0.3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PRSpriteCloud(PRApplication application) {
		super(application);
		try {
			// dSize lies in 5 to 15 and gives twice that many spheres; for example, 7.3 gives 14
			// spheres of radius 0.365 to 0.73.
			double dSize = (Math.random() * 10.0 + 5.0);
			int size = (int) (dSize * 2.0);
			for (int i = 0; i < size; i++) {
				Sphere sphere = new Sphere(((Math.random() / 2.0 + 0.5) * dSize * 0.1), 12);
				sphere.setMaterial(material);
				this.getChildren().add(sphere);
				sphere.setTranslateX((Math.random() - 0.5) * dSize * 0.5);
				sphere.setTranslateY((Math.random() - 0.5) * dSize * 0.05);
				sphere.setTranslateZ((Math.random() - 0.5) * dSize * 0.5);
			}
			xDefault = Math.random() * 30.0 - 15.0;
			x = xDefault;
			this.setTranslateX(x);
			// Offsets the cloud by half of its random height.
			this.setTranslateY(this.getBoundsInParent().getHeight() / 2.0);
			this.setTranslateZ(200.0);
			mz = -2.0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "大きさ X座標 Y座標" の文字列から雲を作成します．
	 */
	public PRSpriteCloud(PRApplication application, String param) {
		super(application);
		try {
			// param must hold three numbers separated by spaces; a missing or bad one is caught and
			// leaves the cloud half built.
			StringTokenizer token = new StringTokenizer(param, " ");
			double dSize1 = Double.parseDouble(token.nextToken());
			x = Double.parseDouble(token.nextToken());
			double dY =  Double.parseDouble(token.nextToken());

			// A size of 3 gives 15 spheres; a size below 0.2 gives none.
			int size = (int) (dSize1 * 5.0);
			for (int i = 0; i < size; i++) {
				Sphere sphere = new Sphere(((Math.random() / 2.0 + 0.5) * dSize1 * 0.1), 16);
				sphere.setMaterial(material);
				this.getChildren().add(sphere);
				sphere.setTranslateX((Math.random() - 0.5) * dSize1 * 0.5);
				sphere.setTranslateY((Math.random() - 0.5) * dSize1 * 0.1);
				sphere.setTranslateZ((Math.random() - 0.5) * dSize1 * 0.5);
			}
			this.setTranslateX(x);
			this.setTranslateY(dY);
			this.setTranslateZ(200.0);
			mz = -2.0;
			flgLoop = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 処理です．
	 */
	public void run() {
		double dX = -application.getPRSpritePrusher().mx;
		// x is tracked separately from the translate so that a looping reset can restore xDefault
		// exactly.
		x += dX;
		this.setTranslateX(x);
		double dZ = this.getTranslateZ() + mz;
		// Resetting to the fixed xDefault drops any sideways shift collected during the pass.
		if (dZ < 2.0) {
			if (flgLoop) {
				x = xDefault;
				dZ = 200.0;
			} else {
				this.remove();
			}
		}
		this.setTranslateZ(dZ);
	}

	public void finish() {
		flgLoop = false;
	}
}

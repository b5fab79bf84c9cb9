import javafx.geometry.Point3D;

/**
 * スプライト モード選択の目印です．
 * <br>モード文字（2D：y 550 と y 580）の左横に見える位置に置きます．
 *
 */
public class PRSpriteMode extends PRSprite {

	/** モード毎のY座標（カメラ y -1、奥行 5 で 2D の文字の行に重なる） */
	private static final double[] POS_Y = {-0.52, -0.42};

	public static void init() {
		try {
			ObjReader.init(PRSpriteMode.class, "3d/Ship.obj");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 */
	public PRSpriteMode(PRApplication application) {
		super(application);
		ObjReader.create(this);
		this.setScaleX(0.05);
		this.setScaleY(0.05);
		this.setScaleZ(0.05);
		this.setRotationAxis(new Point3D(0.0, 1.0, 0.0));
		this.setTranslateX(-0.36);
		this.setTranslateZ(5.0);
		setMode(0);
	}

	/**
	 * 目印を選択中のモードの行に移します．
	 *
	 * @param mode 0:コントロールスティックモード 1:反転モード
	 */
	public void setMode(int mode) {
		this.setTranslateY(POS_Y[mode]);
	}

	/**
	 * 処理です．
	 */
	@Override
	public void run() {
		this.setRotate(this.getRotate() + 3.0);
	}
}

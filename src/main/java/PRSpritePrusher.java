/*
 * Handles the player ship, whose run does one of three things: flies it away after a clear, spins
 * it during a crash, or steers, shoots and tests for a crash. Sideways input does not move the
 * ship itself; mx goes to the sky, and other sprites read it and shift by -mx, while up and down
 * move both the ship and the camera. A crash is tested only after TIME_SAFE runs since start and
 * only on runs where the story clock has moved, and then it is handed to application.bump. start
 * resets this state for each sortie, and initPos puts the ship back at its starting point.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Point3D;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;

/**
 * スプライト 自機（プルシャー）です．
 * <br>矢印キーで移動し、スペースキーでロックオン中の敵へ弾を撃ちます．
 *
 */
public class PRSpritePrusher extends PRSprite {

	/** 初期位置 */
	private static final double START_Y = -1.2;
	private static final double START_Z = 4.0;
	/** 上下の移動範囲 */
	private static final double MIN_Y = -6.0;
	/**
	 * Vertical range: y runs from -6.0 (highest, since JavaFX y grows downward) to -0.2.
	 */
	private static final double MAX_Y = -0.2;
	/** 移動量 */
	private static final double SPEED_X = 0.1;
	private static final double SPEED_Y = 0.05;
	/** 再出撃後の無敵時間（フレーム） */
	private static final int TIME_SAFE = 60;

	/** モード 0:コントロールスティックモード 1:反転モード */
	private int mode = 0;
	/** 出撃からの時間 */
	private int time = 0;
	/** 前回のストーリー時間 */
	private int storyTime = 0;
	/** スペースキーが前回押下されていたか */
	private boolean flgSpace = false;
	/** 激突中 */
	private boolean flgBump = false;
	/** ゲームクリア後 */
	private boolean flgClear = false;

	public static void init() {
		try {
			ObjReader.init(PRSpritePrusher.class, "3d/Ship.obj");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 */
	public PRSpritePrusher(PRApplication application) {
		super(application);
		ObjReader.create(this);
		this.setScaleX(0.2);
		this.setScaleY(0.2);
		this.setScaleZ(0.2);
		this.setRotationAxis(new Point3D(0.0, 0.0, 1.0));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * カメラの前の初期位置に置きます．
	 */
	public void initPos() {
		this.setTranslateX(0.0);
		this.setTranslateY(START_Y);
		this.setTranslateZ(START_Z);
	}

	/**
	 * 飛行を（再）開始します．
	 */
	public void start() {
		time = 0;
		flgBump = false;
		flgClear = false;
		mx = 0;
		my = 0;
		this.setRotate(0.0);
	}

	/**
	 * ゲームクリア：自機は飛び去ります．
	 */
	public void clearGame() {
		flgClear = true;
		mx = 0;
		my = 0;
		application.startMP3BGMFanfare();
	}

	/**
	 * 処理です．
	 */
	@Override
	public void run() {
		// time counts every run, including while flying away or spinning.
		time++;
		if (flgClear) {
			// 飛び去る
			this.setTranslateY(this.getTranslateY() - 0.02);
			this.setTranslateZ(this.getTranslateZ() + 0.3);
		} else if (flgBump || application.isBump()) {
			// 激突アクション
			mx = 0;
			my = 0;
			this.setRotate(this.getRotate() + 12.0);
		} else {
			fly();
			shot();
			// 激突はストーリーが進むゲーム中（フェーズ5）だけ
			int storyTimeNow = application.getPRStoryPrusher().getStoryTime();
			// storyTime is updated on every run, so the comparison holds only when the story clock
			// has advanced since the last run. With TIME_SAFE 60, the first test can come on the
			// 61st run after start.
			if (time > TIME_SAFE && storyTimeNow != storyTime && isCollision()) {
				flgBump = true;
				application.bump();
			}
			storyTime = storyTimeNow;
		}
	}

	/**
	 * 矢印キーで移動します．
	 */
	private void fly() {
		mx = 0;
		my = 0;
		if (application.isKeyPressed(KeyCode.LEFT)) {
			mx = -SPEED_X;
		} else if (application.isKeyPressed(KeyCode.RIGHT)) {
			mx = SPEED_X;
		}
		if (application.isKeyPressed(KeyCode.UP)) {
			my = -SPEED_Y;
		} else if (application.isKeyPressed(KeyCode.DOWN)) {
			my = SPEED_Y;
		}
		// Mode 1 flips the vertical sign, so UP gives my +0.05.
		if (mode == 1) {
			my = -my;
		}
		double y = this.getTranslateY() + my;
		// A step that would leave the range is dropped whole rather than clamped: from y -0.22, a
		// down step to -0.17 is cancelled, so the ship stops short of the limit.
		if (y < MIN_Y || y > MAX_Y) {
			my = 0;
		}
		this.setTranslateY(this.getTranslateY() + my);
		// Banks the ship with its sideways speed: mx 0.1 gives 20 degrees about the z axis set in
		// the constructor.
		this.setRotate(mx * 200.0);
		application.moveSkyX(-mx);
		application.moveCameraY(my);
	}

	/**
	 * スペースキー押下毎に弾を１発撃ちます．
	 */
	private void shot() {
		boolean flgPressed = application.isKeyPressed(KeyCode.SPACE);
		// Fires only on the run where SPACE goes from up to down, so holding the key fires just
		// once; the locked-on sprite is passed to the shot.
		if (flgPressed && !flgSpace) {
			PRSpriteTama tama = new PRSpriteTama(application, this, application.getPRLock().getLockOnSpriteT());
			application.addNode(tama);
			application.startWaveShot();
		}
		flgSpace = flgPressed;
	}

	/**
	 * 爆発していないスプライトTとの接触を判定します．
	 */
	private boolean isCollision() {
		ObservableList<Node> nodeLst = application.getNodeLst();
		for (int i = 0, size = nodeLst.size(); i < size; i++) {
			Node node = nodeLst.get(i);
			// Bombed sprites are skipped; the range on each axis comes from the other sprite's
			// getHani methods, not from the ship.
			if (node instanceof PRSpriteT && !((PRSpriteT) node).isBomb()) {
				PRSpriteT sprite = (PRSpriteT) node;
				if (Math.abs(sprite.getTranslateX() - this.getTranslateX()) < sprite.getHaniX()
						&& Math.abs(sprite.getTranslateY() - this.getTranslateY()) < sprite.getHaniY()
						&& Math.abs(sprite.getTranslateZ() - this.getTranslateZ()) < sprite.getHaniZ()) {
					return true;
				}
			}
		}
		return false;
	}
}

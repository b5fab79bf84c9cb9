/*
 * An enemy ship whose flight and attacks are chosen by a pattern string. The first constructor
 * places the ship at depth 200 and sets a start position and velocity for five patterns. The
 * second constructor handles "後ろから攻撃": the ship starts at depth 0 beside the viewer, moves away,
 * and turns through two Rotate transforms driven by a frame counter. Each run call adds the
 * velocity, lets the pattern fire PRSpriteTamaTeki shots or change the velocity, and writes the
 * new position. It then checks for a PRSpriteTama hit, and a single hit destroys the ship for 500
 * points.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.transform.Rotate;

// [PRSpriteShip] クラス.
//========================================================================
public class PRSpriteShip extends PRSpriteT {
//------------------------------------------------------------------------
//- Member.
//------------------------------------------------------------------------
// 定数.
//------------------------------------------------------------------------
	public static final int POS_RIGHT = 1;
	public static final int POS_LEFT  = 2;
	
//------------------------------------------------------------------------
//- Static Member.
//------------------------------------------------------------------------
// [init].
//------------------------------------------------------------------------
	public static void init() {
		try {
			ObjReader.init(PRSpriteShip.class, "3d/Ship.obj");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
//------------------------------------------------------------------------
// Members.
//------------------------------------------------------------------------
	private String	strPattern = null;
	/**
	 * Makes the "攻撃" pattern fire its shot only once.
	 */
	private boolean	flgTamaTeki = false;
	private int		pos = 0;
	private int		time = 0;
	/**
	 * The Y rotation starts at 180 degrees, so the rear-attack ship begins turned half around.
	 */
	private Rotate  rotateY = null;
	private double  angleY = 180.0;
	private Rotate  rotateZ = null;
	private double  angleZ = 0.0;

//------------------------------------------------------------------------
//- Constructors.
//------------------------------------------------------------------------
// [PRSpriteShip] インスタンス生成(1).
//------------------------------------------------------------------------
	public PRSpriteShip(PRApplication application, String strPattern) {
		super(application);
		
		try {
			//----------------------------------------------------------------
			// パラメータ設定.
			//----------------------------------------------------------------
			this.strPattern = strPattern;
			this.setTranslateZ(200.0);
			
			// A pattern string not listed here leaves X and Y as they are and sets no velocity in
			// this constructor.
			if ("左上届かない".equals(strPattern)) {
				//--------------------------------------------------------
				// 左上からでてくる敵.
				//--------------------------------------------------------
				this.setTranslateX(-10.0);
				this.setTranslateY(-10.0);
				
				mz = -0.6;
			} else if ("右上届かない".equals(strPattern)) {
				//--------------------------------------------------------
				// 右上からでてくる敵.
				//--------------------------------------------------------
				this.setTranslateX(10.0);
				this.setTranslateY(-10.0);
				
				mz = -0.6;
			} else if ("左上届く".equals(strPattern)) {
				//--------------------------------------------------------
				// 左上からでてくる敵.
				//--------------------------------------------------------
				this.setTranslateX(-2.0);
				this.setTranslateY(-3.0);
				
				mz = -0.6;
			} else if ("右上届く".equals(strPattern)) {
				//--------------------------------------------------------
				// 右上からでてくる敵.
				//--------------------------------------------------------
				this.setTranslateX(2.0);
				this.setTranslateY(-3.0);
				
				mz = -0.6;
			} else if ("攻撃".equals(strPattern)) {
				//--------------------------------------------------------
				// 攻撃.
				//--------------------------------------------------------
				this.setTranslateX(Math.random() * 8 + 10);
				this.setTranslateY(Math.random() * 2 - 12);
				
				mx = -0.12;
				my = 0.06;
				mz = -0.88;
			}
			
			//----------------------------------------------------------------
			// インスタンスを生成.
			//----------------------------------------------------------------
			ObjReader.create(this);
			
			//----------------------------------------------------------------
			// 縮小.
			//----------------------------------------------------------------
			this.setScaleX(0.5);
			this.setScaleY(0.5);
			this.setScaleZ(0.5);
			
			//----------------------------------------------------------------
			// シャドウを追加.
			//----------------------------------------------------------------
			application.addShadow(this, 0.8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
//------------------------------------------------------------------------
// [PRSpriteShip] インスタンス生成(2).
//------------------------------------------------------------------------
	public PRSpriteShip(PRApplication application, String strPattern, int pos){
		super(application);

		try {
			//----------------------------------------------------------------
			// パラメータ設定.
			//----------------------------------------------------------------
			this.strPattern = strPattern;
			this.pos		= pos;
			
			if ("後ろから攻撃".equals(strPattern)) {
				//--------------------------------------------------------
				// 後ろから攻撃.
				//--------------------------------------------------------
				rotateY = new Rotate(angleY, Rotate.Y_AXIS);
				this.getTransforms().add(rotateY);
				
				rotateZ = new Rotate(angleZ, Rotate.Z_AXIS);
				this.getTransforms().add(rotateZ);
				
				// The ship starts at depth 0 and mz 1.0 carries it into the scene.
				super.setTranslateY(-2);
				super.setTranslateZ(0.0);
				if (pos == POS_RIGHT) {
					super.setTranslateX(4.0);
				} else {
					super.setTranslateX(-4.0);
				}
				
				mz = 1.0;
			}
			
			//--------------------------------------------------------
			// インスタンスを生成.
			//--------------------------------------------------------
			ObjReader.create(this);
			
			//--------------------------------------------------------
			// 縮小.
			//--------------------------------------------------------
			this.setScaleX(0.5);
			this.setScaleY(0.5);
			this.setScaleZ(0.5);
			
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
		// 画面をXYZ軸方向に移動.
		double x = super.getTranslateX();
		double y = super.getTranslateY();
		double z = super.getTranslateZ();
		x += mx;
		y += my;
		z += mz;
		
		// The first frame moves both start depths inside this range: 200 becomes 199.4 and 0
		// becomes 1.0.
		if (z < 0 || z > 200) {
			super.remove();
		}
		
		if ("攻撃".equals(strPattern)) {
			// Starting at 200 with mz -0.88, the ship drops below 100 after 114 frames. From then
			// on it stops moving sideways and fires its single shot.
			if (z < 100.0) {
				mx = 0.0;
				my = 0.0;
				
				//--------------------------------------------------------
				// 玉スプライトを作成.
				//--------------------------------------------------------
				if (! flgTamaTeki){
					flgTamaTeki = true;
					
					PRSpriteTamaTeki spriteTamaTeki = new PRSpriteTamaTeki(application, this, 1.0);
					application.addNode(spriteTamaTeki);
					application.startWaveTamaTeki();
				}
			}
		} else if ("後ろから攻撃".equals(strPattern)) {
			time++;
			// Timeline: frames 90-119 roll 3 degrees per frame (90 in total), and frame 120 sets
			// sideways speed and fires. Frames 121-149 turn 87 degrees, and frame 150 stops the
			// forward motion with z at 150. Frames 180-209 turn another 90 degrees, and frame 210
			// reverses mz. Frame 240 sets the opposite sideways speed and fires again. Moving back
			// at -1 per frame, z drops below zero at frame 361.
			if (time >= 90) {
				if (time < 120) {
					angleZ += (pos == POS_RIGHT) ? 3 : -3;
					rotateZ.setAngle(angleZ);
				} else if (time == 120) {
					// x was computed before this line, so the new mx first takes effect on the
					// next frame. The same delay applies to every velocity change in this block.
					mx = (pos == POS_RIGHT) ? -0.3 : 0.3;
					PRSpriteTamaTeki spriteTamaTeki = new PRSpriteTamaTeki(application, this, 1.2);
					application.addNode(spriteTamaTeki);
					application.startWaveTamaTeki();
				} else if (time < 150) {
					angleY += (pos == POS_RIGHT) ? -3 : 3;
					rotateY.setAngle(angleY);
				} else if (time == 150) {
					mz = 0.0;
				} else if (time >= 180) {
					if (time < 210) {
						angleY += (pos == POS_RIGHT) ? -3 : 3;
						rotateY.setAngle(angleY);
					} else  if (time == 210) {
						mz = -1.0;
					} else if (time == 240) {
						mx = (pos == POS_RIGHT) ? 0.3 : -0.3;
						PRSpriteTamaTeki spriteTamaTeki = new PRSpriteTamaTeki(application, this, 1.2);
						application.addNode(spriteTamaTeki);
						application.startWaveTamaTeki();
					}
				}
			}
		}
		
		// The position is written after the pattern logic, so velocity changes made above do not
		// alter this frame's step.
		super.setTranslateX(x);
		super.setTranslateY(y);
		super.setTranslateZ(z);
		
		// flgBomb stops further scans once the ship is hit. The ball is removed and the scan ends
		// after the first intersecting PRSpriteTama.
		if (! flgBomb) {
			// 玉との接触を判定.
			Bounds boundsShip = getBoundsInParent();
			ObservableList<Node> nodelist = application.getNodeLst();
			int len = nodelist.size();
			for (int i = 0; i < len; i++) {
				Node nodeConflict = nodelist.get(i);
				if (nodeConflict instanceof PRSpriteTama){
					// 玉と接触.
					if (boundsShip.intersects(nodeConflict.getBoundsInParent())) {
						// 爆発スプライト作成.
						flgBomb = true;
						application.removeNode(nodeConflict);
						
						PRSpriteBomb spriteBomb = new PRSpriteBomb(application, this, 0.05);
						application.addNode(spriteBomb);
						application.addScore(500);
						
						// 効果音.
						application.startWaveBomb();
						
						break;
					}
				}
			}
		}
	}
//------------------------------------------------------------------------
//- Getter/Setter.
//------------------------------------------------------------------------
//------------------------------------------------------------------------
// [getters].
//------------------------------------------------------------------------
// [SpriteRect]移動範囲.
//------------------------------------------------------------------------
@Override public double getHaniX() { return  0.5; }
@Override public double getHaniY() { return  0.5; }
@Override public double getHaniZ() { return  0.6; }

}				
//========================================================================

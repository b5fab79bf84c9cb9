/*
 * A rock obstacle that starts at a random X at depth 100, tumbles about a random axis, and drifts
 * toward the viewer. It also shifts sideways opposite to the horizontal motion of the
 * application's PRSpritePrusher. init gives ObjReader the model path for this class, and the
 * constructor then calls ObjReader.create on the instance. In each run call the rock moves first
 * and then scans the node list. The first PRSpriteTama whose bounds intersect it destroys the
 * rock, removes that ball, adds a bomb sprite and scores 100.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Node;

// [PRSpriteRock] クラス.
//========================================================================
public class PRSpriteRock extends PRSpriteT {
//------------------------------------------------------------------------
//- Static Member.
//------------------------------------------------------------------------
// [init].
//------------------------------------------------------------------------
	public static void init() {
		try {
			ObjReader.init(PRSpriteRock.class, "3d/Rock.obj");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
//------------------------------------------------------------------------
//- Members.
//------------------------------------------------------------------------
	private double spinSpeed = Math.random() * 4 + 2;

//------------------------------------------------------------------------
//- Constructors.
//------------------------------------------------------------------------
// [PRSpriteRock] インスタンス生成.
//------------------------------------------------------------------------
	public PRSpriteRock(PRApplication application) {
		super(application);
		
		try {
			//--------------------------------------------------------
			// 位置をランダムに決定.
			//--------------------------------------------------------
			this.setTranslateX(Math.random() * 24 - 12);
			this.setTranslateZ(100.0);
			
			//--------------------------------------------------------
			// 岩のインスタンスを生成.
			//--------------------------------------------------------
			ObjReader.create(this);
			
			//--------------------------------------------------------
			// 回転方向をランダムに選択.
			//--------------------------------------------------------
			super.setRotationAxis(new Point3D(
				Math.random() - 0.5, Math.random() - 0.5, Math.random() - 0.5));
		
			//--------------------------------------------------------
			// 縮小.
			//--------------------------------------------------------
			super.setScaleX(0.25);
			super.setScaleY(0.25);
			super.setScaleZ(0.25);
			
			//--------------------------------------------------------
			// Z軸方向の速度を設定.
			//--------------------------------------------------------
			mz = -0.6;
			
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
	@Override
	public void run() {
		// 画面を平行移動.
		double x = super.getTranslateX();
		// Subtracting the prusher's mx moves the rock the opposite way. For example, mx = 0.3
		// shifts the rock by -0.3 this frame.
		x += -application.getPRSpritePrusher().mx;
		super.setTranslateX(x);
		
		double z = super.getTranslateZ();
		z += mz;
		// Starting at z 100 with mz -0.6, z first drops below zero after 167 frames.
		if (z < 0) {
			super.remove();
		}
		super.setTranslateZ(z);
		
		// 回転.
		super.setRotate(getRotate() + spinSpeed);
		
		// flgBomb is set on the first hit, so later frames skip the scan and the rock scores only
		// once.
		if (! flgBomb) {
			// 玉との接触を判定.
			Bounds boundsRock = getBoundsInParent();
			ObservableList<Node> nodelist = application.getNodeLst();
			int len = nodelist.size();
			for (int i = 0; i < len; i++) {
				Node nodeConflict = nodelist.get(i);
				if (nodeConflict instanceof PRSpriteTama) {
					// 玉と接触.
					if (boundsRock.intersects(nodeConflict.getBoundsInParent())) {
						// 爆発スプライト作成.
						flgBomb = true;
						// The ball is removed from the scene at once so it cannot also hit another
						// sprite. The break then ends the scan after a single hit.
						application.removeNode(nodeConflict);
						
						PRSpriteBomb spriteBomb = new PRSpriteBomb(application, this);
						application.addNode(spriteBomb);
						application.addScore(100);
						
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
@Override public double getHaniX() { return  0.2; }
@Override public double getHaniY() { return  0.2; }
@Override public double getHaniZ() { return  0.4; }

}
//========================================================================

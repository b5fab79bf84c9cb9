/*
 * A spinning enemy built from a model that moves toward the viewer, fires lasers on a timer, and
 * needs several ball hits before it explodes. init gives ObjReader this class and its model path,
 * and the constructor then calls ObjReader.create on the new instance. Each run call advances a
 * frame counter, turns the sprite about the Y axis, and moves and fires according to the pattern
 * string. It then scans the application's node list for PRSpriteTama balls. The current spin angle
 * decides whether a ball is bounced back or counted against strength, and the owning group is told
 * when the sprite leaves or is destroyed.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Node;

// [PRSpriteRedEye] クラス.
//========================================================================
public class PRSpriteRedEye extends PRSpriteT {
//------------------------------------------------------------------------
//- Static Member.
//------------------------------------------------------------------------
// [init].
//------------------------------------------------------------------------
	public static void init() {
		try {
			ObjReader.init(PRSpriteRedEye.class, "3d/RedEye.obj");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
//------------------------------------------------------------------------
//- Members.
//------------------------------------------------------------------------
	private PRSpriteGroupRedEye spriteGroup = null;
	private String strPattern = null;
	/**
	 * Degrees added to the rotation each frame, so at 6 a full turn takes 60 frames.
	 */
	private double		 spinSpeed	= 6;
	private int			 time	= 0;
	/**
	 * Hits left before the sprite explodes; the "ボス" pattern raises it to 6 in the constructor.
	 */
	private int			 strength  	= 4;

//------------------------------------------------------------------------
//- Constructors.
//------------------------------------------------------------------------
// [PRSpriteRedEye] インスタンス生成.
//------------------------------------------------------------------------
	public PRSpriteRedEye(PRApplication application, PRSpriteGroupRedEye spriteGroup,String strPattern) {
		super(application);
		
		try {
			//----------------------------------------------------------------
			// パラメータ設定.
			//----------------------------------------------------------------
			this.spriteGroup	 = spriteGroup;
			this.strPattern		 = strPattern;
			this.setTranslateZ(100.0);
			//----------------------------------------------------------------
			// インスタンスを生成.
			//----------------------------------------------------------------
			ObjReader.create(this);
			
			// Spinning about the vertical axis is what gives the angle test in run its meaning:
			// the angle read there is this Y-axis rotation.
			super.setRotationAxis(new Point3D(0.0, 1.0, 0.0 ));
		
			//----------------------------------------------------------------
			// Z軸方向の速度を設定.
			//----------------------------------------------------------------
			mz = -0.6;
			
			//----------------------------------------------------------------
			// シャドウを追加.
			//----------------------------------------------------------------
			application.addShadow(this, 0.6);

			
			// ボスは耐久力を上げる.
			if ("ボス".equals(strPattern)) {
				strength = 6;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

//------------------------------------------------------------------------
//- Methods.
//------------------------------------------------------------------------
	@Override
	public void run() {
		// 画面をXYZ軸方向に移動.
		time++;
		
		// The modulo keeps the stored angle near 0..360, but the sum can briefly exceed 360. For
		// example 357 becomes 357 % 360 + 6 = 363, and on the next frame 363 % 360 + 6 = 9.
		double angle = (super.getRotate()) % 360 + spinSpeed;
		super.setRotate(angle);
		
		if ("ザコ".equals(strPattern)) {
			// しばらくは画面内をまっすぐ移動.
			double z = super.getTranslateZ();
			// "ザコ" moves only during frames 1 to 119: 119 steps of -0.6 take z from 100 to 28.6.
			// It then holds still, fires at frames 180, 330, 480 and 630, and starts moving again
			// from frame 780.
			if (time < 120) {
				z += mz;
				super.setTranslateZ(z);
			}
			// 途中発射.
			if (time == 180 || time == 330 || time == 480 || time == 630) {
				PRSpriteLaserTeki1 spriteLaser = new PRSpriteLaserTeki1(application,this,false);
				application.addNode(spriteLaser);
				application.startWaveLaser1Teki();
			}
			if (time >= 780) {
				z += mz;
				// Once depth drops below zero the sprite calls remove and tells its group through
				// removeSprite.
				if (z < 0) {
					super.remove();
					spriteGroup.removeSprite();
				}
				super.setTranslateZ(z);
			}
		} else if ("ボス".equals(strPattern)) {
			// しばらくは手前へ移動.
			double z = super.getTranslateZ();
			// "ボス" advances during frames 1 to 149, which takes z from 100 to about 10.6. It then
			// stays put and fires every 120 frames (120, 240, ...) for as long as run is called.
			if ( time <150){
				z += mz;
				super.setTranslateZ(z);
			}
			  
			// 定期的にレーザー発射.
			if (time % 120 == 0 ){
				 PRSpriteLaserTeki1 spriteLaser = new PRSpriteLaserTeki1(application,this,true);
				 application.addNode(spriteLaser);
				 application.startWaveLaser1Teki();
			}
			
			
		}
		// flgBomb is set on the fatal hit, so a destroyed sprite stops taking further hits and
		// does not score twice.
		if (! flgBomb) {
			// 玉との接触を判定.
			Bounds boundsRedEye = getBoundsInParent();
			ObservableList<Node> nodelist = application.getNodeLst();
			int len = nodelist.size();
			for (int i = 0; i < len; i++) {
				Node nodeConflict = nodelist.get(i);
				if (nodeConflict instanceof PRSpriteTama){
					// 玉と接触.
					if (boundsRedEye.intersects(nodeConflict.getBoundsInParent())) {
						PRSpriteTama spriteTama = (PRSpriteTama)nodeConflict;
						// A ball that is already bouncing (isRapel) is skipped and the scan goes
						// on to the next node.
						if (! spriteTama.isRapel() ) {
							// 角度に寄って跳ね返す.
							// 左右.
							if ((angle > 45 && angle < 135) || (angle > 225 && angle < 315)){
								spriteTama.rapel();
							}else{
								strength--;
								application.removeNode(nodeConflict);
								application.startWaveBomb();
								 // With the default strength of 4 the fourth hit reaches zero.
								 // That hit spawns the bomb, adds 800 points and tells the group.
								 if (strength <= 0 ){
									// 爆発スプライト作成.
									flgBomb = true;
									 PRSpriteBomb spriteBomb = new PRSpriteBomb(application,this,0.05);
									application.addNode(spriteBomb);
									application.addScore(800);
									 spriteGroup.removeSprite();
								 }
							}
							// At most one ball is handled per frame, and the scan stops here.
							break;
						}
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

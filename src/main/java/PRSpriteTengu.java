/*
 * An enemy sprite whose motion is chosen by a pattern string. 直進 flies straight toward the viewer
 * while spinning. 右からの攻撃 and 左からの攻撃 sweep in from one side, stop at z 8, climb away and fire one
 * PRSpriteTamaTeki. ボス１ circles on a ring and fires on a timer as a member of a
 * PRSpriteGroupTengu. The first constructor handles the first three patterns and the second
 * handles ボス１. Each run call moves the sprite for its pattern, then, until it is hit, checks for
 * overlap with any PRSpriteTama. A hit removes that tama, adds a PRSpriteBomb and scores 500.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Node;

public class PRSpriteTengu extends PRSpriteT
{
	private String strPattern = null;
	/**
	 * Degrees added to the rotation each frame, uniform in [2, 6) and fixed per instance.
	 */
	private double spinSpeed = 2.0D + ( Math.random() * 4.0D );
	private boolean flgTamaTeki = false;
	private int angle = 0;
	/**
	 * Frames until the first ボス１ shot. After each shot it restarts between 180 and 239.
	 */
	private int timeTamaTeki = 240;

	private PRSpriteGroupTengu spriteGroup = null;

	public static void init()
	{
		try
		{
			ObjReader.init( PRSpriteTengu.class, "3d/Tengu.obj");
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public PRSpriteTengu( PRApplication application, String strPattern )
	{
		super( application );
		try
		{
			this.strPattern = strPattern;
			if( "直進".equals( this.strPattern ) )
			{
				// X lands in [-5, 5) and Y in [-3, -2), starting at z 100 and closing 1.0 per
				// frame.
				super.setTranslateX( Math.random() * 10.0D - 5.0D );
				super.setTranslateY( Math.random() - 3.0D);
				super.setTranslateZ(100.0);

				this.mz = -1.0D;

				ObjReader.create(this);
				super.setRotationAxis( new Point3D( 0.0, 1.0, 0.0 ) );
			}
			else if( "右からの攻撃".equals( this.strPattern ) )
			{
				super.setTranslateX( 4.5D);
				// Y is placed 3.5 to 4.5 above the prusher's current Y, more negative meaning
				// higher in JavaFX.
				super.setTranslateY( Math.random() - 4.5D + application.getPRSpritePrusher().getTranslateY() );
				super.setTranslateZ(30.0);

				// At -0.05 per frame, going from x 4.5 to x -2 takes 130 frames. Z reaches the z 8
				// floor from 30 in 55 frames, so the sprite hovers at z 8 for most of the sweep.
				this.mx = -0.05D;
				this.my = 0.06D;
				this.mz = -0.4D;

				ObjReader.create(this);
				super.setRotationAxis( new Point3D( 0.0, 1.0, 0.0 ) );
			}
			else if( "左からの攻撃".equals( this.strPattern ) )
			{
				super.setTranslateX( -4.5D);
				super.setTranslateY( Math.random() - 4.5D + application.getPRSpritePrusher().getTranslateY() );
				super.setTranslateZ(30.0);

				this.mx = 0.05D;
				this.my = 0.06D;
				this.mz = -0.4D;

				ObjReader.create(this);
				// The negated Y axis makes this sprite spin opposite to the right-hand pattern at
				// the same spinSpeed.
				super.setRotationAxis( new Point3D( 0.0, -1.0, 0.0 ) );
			}

			// Only this constructor adds a shadow.
			application.addShadow( this, 0.6 );

		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public PRSpriteTengu( PRApplication application, PRSpriteGroupTengu spriteGroup, String strPattern, int angle )
	{
		super( application );
		try
		{
			this.spriteGroup = spriteGroup;
			this.angle = angle;

			this.strPattern = strPattern;
			if( "ボス１".equals( this.strPattern ) )
			{
				super.setScaleX( 2.0D);
				super.setScaleY( 2.0D);
				super.setScaleZ( 2.0D);

				// The angle is in degrees and places the sprite on a circle of radius 3.6 centred
				// at (0, -6). Angle 0 gives (0, -2.4), and 90 gives (3.6, -6).
				final double rad = ( angle * Math.PI ) / 180.0D;

				super.setTranslateX( Math.sin( rad ) * 3.6D );
				super.setTranslateY( Math.cos( rad ) * 3.6D - 6.0D );
				super.setTranslateZ(150.0);

				this.mz = -1.0D;

				ObjReader.create(this);
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public void run()
	{
		final double x = super.getTranslateX();
		final double y = super.getTranslateY();
		final double z = super.getTranslateZ();

		// A pattern matching none of the four strings is not moved, but it is still checked for
		// hits below.
		if( "直進".equals( this.strPattern ) )
		{
			final double tz = z + this.mz;

			if( tz < 0.0D )
			{
				super.remove();
			}
			super.setTranslateZ( tz );

			super.setRotate( super.getRotate() + this.spinSpeed );
		}
		else if( "右からの攻撃".equals( this.strPattern ) )
		{
			final double nx = x + this.mx;
			final double ny = y + this.my;
			double nz = z + this.mz;

			// 手前まで来たら止まる
			if( nz < 8.0D )
			{
				// The sprite is clamped at z 8 and stops moving in Y and Z, so it slides only in X
				// until it passes x -2.
				nz = 8.0D;
				this.my = 0.0D;
				this.mz = 0.0D;
			}

			// 左側まで来たら上昇しつつ奥へ戻る
			if( nx < -2.0D )
			{
				// Past x -2 the sprite climbs (Y decreasing) and recedes 0.4 per frame. This runs
				// after the clamp above, so it overrides the stop on the following frames.
				this.my = -0.06D;
				this.mz = 0.4D;
			}

			// flgTamaTeki limits each sweep to one shot, fired after x -4 and before the sprite
			// goes at x -5.
			if( nx < -4.0D && flgTamaTeki == false )
			{
				flgTamaTeki = true;

				// tamateki
				final PRSpriteTamaTeki sprite2 = new PRSpriteTamaTeki( application, this, 0.2 );
				application.addNode( sprite2 );
				application.startWaveTamaTeki();
			}

			// 画面端に行ったら消える
			if( nx < -5.0D )
			{
				super.remove();
			}

			super.setTranslateX(nx);
			super.setTranslateY(ny);
			super.setTranslateZ(nz);

			super.setRotate( super.getRotate() + this.spinSpeed );
		}
		else if( "左からの攻撃".equals( this.strPattern ) )
		{
			// Mirror of the right-hand pattern with the X tests flipped: it climbs past x 2, fires
			// past x 4 and goes past x 5.
			final double nx = x + this.mx;
			final double ny = y + this.my;
			double nz = z + this.mz;

			// 手前まで来たら止まる
			if( nz < 8.0D )
			{
				nz = 8.0D;
				this.my = 0.0D;
				this.mz = 0.0D;
			}

			// 右側まで来たら上昇しつつ奥へ戻る
			if( nx > 2.0D )
			{
				this.my = -0.06D;
				this.mz = 0.4D;
			}

			if( nx > 4.0D && flgTamaTeki == false )
			{
				flgTamaTeki = true;

				// tamateki
				final PRSpriteTamaTeki sprite2 = new PRSpriteTamaTeki( application, this, 0.2 );
				application.addNode( sprite2 );
				application.startWaveTamaTeki();
			}

			// 画面端に行ったら消える
			if( nx > 5.0D )
			{
				super.remove();
			}

			super.setTranslateX(nx);
			super.setTranslateY(ny);
			super.setTranslateZ(nz);

			super.setRotate( super.getRotate() + this.spinSpeed );
		}
		else if( "ボス１".equals( this.strPattern ) )
		{
			double nz = z + this.mz;
			// From z 150 at -1 per frame, the next position is 20 and then 19. At 19 mz becomes 0,
			// and 19 is still applied, so the sprite settles at z 19.
			if( nz < 20.0D )
			{
				this.mz = 0.0D;
			}

			// 2 degrees per frame, so one full circle takes 180 frames.
			this.angle = this.angle + 2;
			final double rad = ( angle * Math.PI ) / 180.0D;

			super.setTranslateX( Math.sin( rad ) * 3.6D );
			super.setTranslateY( Math.cos( rad ) * 3.6D - 6.0D );
			super.setTranslateZ(nz);

			this.timeTamaTeki--;
			if( timeTamaTeki <= 0 )
			{
				// tamateki
				final PRSpriteTamaTeki sprite2 = new PRSpriteTamaTeki( application, this, 0.3 );
				application.addNode( sprite2 );
				application.startWaveTamaTeki();

				this.timeTamaTeki = 180 + (int)( Math.random() * 60.0D );
			}
		}

		// ------------------------------------------------
		// 着弾判定
		// ------------------------------------------------
		if( flgBomb == false )
		{
			// Uses the sprite's own bounds without the extra depth PRSpriteStone adds.
			final Bounds boundsT = this.getBoundsInParent();
			final ObservableList<Node> nodeLst = application.getNodeLst();
			// The size is read once, and the loop breaks right after removeNode, so no shifted
			// index is read.
			final int size = nodeLst.size();
			for( int i=0; i<size; i++ )
			{
				final Node sprite = nodeLst.get( i );
				if( sprite instanceof PRSpriteTama && boundsT.intersects( sprite.getBoundsInParent() ) )
				{
					flgBomb = true;

					application.removeNode( sprite );

					final PRSpriteBomb sprite2 = new PRSpriteBomb( application, this );
					application.addNode( sprite2 );
					application.addScore( 500 );
					application.startWaveBomb();

					if( "ボス１".equals( this.strPattern ) )
					{
						// Only ボス１ sprites get a group. The first constructor leaves spriteGroup
						// null, which the pattern check here never reaches.
						this.spriteGroup.removeSprite();
					}

					break;
				}
			}
		}
	}

	/**
	 * These override the 0.6 defaults from PRSpriteT.
	 */
	public double getHaniX() {return 0.4;}
	public double getHaniY() {return 0.4;}
	public double getHaniZ() {return 0.4;}
}

/*
 * An enemy projectile spawned at another sprite's position. It travels in a straight line so that
 * it reaches the PRSpritePrusher's X and Y just as its Z reaches the prusher's Z, spinning and
 * cycling colour every frame. The velocity is fixed once in the constructor from the offset to the
 * prusher at spawn time, so later prusher movement is not tracked. run removes it once Z drops
 * below 0.
 */
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;

public class PRSpriteTamaTeki extends PRSpriteT
{
	private static final Color[] COLOR_MISSILE = {
		Color.color( 0.8, 0.3, 0.3 ),
		Color.color( 0.8, 0.5, 0.3 ),
		Color.color( 0.8, 0.6, 0.3 ),
		Color.color( 0.8, 0.8, 0.3 ),
		Color.color( 0.8, 0.6, 0.3 ),
		Color.color( 0.8, 0.5, 0.3 ),
		Color.color( 0.8, 0.3, 0.3 ),
	};

	/**
	 * Taken from the loaded model in the constructor, and recoloured on every run.
	 */
	private PhongMaterial material = null;
	private int time = 0;

	/** 座標計算で使用する */
	private double mx = 0.0D;
	private double my = 0.0D;
	private double mz = 0.0D;

	public static void init()
	{
		try
		{
			ObjReader.init( PRSpriteTamaTeki.class, "3d/TamaTeki.obj" );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public PRSpriteTamaTeki( PRApplication application, PRSprite sprite, double bairitsu )
	{
		super( application );
		ObjReader.create( this );

		final double x = sprite.getTranslateX();
		final double y = sprite.getTranslateY();
		final double z = sprite.getTranslateZ();

		super.setTranslateX( x );
		super.setTranslateY( y );
		super.setTranslateZ( z );

		final Group rootNode = (Group)this.getChildren().get(0);
		final MeshView meshView = (MeshView)rootNode.getChildren().get(0);
		this.material = (PhongMaterial)meshView.getMaterial();

		// プルッシャーに向かう移動量
		final PRSpritePrusher prSpritePrusher = application.getPRSpritePrusher();
		// Example with bairitsu 0.2, the sprite at x 4, z 8 and the prusher at x 0, z 0: sa_z = 8
		// / 0.2 = 40 frames, mz = -0.2 and mx = -4 / 40 = -0.1. After 40 frames Z has fallen by 8
		// and X by 4, which meets the prusher.
		final double sa_x = x - prSpritePrusher.getTranslateX();
		final double sa_y = y - prSpritePrusher.getTranslateY();
		final double sa_z = ( z - prSpritePrusher.getTranslateZ() ) / bairitsu;

		this.mz = -1.0 * bairitsu;
		this.mx = -sa_x / sa_z;
		this.my = -sa_y / sa_z;
		super.setScaleX( 0.5D );
		super.setScaleY( 0.5D );
		super.setScaleZ( 0.5D );

		// Uses the addShadow overload without a size factor, unlike PRSpriteStone and
		// PRSpriteTengu, which pass 0.6.
		application.addShadow( this );
	}

	public void run()
	{
		{
			final double x = super.getTranslateX();
			final double y = super.getTranslateY();
			final double z = super.getTranslateZ();

			final double nx = x + this.mx;
			final double ny = y + this.my;
			final double nz = z + this.mz;

			if( nz < 0.0D )
			{
				application.removeNode( this );
			}

			super.setTranslateX(nx);
			super.setTranslateY(ny);
			super.setTranslateZ(nz);

			// 色を変えるの巻
			this.time++;
			// Same 1-to-6-then-0 cycle as PRSpriteTama, so the index stays within the seven
			// colours.
			this.time = this.time >= 7 ? 0 : this.time;
			this.material.setDiffuseColor( COLOR_MISSILE[this.time] );
			this.material.setSpecularColor(COLOR_MISSILE[this.time]);

			// Adds 10 degrees per frame about the node's rotation axis, which the constructor
			// leaves at its default.
			super.setRotate( super.getRotate() + 10.0D );
		}
	}

	/**
	 * Narrow in X and Y but deep in Z, unlike the 0.6 default in PRSpriteT.
	 */
	public double getHaniX() { return 0.2; }
	public double getHaniY() { return 0.2; }
	public double getHaniZ() { return 2.0; }
}

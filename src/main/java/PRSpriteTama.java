/*
 * A projectile launched from the PRSpritePrusher that flies away from the viewer along Z and
 * cycles its material colour every frame. It can lock its X and Y to a target PRSpriteT until that
 * target is bombed. Calling rapel switches it to a second mode, where it drifts sideways and
 * upward at a random velocity until it leaves the bounds. Static init must load the model before
 * the constructor runs, because the constructor takes its material from the model ObjReader.create
 * builds.
 */
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;

public class PRSpriteTama extends PRSprite
{
	/**
	 * The seven entries are symmetric around the black middle one, so stepping the index fades to
	 * dark and back. Alpha is 0.5 throughout.
	 */
	private static final Color[] COLOR_TAMA = {
		Color.color( 0.8, 0.8, 0.6, 0.5 ),
		Color.color( 0.6, 0.6, 0.3, 0.5 ),
		Color.color( 0.4, 0.4, 0.0, 0.5 ),
		Color.color( 0.0, 0.0, 0.0, 0.5 ),
		Color.color( 0.4, 0.4, 0.0, 0.5 ),
		Color.color( 0.6, 0.6, 0.3, 0.5 ),
		Color.color( 0.8, 0.8, 0.6, 0.5 ),
	};

	/**
	 * The target to follow. It is cleared once it reports isBomb, after which the tama keeps its
	 * last X and Y.
	 */
	private PRSpriteT spriteT = null;
	private PhongMaterial material = null;
	private int time = 0;
	private boolean flgRapel = false;
	private double mx = 0.0;
	private double my = 0.0;

	public static void init()
	{
		try
		{
			ObjReader.init( PRSpriteTama.class, "3d/Tama.obj" );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public PRSpriteTama( PRApplication application, PRSpritePrusher prusher, PRSpriteT spriteT )
	{
		super( application );
		ObjReader.create( this );
		this.spriteT = spriteT;

		// Starts 0.1 lower in Y and 1.0 further along Z than the prusher.
		super.setTranslateX( prusher.getTranslateX() );
		super.setTranslateY( prusher.getTranslateY() - 0.1D );
		super.setTranslateZ( prusher.getTranslateZ() + 1.0D );

		// Expects ObjReader.create to have added a Group whose first child is a MeshView with a
		// PhongMaterial. Any other layout throws here, because the constructor has no try block.
		final Group rootNode = (Group)this.getChildren().get(0);
		final MeshView meshView = (MeshView)rootNode.getChildren().get(0);
		this.material = (PhongMaterial)meshView.getMaterial();
	}

	public void run()
	{
		if( flgRapel == false )
		{
			// Moves 2.0 in Z per frame. Past 200 the tama is removed and the frame returns without
			// moving it.
			final double tz = super.getTranslateZ() + 2.0;

			// 200 超えたら消す
			if( tz > 200.0D )
			{
				application.removeNode( this );
				return;
			}

			if( spriteT != null )	// 横をついていけるよ。
			{
				if( spriteT.isBomb() )
				{
					spriteT = null;
				}
				else
				{
					super.setTranslateX( spriteT.getTranslateX() );
					super.setTranslateY( spriteT.getTranslateY() );
				}
			}

			// 画面奥に飛ぶよ。
			super.setTranslateZ( tz );

			// 色を変えるの巻
			this.time++;

			// time runs 1 to 6 and then wraps to 0, so the index never reaches 7 and entry 0 shows
			// once every seven frames.
			time = time >= 7 ? 0 : time;

			this.material.setDiffuseColor( COLOR_TAMA[ time ] );
			this.material.setSpecularColor(COLOR_TAMA[time]);
		}
		else
		{
			final double x = super.getTranslateX();
			final double y = super.getTranslateY();
			final double nx = x + mx;
			final double ny = y + my;

			// The tama is removed once X leaves [-20, 20] or Y drops below -10.
			if( nx < -20    ||
				nx >  20    ||
				ny < -10
			 ){
				application.removeNode( this );
			}

			super.setTranslateX(nx);
			super.setTranslateY(ny);
		}
	}

	/**
	 *	てき弾き
	 */
	public void rapel()
	{
		flgRapel = true;
		// mx is uniform in [-0.25, 0.25) and my lies in (-0.25, 0], so Y never increases, which
		// means the tama only rises on screen in JavaFX.
		mx = ( Math.random() - 0.5 ) / 2.0;
		my = -( Math.random() * 0.5) / 2.0;

		application.startWaveRapel();
	}

	public boolean isRapel()
	{
		return this.flgRapel;
	}
}

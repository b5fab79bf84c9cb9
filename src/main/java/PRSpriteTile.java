/*
 * Builds a scrolling ground from many small flat quads laid in staggered rows. Each frame it moves
 * the whole group sideways by the negative of the prusher's mx and toward the viewer, wrapping
 * both offsets so the floor keeps repeating. setStage switches colour, speed and visibility. Every
 * quad shares one material, so changing its colour recolours the whole floor at once.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

public class PRSpriteTile extends PRSprite
{
	/**
	 * A 2-by-4 rectangle lying flat in the XZ plane at y 0.
	 */
	private static float[] POINTS	= { -1,0,2,     -1,0,-2,     1,0,-2,     1,0,2 };
	private static float[] TEXCOORDS = { 0,0,   0,1,    1,1,     1,0 };
	private static int[]   FACES	= { 0,0,   1,0,     2,0,	   2,0,    3,0,	   0,0 };

	private double mz = -0.6D;
	private PhongMaterial material = null;

	public static void init()
	{
	}

	public PRSpriteTile( PRApplication application )
	{
		super( application );
		try
		{
			boolean flg = false;

			material = new PhongMaterial();
			material.setDiffuseColor( Color.FORESTGREEN );

			// Rows sit at z 200, 196, down to 4, which is 50 rows. Each row has 16 quads at x -32
			// to 28 in steps of 4, for 800 meshes in all. Every other row is shifted by 2.
			for( int j=200; j>0; j-=4 )
			{
				// 行ごとに横へずらす
				flg = flg ? false : true;
				for( int i=-32; i<32; i+=4 )
				{
					MeshView meshView = new MeshView();

					TriangleMesh triangleMesh = new TriangleMesh();
					triangleMesh.getPoints().addAll(POINTS);
					triangleMesh.getTexCoords().addAll(TEXCOORDS);
					triangleMesh.getFaces().addAll(FACES);

					meshView.setMesh( triangleMesh );
					meshView.setMaterial( material );
					meshView.setTranslateX( i + (flg ? 2 : 0));
					meshView.setTranslateY( -0.0001D);
					meshView.setTranslateZ( j );
					this.getChildren().add( meshView );
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void setStage( int stage )
	{
		// Stage 3 only hides the floor and keeps the previous colour and speed, while stage 2
		// leaves visibility as it was. Any other value changes nothing.
		if( stage == 1 )
		{
			this.setVisible( true );
			material.setDiffuseColor( Color.FORESTGREEN );
			mz = -0.6D;
		}
		else if( stage == 2 )
		{
			material.setDiffuseColor( Color.GOLDENROD );
			mz = -1.0D;
		}
		else if( stage == 3 )
		{
			this.setVisible( false );
		}
	}

	public void run()
	{
		{
			// 左右の移動
			final double mx = -application.getPRSpritePrusher().mx;
			final double tx = super.getTranslateX() + mx;

			// X is shifted back by 10 whenever it passes -10 or 10, which keeps the group near
			// that range.
			if( tx < -10.0 )
			{
				super.setTranslateX( tx + 10.0 );
			}
			else if( tx > 10.0)
			{
				super.setTranslateX( tx - 10.0 );
			}
			else
			{
				super.setTranslateX( tx );
			}
		}

		{
			final double tz = super.getTranslateZ() + this.mz;

			// With mz -0.6, Z runs 0, -0.6 and so on down to -15.6. The next step, -16.2, triggers
			// the reset to 0, giving a 27-frame cycle.
			if( tz <= -16.0D)
			{
				super.setTranslateZ( 0.0D );
			}
			else
			{
				super.setTranslateZ( tz );
			}
		}
	}
}

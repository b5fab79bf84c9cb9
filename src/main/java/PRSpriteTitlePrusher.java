/*
 * Animates seven separately loaded title models. After initPosition spreads them out deep in Z,
 * run moves them toward the viewer until all rest at Z 8. It then waits 60 frames, tells the
 * application to enter phase 3, and spins each model one full turn at a time with staggered
 * pauses. phase drives a state machine advanced once per run call: 0 resets, 1 approaches, 2 waits
 * and 3 spins. skipTitle jumps straight to phase 2. Static init loads the models under the same
 * string keys the constructor later passes to ObjReader.create.
 */
import java.util.HashMap;

import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

public class PRSpriteTitlePrusher extends PRSprite implements PRConstant
{
	private static final String TITLE_P = "PRSpriteTITLE_Prusher_P";
	private static final String TITLE_R1 = "PRSpriteTITLE_Prusher_R";
	private static final String TITLE_U = "PRSpriteTITLE_Prusher_U";
	private static final String TITLE_S = "PRSpriteTITLE_Prusher_S";
	private static final String TITLE_H = "PRSpriteTITLE_Prusher_H";
	private static final String TITLE_E = "PRSpriteTITLE_Prusher_E";
	private static final String TITLE_R2 = "PRSpriteTITLE_Prusher_R";

	private static final String TITLES[] =
	{
		TITLE_P,TITLE_R1,TITLE_U,TITLE_S,TITLE_H,TITLE_E,TITLE_R2
	};

	// 初期回転
	private static final Rotate		INIT_ROTATE		= new Rotate(90.0D,Rotate.X_AXIS);
	// idou
	private static final Translate	INIT_TRANSLATE	= new Translate(0.0D,0.25D,-0.25D);

	private static final int COUNT_SPRITES = 7;
	/**
	 * The resting depth every group stops at during the approach.
	 */
	private static final double Z = 8.0D;	// げんてい

	private int phase = 0;
	private int time = 0;
	private double spinSpeed = 4.0D;
	/**
	 * Z step per frame during phase 1.
	 */
	private double mz = -2.0D;
	private Group[] sprites = null;
	/**
	 * Per-group countdown in frames before the next spin starts.
	 */
	private int[] timeWaits = null;

	public static void init()
	{
		try
		{
			ObjReader.init(TITLE_P,"3d/TitleP.obj");
			ObjReader.init(TITLE_R1,"3d/TitleR.obj");
			ObjReader.init(TITLE_U,"3d/TitleU.obj");
			ObjReader.init(TITLE_S,"3d/TitleS.obj");
			ObjReader.init(TITLE_H,"3d/TitleH.obj");
			ObjReader.init(TITLE_E,"3d/TitleE.obj");
			ObjReader.init(TITLE_R2,"3d/TitleR.obj");
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public PRSpriteTitlePrusher( PRApplication application )
	{
		super(application);
		try
		{
			final Point3D point3D = new Point3D(1.0D,0.0D,0.0D);
			sprites = new Group[COUNT_SPRITES];
			timeWaits = new int[COUNT_SPRITES];
			final PhongMaterial material = new PhongMaterial();
			material.setDiffuseColor( Color.web( "808080" ) );

			for( int i=0; i<COUNT_SPRITES; i++ )
			{
				final Group group = new Group();
				sprites[i] = group;

				// ObjReader.create fills the group and returns a map. Its "Text" entry's first
				// child gets the shared grey material.
				final HashMap<String, Group> map = ObjReader.create(group,TITLES[i]);

				// The 90-degree turn about X and the small offset sit in the transform list, apart
				// from the translate and rotate properties that run animates.
				group.getTransforms().add( this.INIT_ROTATE );
				group.getTransforms().add( this.INIT_TRANSLATE );

				group.setRotationAxis( point3D );

				final Group groupText = map.get("Text");
				final MeshView meshView = (MeshView)groupText.getChildren().get(0);
				meshView.setMaterial(material);

				this.getChildren().add( group );

				// Group i waits 30 * i frames before its first spin, giving 0, 30 and so on up to
				// 180.
				timeWaits[i] = 30 * i;
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public void run()
	{
		if( phase == 0 )
		{
			this.time = 0;
			this.phase = 1;
		}
		else if( phase == 1 )
		{
			for( int i=0; i<sprites.length; i++ )
			{
				final Group group = this.sprites[i];
				// Every group moves 2 per frame and is clamped at Z 8, so the ones that arrive
				// early wait there.
				double tz = group.getTranslateZ() + this.mz;

				if(tz <= this.Z)
				{
					tz = this.Z;
				}

				group.setTranslateZ(tz);
			}

			// The last group starts deepest, at 200 + 6 * 50 = 500. By the time it rests, all the
			// others already do: (500 - 8) / 2 = 246 frames.
			if( sprites[COUNT_SPRITES -1].getTranslateZ() <= this.Z )
			{
				time = 0;
				this.phase = 2;
			}
		}
		else if( phase == 2 )
		{
			time++;
			// The 61st increment ends the wait.
			if( time > 60 )
			{
				time = 0;
				phase = 3;
				super.application.setPhase(PHASE_TITLE_3);
			}
		}
		else if( phase == 3 )
		{
			for( int i=0; i<sprites.length; i++ )
			{
				final Group group = this.sprites[i];
				// 少し間をあけました。
				if( timeWaits[i] <= 0 )
				{
					// At spinSpeed 4, the rotation reaches 360 after 90 frames. The group is then
					// reset to 0 and rests 180 frames before its next turn.
					if( (int)group.getRotate() >= 360 )
					{
						timeWaits[i] = 180;
						group.setRotate(0.0D);
					}
					else
					{
						group.setRotate( group.getRotate() + this.spinSpeed );
					}
				}
				else
				{
					timeWaits[i]--;
				}
			}
		}
	}

	public void initPosition()
	{
		// Phase 0 makes the next run zero time and start the approach.
		this.phase = 0;
		for( int i=0; i<sprites.length; i++ )
		{
			final Group group = this.sprites[i];
			// The seven groups span x -1.75 to 1.25 in steps of 0.5.
			group.setTranslateX( i * 0.5D - 1.75D );
			group.setTranslateY( -1.8D );
			// Depths are 200, 250 and so on up to 500, so the groups arrive one after another at
			// the rest depth.
			group.setTranslateZ( 200.0 + i * 50.0D );
			group.setRotate(0.0D);

			timeWaits[i] = 30 * i;
		}
	}

	/**
	 * タイトルをすっとばし！
	 */
	public void skipTitle()
	{
		// Puts every group at the rest depth and enters the 60-frame wait. The spin countdowns and
		// rotations are left as they are.
		for( int i=0; i<sprites.length; i++ )
		{
			final Group group = this.sprites[i];
			group.setTranslateZ( this.Z );
		}

		time = 0;
		this.phase = 2;
	}
}

/**
 * Abstract base for per-frame, hittable sprites: subclasses implement run and set flgBomb, which
 * isBomb reports, and getHani values default to 0.6.
 */
public abstract class PRSpriteT extends PRSprite
{
	protected boolean flgBomb = false;

	public PRSpriteT( PRApplication application )
	{
		super( application );
	}

	public abstract void run();

	public boolean isBomb()
	{
		return flgBomb;
	}

	public double getHaniX(){ return 0.6; }
	public double getHaniY(){ return 0.6; }
	public double getHaniZ(){ return 0.6; }
}

/**
 * A cell position. In koordinatak, a v of -1 marks a free slot.
 */
public class Coord
{
  	public int v;
	public int h;

  	public Coord()
  	{
    	v = 0;
    	h = 0;
  	}

  	public Coord Copy (Coord c2)
  	{
	    v = c2.v;
	    h = c2.h;
	    return this;
  	}
}

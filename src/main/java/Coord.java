/**
 * A cell position. In koordinatak, an x of -1 marks a free slot.
 */
public class Coord
{
  	public int x;
	public int y;

  	public Coord()
  	{
    	x = 0;
    	y = 0;
  	}

  	public Coord Copy (Coord c2)
  	{
	    x = c2.x;
	    y = c2.y;
	    return this;
  	}
}

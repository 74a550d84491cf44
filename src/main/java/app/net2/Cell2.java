/*
 * Plain mutable record of grid position, cost and flag values plus an index and weight pair.
 */
package app.net2;

public final class Cell2 {

	public int row;
	public int col;
	public int cost;
	public int flags = 0;
	
	public int index;
	public int weight;
	
	public Cell2()
	{
		this.index = 0;
		this.weight = 0;
	}
	
	public Cell2(int index, int weight)
	{
		this.index = index;
		this.weight = weight;
	}
	
}

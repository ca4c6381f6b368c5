/*
 * Holds one team's entry in a game: its number, name, optional pitcher with handedness, score, and
 * its FO_Line objects in a TreeMap keyed by Integer, which keeps them in ascending key order.
 */
package talsatia;

import java.util.TreeMap;

public class FO_Team {

	private int        number;
	private String     name;
	private String     pitcher;
	private boolean    left_handed;
	private Integer    score;
	
	/**
	 * Final and created once, so clear_lines empties it in place and any map obtained from
	 * getLines stays the live one.
	 */
	private final TreeMap<Integer, FO_Line> lines  = new TreeMap<>();
	
	/*=======================  toString========================================*/	
	 
	 @Override
	 public String toString() {
			
		 
		 return("FO_Team: number (" + number + ") name (" + name + ") pitcher (" + pitcher + ") left_handed (" + left_handed +
				") score (" + score + ")");
		  
	}

	
	/*************************************************************************
     * get and set methods
	 *************************************************************************/
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getPitcher() {
		return pitcher;
	}

	public void setPitcher(String pitcher) {
		this.pitcher = pitcher;
	}

	public boolean isLeft_handed() {
		return left_handed;
	}

	public void setLeft_handed(boolean left_handed) {
		this.left_handed = left_handed;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}
	
	public void clear_lines() {
		lines.clear();
	}

	public TreeMap<Integer, FO_Line> getLines() {
		
		// Returns the map itself, not a copy, so callers add and remove lines directly.
		return lines;
		
	}
	
}

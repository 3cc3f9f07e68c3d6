/*
 * Holds one playlist row: its id and its display name.
 */
package com.obmetra.globle.photomusicplayer.classes;

public class PlayListName {

	public int      ID = 0;
	public String   LISTNAME = "";
	
	public PlayListName()
	{
		
	}
}

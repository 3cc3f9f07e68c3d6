/*
 * Holds one saved song row of a playlist, with every field defaulting to zero or an empty string.
 */
package com.obmetra.globle.photomusicplayer.classes;

public class PlayListItem {
	
	public int       ID = 0;
	public String   SONGNAME = "";
	public int       PLAYLISTID = 0;
	public String   SONGPATH = "";
	public String   ARTIST = "";
	public String   ALBUM = "";
	public String   DURATION = "";
	public String   ALBUMID ="";

	public PlayListItem()
	{
		
	}
}

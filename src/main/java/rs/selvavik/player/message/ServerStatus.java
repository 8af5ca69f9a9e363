/*
 * Server event reporting how many players are online, playing and registered, plus a maintenance
 * flag that stays false unless the four-argument constructor sets it.
 */
package rs.selvavik.player.message;

import java.util.Random;

import rs.selvavik.communication.message.ServerEvent;

public class ServerStatus extends ServerEvent
{
	/**
	 * Static, so one Random instance is shared by every ServerStatus.
	 */
	public static Random generator = new Random();
	
	public int playersOnline;
	public int playersPlaying;
	public int playersRegistered;	
	public boolean isMaintaingPeriod = false;
	
	public ServerStatus()
	{		
	}
	
	public ServerStatus( int playersOnline, int playersPlaying, int playersRegistered, boolean isMaintaingPeriod )
	{
		this.playersOnline = playersOnline;
		this.playersPlaying = playersPlaying;
		this.playersRegistered = playersRegistered;
		this.isMaintaingPeriod = isMaintaingPeriod;
	}

	@Override
	public String toString() 
	{
		return null;
	}
	
}

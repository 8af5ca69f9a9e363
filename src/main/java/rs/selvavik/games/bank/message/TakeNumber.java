package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Task sent to a player, any player.
 * 
 * Expected response is a NumberTaken.
 * 
 */
public class TakeNumber extends ServerEvent {

}

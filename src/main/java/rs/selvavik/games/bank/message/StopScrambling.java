package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 * Response to switching numbers. Sent by a single player.
 * 
 */
public class StopScrambling extends PlayerAction {

}

package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Task given to a player. Should be sent to one of players.
 * 
 * Expected response is the selected number.
 * 
 */
public class SelectNumber extends ServerEvent {

}

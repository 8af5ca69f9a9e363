package rs.selvavik.games.bank.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Starts scrambling of numbers.
 * 
 */
public class StartScrambling extends ServerEvent {

}

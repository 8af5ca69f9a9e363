/*
 * Player action returning an int sequence and an elapsed time; getTimeElapsed reads the same value
 * that the public field holds.
 */
package rs.selvavik.games.memory.message;

import rs.selvavik.communication.message.PlayerAction;

public class MemorySequenceResponse extends PlayerAction {
    public int[] sequence;
    public long timeElapsed;

    public MemorySequenceResponse() {}

    public MemorySequenceResponse(int[] sequence, long timeElapsed) {
        // Stores the caller's array reference, not a copy.
        this.sequence = sequence;
        this.timeElapsed = timeElapsed;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }
}

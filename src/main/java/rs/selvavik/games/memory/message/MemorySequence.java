/*
 * Server event carrying a sequence of boxed Integer values and its index; the constructor keeps
 * the caller's array reference.
 */
package rs.selvavik.games.memory.message;

import rs.selvavik.communication.message.ServerEvent;

public class MemorySequence extends ServerEvent {
    public Integer[] sequence;
    public int index;

    public MemorySequence() {}

    public MemorySequence(Integer[] sequence, int index) {
        this.sequence = sequence;
        this.index = index;
    }
}

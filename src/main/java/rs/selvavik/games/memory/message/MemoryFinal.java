/*
 * Server event carrying one countSolved value, which stays zero when the no-argument constructor
 * is used.
 */
package rs.selvavik.games.memory.message;

import rs.selvavik.communication.message.ServerEvent;

public class MemoryFinal extends ServerEvent {
    public int countSolved;

    public MemoryFinal() {}

    public MemoryFinal(int countSolved) {
        this.countSolved = countSolved;
    }
}

/*
 * Game overview reporting the outcome of one sequence: its index, whether each side answered
 * correctly, each side's elapsed milliseconds, a winner flag and whether this was the last
 * sequence.
 */
package rs.selvavik.games.memory.message;

import rs.selvavik.communication.message.GameOverview;

public class MemoryResult extends GameOverview {
    public int sequenceIndex;
    public boolean correct, opponentAnswerCorrect;
    public long millisecondsElapsed, opponentMillisElapsed;
    public boolean winner, isLastSequence;

    public MemoryResult() {}

    public MemoryResult(int sequenceIndex, boolean correct, boolean opponentAnswerCorrect, long millisecondsElapsed,
                        long opponentMillisecondsElapsed, boolean winner, boolean isLastSequence) {
        this.sequenceIndex = sequenceIndex;
        this.correct = correct;
        this.opponentAnswerCorrect = opponentAnswerCorrect;
        this.millisecondsElapsed = millisecondsElapsed;
        // The parameter name differs from the field; readers of the message find the opponent's
        // time in opponentMillisElapsed.
        this.opponentMillisElapsed = opponentMillisecondsElapsed;
        this.winner = winner;
        this.isLastSequence = isLastSequence;
    }
}

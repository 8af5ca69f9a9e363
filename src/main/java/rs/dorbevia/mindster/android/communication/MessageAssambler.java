/*
 * Converts messages to byte arrays and back.
 */
package rs.dorbevia.mindster.android.communication;

public interface MessageAssambler {
	public byte[] codeMessage(Object msg);
	public Object decodeMessage(byte[] bytes);
}

/*
 * Plain holder for a device name, with no other state.
 */
package rs.selvavik.player.message;

public class Device {

	public String name;

	public Device() {
	}
}

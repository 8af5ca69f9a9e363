/*
 * Empty interface that declares no methods or constants.
 */
package rs.dorbevia.mindster.android.gui.animation;

public interface AnimatorIF {

}

/*
 * Marker interface the game-list fragment implements; it declares no methods.
 */
package app.home.ui;

public interface GameListView {
}
